/*
 * A GWT composite that asks the server for the presentable fields of each collection and for the
 * fields the profile selects. Once both answers are in, it renders a heading per collection and a
 * check box per field. Each success callback stores its result in a field and calls showFields(),
 * which returns while either field is still null, so the answers may arrive in either order and
 * the one that arrives second builds the panel. boxesPerCollection links each box to its field so
 * the ticks can be read back later. The loading status is set to start after each request is sent
 * and to end in each callback, on success or failure.
 */
package org.cytato.portlets.user.userprofileeditingportlet.client;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cytato.portlets.user.userprofileeditingportlet.shared.PresentableFieldInfoBean;
import org.cytato.portlets.user.userprofileeditingportlet.shared.Status;
import org.cytato.portlets.user.userprofileeditingportlet.shared.UserProfileEditingConstants;

/**
 * Shows the presentable fields of each available collection, each with a check box ticked when the
 * user's profile selects that field for that collection. The panel is filled once both the
 * available fields and the profile's selection have arrived.
 */
public class PresentatableFieldsPanel extends Composite{
	
	private VerticalPanel fieldsPanel = new VerticalPanel();
	
	/**
	 * Null means this answer has not arrived yet; showFields() treats either null as "not yet".
	 */
	private HashMap<String,ArrayList<PresentableFieldInfoBean>> availableFields = null;
	private HashMap<String,ArrayList<String>> profileFields = null;
	
	// the check box of each field, per collection id
	private HashMap<String,HashMap<CheckBox,PresentableFieldInfoBean>> boxesPerCollection =
			new HashMap<String,HashMap<CheckBox,PresentableFieldInfoBean>>();
	
	public PresentatableFieldsPanel()
	{
		fieldsPanel.setSpacing(UserProfileEditingConstants.SPACING);
		
		AsyncCallback<HashMap<String,ArrayList<PresentableFieldInfoBean>>> availableCallback =
				new AsyncCallback<HashMap<String,ArrayList<PresentableFieldInfoBean>>>(){
			public void onFailure(Throwable caught)
			{
				// After a failure this field stays null, so showFields() never renders and the
				// panel stays empty.
				UserProfileEditingPortletG.changeLoadingStatus(Status.END_STATUS);
				Window.alert("Failed to retrieve the presentable fields of the collections");
			}

			public void onSuccess(HashMap<String,ArrayList<PresentableFieldInfoBean>> result)
			{
				UserProfileEditingPortletG.changeLoadingStatus(Status.END_STATUS);
				// Unlike the profile callback, this one stores a null result as it is, and that
				// keeps the panel from rendering.
				availableFields = result;
				showFields();
			}
		};
		
		AsyncCallback<HashMap<String,ArrayList<String>>> profileCallback =
				new AsyncCallback<HashMap<String,ArrayList<String>>>(){
			public void onFailure(Throwable caught)
			{
				UserProfileEditingPortletG.changeLoadingStatus(Status.END_STATUS);
				Window.alert("Failed to retrieve the presentable fields of the user's profile");
			}

			public void onSuccess(HashMap<String,ArrayList<String>> result)
			{
				UserProfileEditingPortletG.changeLoadingStatus(Status.END_STATUS);
				// a profile that could not be read selects nothing
				profileFields = result != null ? result : new HashMap<String,ArrayList<String>>();
				showFields();
			}
		};
		
		// Both requests are sent before either answer can be handled; START is set once per
		// request, matching the END that each callback sets.
		UserProfileEditingPortletG.userProfileService.getAvailablePresentableFieldsPerCollection(availableCallback);
		UserProfileEditingPortletG.changeLoadingStatus(Status.START_STATUS);
		UserProfileEditingPortletG.userProfileService.getPresentableFieldsFromProfile(profileCallback);
		UserProfileEditingPortletG.changeLoadingStatus(Status.START_STATUS);
		
		initWidget(fieldsPanel);
	}
	
	private void showFields()
	{
		if(availableFields==null || profileFields==null)
			return;
		
		// Collections come in the HashMap's iteration order, which is unspecified.
		for(Map.Entry<String,ArrayList<PresentableFieldInfoBean>> collection : availableFields.entrySet()){
			String collectionID = collection.getKey();
			// A collection missing from the profile gives null here, and all of its boxes start
			// unticked.
			ArrayList<String> selected = profileFields.get(collectionID);
			// A LinkedHashMap keeps the boxes in display order, so getPreferedFieldsPerCollection
			// lists the ticked fields in that order.
			HashMap<CheckBox,PresentableFieldInfoBean> boxes = new LinkedHashMap<CheckBox,PresentableFieldInfoBean>();
			
			fieldsPanel.add(new HTML("<b>Collection " + collectionID + "</b>"));
			for(PresentableFieldInfoBean field : collection.getValue()){
				CheckBox box = new CheckBox(field.getLabel());
				// Matches on field id: with a selection of ["title"] and fields title and creator,
				// only the title box is ticked.
				box.setValue(selected!=null && selected.contains(field.getId()));
				boxes.put(box, field);
				fieldsPanel.add(box);
			}
			boxesPerCollection.put(collectionID, boxes);
		}
	}
	
	/**
	 * The ticked fields of every collection shown; a collection with no ticked field has an empty
	 * list.
	 */
	public HashMap<String,ArrayList<PresentableFieldInfoBean>> getPreferedFieldsPerCollection()
	{
		HashMap<String,ArrayList<PresentableFieldInfoBean>> preferedFields =
				new HashMap<String,ArrayList<PresentableFieldInfoBean>>();
		// Before showFields() has rendered, this map is empty, and so is the result.
		for(Map.Entry<String,HashMap<CheckBox,PresentableFieldInfoBean>> collection : boxesPerCollection.entrySet()){
			ArrayList<PresentableFieldInfoBean> fields = new ArrayList<PresentableFieldInfoBean>();
			for(Map.Entry<CheckBox,PresentableFieldInfoBean> box : collection.getValue().entrySet()){
				// The box's Boolean value is unboxed; each ticked box adds its field.
				if(box.getKey().getValue())
					fields.add(box.getValue());
			}
			preferedFields.put(collection.getKey(), fields);
		}
		return preferedFields;
	}
}
