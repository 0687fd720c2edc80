/*
 * Builds a GWT widget that shows and edits the user's search preferences: language, engine type,
 * fault tolerance and persistence. The constructor starts an async fetch of the stored preferences
 * and registers the shared loading counter in UserProfileEditingPortletG. The grid is filled only
 * when that callback succeeds. Change listeners on the two list boxes and click listeners on the
 * radio buttons each send the single changed value to a session setter on the same service. The
 * panel itself never saves the whole profile.
 */
package org.cytato.portlets.user.userprofileeditingportlet.client;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import org.cytato.portlets.user.userprofileeditingportlet.shared.SearchPreferencesInformation;
import org.cytato.portlets.user.userprofileeditingportlet.shared.Status;
import org.cytato.portlets.user.userprofileeditingportlet.shared.UserProfileEditingConstants;
import org.cytato.portlets.user.userprofileeditingportlet.shared.UserProfileLanguages;

/**
 * Composite wrapper whose root is searchPreferencesPanel; its children are added after
 * construction, once the RPC returns.
 */
public class SearchPreferencesPanel extends Composite{
	
	private VerticalPanel searchPreferencesPanel = new VerticalPanel();
	/**
	 * Four rows by two columns: each row has a label in column 0 and its editor in column 1.
	 */
	private Grid gridSearchPrefPanel = new Grid(4,2);
	private HorizontalPanel fTolPanel = new HorizontalPanel();
	private HorizontalPanel persPanel = new HorizontalPanel();
	
	private HTML languageLabel = new HTML("Language:&nbsp;", true);
	private HTML engineTypeLabel = new HTML("Engine Type:&nbsp;", true);
	private HTML fTolLabel = new HTML("Fault Tolerance:&nbsp;", true);
	private HTML persLabel = new HTML("Persistence:&nbsp;", true);
	
	private ListBox availableLanguages = new ListBox();
	private ListBox engineTypeValue = new ListBox();
	
	/**
	 * Both fault-tolerance buttons share the group name "FaultTol", so checking one unchecks the
	 * other; the persistence pair uses "Pers" in the same way.
	 */
	private RadioButton fTolTrue = new RadioButton("FaultTol", "True");
	private RadioButton fTolFalse = new RadioButton("FaultTol", "False");
	
	private RadioButton persTrue = new RadioButton("Pers", "True");
	private RadioButton persFalse = new RadioButton("Pers", "False");
	
	
	/**
	 * The deprecated listener and setChecked APIs used below are the reason for the suppression.
	 */
	@SuppressWarnings("deprecation")
	public SearchPreferencesPanel()
	{	
		// request info from service to fill in the body of this panel
		
		AsyncCallback<SearchPreferencesInformation> getSearchInfoCallback = new AsyncCallback<SearchPreferencesInformation>(){
			// Closes this request's share of the loading mask before alerting, so the mask does
			// not stay up after a failed fetch.
			public void onFailure(Throwable caught)
			{
				UserProfileEditingPortletG.changeLoadingStatus(Status.END_STATUS);
				Window.alert("Failed to retrieve user's search preferences");
			}
		
			public void onSuccess(SearchPreferencesInformation searchPref)
			{
				UserProfileEditingPortletG.changeLoadingStatus(Status.END_STATUS);
				
				// A null result is treated like a failure: the alert is shown and the grid stays
				// empty, so the panel renders with no rows.
				if(searchPref!=null){ // retrieved and set succesfully
					
					// The names and values arrays are read at the same index, so langValues must
					// be at least as long as langNames. Item i is selected when its value equals
					// the stored language; if nothing matches, no item is explicitly selected.
					for(int i=0; i< UserProfileLanguages.langNames.length; i++){
						
						availableLanguages.addItem(UserProfileLanguages.langNames[i], UserProfileLanguages.langValues[i]);
						
						if(availableLanguages.getValue(i).equals(searchPref.getLanguage()))
							availableLanguages.setItemSelected(i, true);
					}
					
					// the available engine types are fixed
					engineTypeValue.addItem("InternalEngine");
					engineTypeValue.addItem("OSIRIS");
					engineTypeValue.addItem("ActiveBPEL");
					
					// Any engine type other than the three listed keeps index 0, so
					// "InternalEngine" is shown. For example, "OSIRIS" gives 1.
					int indexToBeSelected=0;
					
					if(searchPref.getEngineType().equals("InternalEngine"))
						indexToBeSelected=0;
					else if(searchPref.getEngineType().equals("OSIRIS"))
						indexToBeSelected=1;
					else if(searchPref.getEngineType().equals("ActiveBPEL"))
						indexToBeSelected=2;
					
					engineTypeValue.setItemSelected(indexToBeSelected, true);
					
					// check the value of fault tolerance and persistence
					
					if(searchPref.getFaultTolerance())
						fTolTrue.setChecked(true);
					else
						fTolFalse.setChecked(true);
					
					fTolPanel.setVerticalAlignment(VerticalPanel.ALIGN_MIDDLE);
					fTolPanel.setSpacing(UserProfileEditingConstants.SPACING);
					fTolPanel.add(fTolTrue);
					fTolPanel.add(fTolFalse);
					
					if(searchPref.getPersistence())
						persTrue.setChecked(true);
					else
						persFalse.setChecked(true);
					
					persPanel.setVerticalAlignment(VerticalPanel.ALIGN_MIDDLE);
					persPanel.setSpacing(UserProfileEditingConstants.SPACING);
					persPanel.add(persTrue);
					persPanel.add(persFalse);
					
					// add the above to the grid
					
					gridSearchPrefPanel.setWidget(0, 0, languageLabel);
					gridSearchPrefPanel.setWidget(0, 1, availableLanguages);
					gridSearchPrefPanel.setWidget(1, 0, engineTypeLabel);
					gridSearchPrefPanel.setWidget(1, 1, engineTypeValue);
					gridSearchPrefPanel.setWidget(2, 0, fTolLabel);
					gridSearchPrefPanel.setWidget(2, 1, fTolPanel);
					gridSearchPrefPanel.setWidget(3, 0, persLabel);
					gridSearchPrefPanel.setWidget(3, 1, persPanel);
					
					// set format of the grid
					
					gridSearchPrefPanel.getCellFormatter().setAlignment(0, 0,HasHorizontalAlignment.ALIGN_RIGHT, HasVerticalAlignment.ALIGN_MIDDLE);
					gridSearchPrefPanel.getCellFormatter().setAlignment(1, 0,HasHorizontalAlignment.ALIGN_RIGHT, HasVerticalAlignment.ALIGN_MIDDLE);
					gridSearchPrefPanel.getCellFormatter().setAlignment(2, 0,HasHorizontalAlignment.ALIGN_RIGHT, HasVerticalAlignment.ALIGN_MIDDLE);
					gridSearchPrefPanel.getCellFormatter().setAlignment(3, 0,HasHorizontalAlignment.ALIGN_RIGHT, HasVerticalAlignment.ALIGN_MIDDLE);
					
					searchPreferencesPanel.setSpacing(UserProfileEditingConstants.SPACING);
					searchPreferencesPanel.setVerticalAlignment(VerticalPanel.ALIGN_MIDDLE);
					searchPreferencesPanel.add(gridSearchPrefPanel);
					
				}else
					Window.alert("Failed to retrieve user's search preferences");
			}
			
		};
		
		// The START call runs after dispatch, but GWT delivers the callback asynchronously, so the
		// counter is always raised before the callback lowers it.
		UserProfileEditingPortletG.userProfileService.getSearchPreferences(getSearchInfoCallback);
		UserProfileEditingPortletG.changeLoadingStatus(Status.START_STATUS);
		
		// Sends the item's value (the code from langValues), not its display name.
		availableLanguages.addChangeListener(new ChangeListener(){
			public void onChange(Widget sender)
			{
				AsyncCallback<Void> saveNewLanguageCallback = new AsyncCallback<Void>(){
					public void onFailure(Throwable caught)
					{
						Window.alert("Failed to save the new preferred language in session. Please try again by reselecting the language");
					}

					public void onSuccess(Void result)
					{
						Window.alert("lang ok");
					}		
				};
				UserProfileEditingPortletG.userProfileService.setLanguageToSession(((ListBox)sender).getValue(((ListBox)sender).getSelectedIndex()),saveNewLanguageCallback);
			}
			
		});

		engineTypeValue.addChangeListener(new ChangeListener(){
			public void onChange(Widget sender)
			{
				AsyncCallback<Void> saveNewEngineCallback = new AsyncCallback<Void>(){
					public void onFailure(Throwable caught){

						Window.alert("Failed to save the new preferred search engine in session. Please try again by reselecting the search engine");
					}
					public void onSuccess(Void result){
						Window.alert("engine ok");
					}		
				};
				// The engine items were added with text only, so the displayed text is what gets
				// stored.
				UserProfileEditingPortletG.userProfileService.setSearchEngineToSession(((ListBox)sender).getItemText(((ListBox)sender).getSelectedIndex()),saveNewEngineCallback);
			}
			
		});
		
		// Clicking an already-checked button also fires this listener; the isChecked guard sends
		// only the selected state, as "True" or "False".
		fTolFalse.addClickListener(new ClickListener(){

			public void onClick(Widget sender)
			{
				if(fTolFalse.isChecked())
				{
					changeToleranceValue("False");
				}
			}
		});
		
		fTolTrue.addClickListener(new ClickListener(){

			public void onClick(Widget sender)
			{
				if(fTolTrue.isChecked())
				{
					changeToleranceValue("True");
				}
			}
		});
		
		persFalse.addClickListener(new ClickListener()
		{
			public void onClick(Widget sender)
			{
				if(persFalse.isChecked())
					changePersistenceValue("False");
			}
		});

		persTrue.addClickListener(new ClickListener()
		{
			public void onClick(Widget sender)
			{
				if(persTrue.isChecked())
					changePersistenceValue("True");		
			}
		});
		
		 // The root is wrapped here, synchronously; the grid is appended to it later, inside the
		 // success callback.
		 initWidget(searchPreferencesPanel);
	}
	
	/**
	 * Sends the string "True" or "False" to setToleranceToSession; nothing is cached locally, so
	 * the radio state is the only client-side record.
	 */
	private void changeToleranceValue(String newvalue)
	{
		AsyncCallback<Void> fTolCallback = new AsyncCallback<Void>(){
			public void onFailure(Throwable caught)
			{
				Window.alert("Failed to save the new value in session. Please try again by reselecting the fault tolernace");
			}

			public void onSuccess(Void result)
			{
				Window.alert("fTol ok");
			}
		
		};
		
		UserProfileEditingPortletG.userProfileService.setToleranceToSession(newvalue, fTolCallback);
	}
	
	/**
	 * Mirrors changeToleranceValue for persistence, using setPersistenceToSession.
	 */
	private void changePersistenceValue(String newvalue)
	{
		AsyncCallback<Void> persistenceCallback = new AsyncCallback<Void>(){
			public void onFailure(Throwable caught)
			{
				Window.alert("Failed to save the new value in session. Please try again by reselecting the persistence");
			}

			public void onSuccess(Void result)
			{
				Window.alert("Persistence ok");
			}
		
		};
		
		UserProfileEditingPortletG.userProfileService.setPersistenceToSession(newvalue, persistenceCallback);
	}

}
