/*
 * Serves as the GWT entry point. It binds the RPC proxy to the servlet URL, then lays out a border
 * panel: the search-preferences panel goes north, the presentable-fields panel in the centre, and
 * a save button south. The save button sends the fields panel's selections through
 * updateUserProfile behind an updating mask. Static loading helpers keep a counter shared by all
 * panels, so one load mask covers any number of concurrent requests. The border panel is resized
 * to the browser window at startup and on every resize.
 */
package org.cytato.portlets.user.userprofileeditingportlet.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.RootPanel;
import com.gwtext.client.core.RegionPosition;
import com.gwtext.client.widgets.LoadMask;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cytato.portlets.user.userprofileeditingportlet.shared.Status;

public class UserProfileEditingPortletG implements EntryPoint
{

    /**
    * The proxy to the server side service.
	*/
	public static UserProfileEditingServiceAsync userProfileService = GWT.create(UserProfileEditingService.class);
	/**
	 * Cast of the same proxy object, used only to set the servlet URL before any call is made.
	 */
	private static ServiceDefTarget endpoint = (ServiceDefTarget)userProfileService;
	/**
	 * Number of requests still in flight. It is changed only through changeLoadingStatus, and each
	 * START must be paired with one END or the mask never hides.
	 */
	public static Integer countLoading = 0;
	// main panel
	private Panel mainPanel = new Panel();
	// contains borderLayout
	private Panel borderPanel= new Panel();
	// contains information required by the user
	private Panel centerPanel = new Panel();
	// buttons are on this panel
	private Panel southPanel = new Panel();

	// buttons
	private Button updateButton = new Button("Save Changes");
	
	// sizes for border panel
	private static int borderPanelHt = 600;
	private static int borderPanelWt = 1600;
	
	// sizes for south panel
	private static int southPanelHt = borderPanelHt/10;
	private static int southPanelWt = borderPanelWt;
	
	// sizes for center panel
	private static int centerPanelHt = borderPanelHt-200;
	private static int centerPanelWt = borderPanelWt;
	
	/**
	 * Both masks target the element with the same id as the root panel, so they cover the whole
	 * portlet.
	 */
	protected static LoadMask updatingMask = new LoadMask("UserProfileEditingPortletDiv","Updating, please wait...");
	private static LoadMask loadMask = new LoadMask("UserProfileEditingPortletDiv", "Loading, please wait...");

    public void onModuleLoad()
	{
    	// Initialize the service proxy.
		endpoint.setServiceEntryPoint(GWT.getModuleBaseURL()+"UserProfileEditingServlet");
		
    	// Get reference to main portlet division
    	RootPanel root = RootPanel.get("UserProfileEditingPortletDiv");
    	
    	// create panel for displaying info: presentable fields user wants to see
    	final PresentatableFieldsPanel fieldsPanel = new PresentatableFieldsPanel();
    	
    	mainPanel.setBorder(false);
		mainPanel.setLayout(new FitLayout());
	    
		borderPanel.setLayout(new BorderLayout());
		borderPanel.setHeight(borderPanelHt);
		borderPanel.setAutoScroll(true);
		
		Panel resultsViewPanel= new Panel("Results View Customization");
		resultsViewPanel.add(fieldsPanel);
		resultsViewPanel.setAutoScroll(true);
		centerPanel.setTitle("");
		centerPanel.setBodyStyle("background-color:#FFFFFF");
		centerPanel.setWidth(centerPanelWt);
		centerPanel.setHeight(centerPanelHt);
		
		borderPanel.add(resultsViewPanel, new BorderLayoutData(RegionPosition.CENTER));
		centerPanel.add(new SearchPreferencesPanel());
		borderPanel.add(centerPanel, new BorderLayoutData(RegionPosition.NORTH));

		southPanel.setHeight(southPanelHt);
		southPanel.setWidth(southPanelWt);
		southPanel.setBodyStyle("background-color:#FFFFFF");

		updateButton.addClickHandler(new ClickHandler(){
			
			@Override
			public void onClick(ClickEvent event) {
				// A false result counts as a failure, but nothing is shown on success beyond
				// hiding the mask.
				AsyncCallback<Boolean> updateProfileCallback = new AsyncCallback<Boolean>(){
					public void onFailure(Throwable caught){
						
						updatingMask.hide();
						MessageBox.alert("Update failed. Please try again");
					}
					
					public void onSuccess(Boolean result){
						
						updatingMask.hide();
						if(!result)
							MessageBox.alert("Update Failed. Please try again");
					}	
				};
				
				userProfileService.updateUserProfile(fieldsPanel.getPreferedFieldsPerCollection(),updateProfileCallback);
				// Shown after dispatch; the callback arrives asynchronously, so hide always
				// follows show.
				updatingMask.show();
			}	
		});
		
		southPanel.add(new HTML("<br>"));
		southPanel.add(updateButton);
		southPanel.add(new HTML("<br>"));
		
		borderPanel.add(southPanel, new BorderLayoutData(RegionPosition.SOUTH));
		
		mainPanel.add(borderPanel);
		root.add(mainPanel);
		
		updateSize(borderPanel);
		Window.addResizeHandler(new ResizeHandler(){
            public void onResize(ResizeEvent event)
            {
                updateSize(borderPanel);
            }
        });
    }
	
	/**
	 * Fits the panel to the visible window below the portlet's top edge. It keeps a 4-pixel bottom
	 * margin, mirrors the left offset on the right, and reserves 17 pixels for a scroll bar.
	 * Example: a 1024×768 window with the root at top 100 and left 10 gives a height of 768-100-4
	 * = 664 and a width of 1024-20-17 = 987. The south panel then becomes 66 high.
	 */
	public void updateSize(Panel panel){
       
		RootPanel root = RootPanel.get("UserProfileEditingPortletDiv");
       
		int topBorder = root.getAbsoluteTop();
		int leftBorder = root.getAbsoluteLeft();
		int rightScrollBar=17;
		
		int rootHeight = Window.getClientHeight()-topBorder-4;
		int rootWidth = Window.getClientWidth()-2*leftBorder-rightScrollBar;
		
		borderPanelHt = rootHeight;
		borderPanelWt = rootWidth;
		panel.setHeight(rootHeight);
		panel.setWidth(rootWidth);
		
		setSizesToPanels();
	}
	
	private void setSizesToPanels(){

		// set sizes for the south panel
		southPanel.setWidth(borderPanelWt);
		southPanel.setHeight(borderPanelHt/10);
	}
	
	public static void loadMaskInPortlet()
	{
		loadMask.show();
	}
	
	public static void hideMaskInPortlet()
	{
		loadMask.hide();
	}
	
	/**
	 * Any status other than START_STATUS counts as an end. The mask appears on the 0→1 transition
	 * and disappears on 1→0, so overlapping loads show it only once.
	 */
	public static void changeLoadingStatus(Status status)
	{
		//if the status is start then make loading true
		if(status.equals(Status.START_STATUS))
		{
			//if the first load starts then put loading mask
			countLoading++;
			if(countLoading==1) loadMaskInPortlet();
		} else {

			countLoading--;
			if(countLoading==0) hideMaskInPortlet();
		}
		
	}
}
