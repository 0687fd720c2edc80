/*
 * Gives the client-side async mirror of UserProfileEditingService that GWT.create returns as a
 * proxy. Each method has the same name and arguments as its synchronous counterpart, plus an
 * AsyncCallback whose type parameter is the sync return type, with Void for void methods. Calls
 * return at once, and results arrive later on the callback. Changing a signature here without
 * matching the sync interface breaks GWT's RPC generation.
 */
package org.cytato.portlets.user.userprofileeditingportlet.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.cytato.portlets.user.userprofileeditingportlet.shared.CollectionInfoBean;
import org.cytato.portlets.user.userprofileeditingportlet.shared.PresentableFieldInfoBean;
import org.cytato.portlets.user.userprofileeditingportlet.shared.SearchPreferencesInformation;
import org.cytato.portlets.user.userprofileeditingportlet.shared.UserPersonalInformation;

public interface UserProfileEditingServiceAsync {

	public void createUserProfile(AsyncCallback<Void> callback);
	public void getPersonalInformation(AsyncCallback<UserPersonalInformation> callback);
	public void getSearchPreferences(AsyncCallback<SearchPreferencesInformation> callback);	
	public void getAvailableXSLTsFromIS(String xsltType, AsyncCallback<HashMap<String,Vector<String[]>>> callback);
	public void getProfileMetadataXSLTs(AsyncCallback<String[][]> callback);
	public void updateXSLT(String xsltType, String schemaName, String schemaValue, String schemaID,AsyncCallback<Void> callback);
	/**
	 * The Boolean callback result is the server's success flag; onFailure covers only transport or
	 * server exceptions.
	 */
	public void updateUserProfile(HashMap<String,ArrayList<PresentableFieldInfoBean>> fields,AsyncCallback<Boolean> callback);
	/**
	 * The callbacks for these setters carry no data; only success or failure matters to callers.
	 */
	public void setLanguageToSession(String newLang, AsyncCallback<Void> callback);
	public void setSearchEngineToSession(String engineType, AsyncCallback<Void> callback);
	public void setToleranceToSession(String newTol, AsyncCallback<Void> callback);
	public void setPersistenceToSession(String newPers, AsyncCallback<Void> callback);
	public void setEmailToSession(String email, AsyncCallback<Void> callback);
	public void setFullnameToSession(String fullname, AsyncCallback<Void> callback);
	public void getAvailableCollections(AsyncCallback<HashMap<CollectionInfoBean,ArrayList<CollectionInfoBean>>> callback);
	public void getUsersFavoriteCollections(AsyncCallback<String[]> callback);
	public void getPresentableFieldsFromProfile(AsyncCallback<HashMap<String,ArrayList<String>>> callback);	
	public void getAvailablePresentableFieldsPerCollection(AsyncCallback<HashMap<String,ArrayList<PresentableFieldInfoBean>>> callback);
	
}
