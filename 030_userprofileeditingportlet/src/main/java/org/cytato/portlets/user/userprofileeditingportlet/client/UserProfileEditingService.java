/*
 * Declares the synchronous server-side contract of the profile-editing RPC servlet. It covers
 * reading the profile, collections, XSLTs and presentable fields; session setters for single
 * preferences; and a full profile update. GWT pairs it with UserProfileEditingServiceAsync, which
 * must list the same methods, each taking a trailing callback in place of the return value.
 */
package org.cytato.portlets.user.userprofileeditingportlet.client;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.cytato.portlets.user.userprofileeditingportlet.shared.CollectionInfoBean;
import org.cytato.portlets.user.userprofileeditingportlet.shared.PresentableFieldInfoBean;
import org.cytato.portlets.user.userprofileeditingportlet.shared.SearchPreferencesInformation;
import org.cytato.portlets.user.userprofileeditingportlet.shared.UserPersonalInformation;

public interface UserProfileEditingService extends RemoteService{
	
	public void createUserProfile();
	public UserPersonalInformation getPersonalInformation();
	public SearchPreferencesInformation getSearchPreferences();
	public HashMap<String,Vector<String[]>> getAvailableXSLTsFromIS(String xsltType);
	public String[][] getProfileMetadataXSLTs();
	public void updateXSLT(String xsltType, String schemaName, String schemaValue, String schemaID);
	/**
	 * The map is keyed by a string per collection, as produced by the fields panel. The Boolean
	 * result reports whether the update succeeded, and the client treats false as a failure.
	 */
	public Boolean updateUserProfile(HashMap<String,ArrayList<PresentableFieldInfoBean>> fields);
	public void setLanguageToSession(String newLang);
	public void setSearchEngineToSession(String engineType);
	/**
	 * The client sends the strings "True" or "False" here and in setPersistenceToSession, not
	 * booleans.
	 */
	public void setToleranceToSession(String newTol);
	public void setPersistenceToSession(String newPers);
	public void setEmailToSession(String email);
	public void setFullnameToSession(String fullname);
	public HashMap<CollectionInfoBean,ArrayList<CollectionInfoBean>> getAvailableCollections();
	public String[] getUsersFavoriteCollections();
	public HashMap<String,ArrayList<String>> getPresentableFieldsFromProfile();
	public HashMap<String,ArrayList<PresentableFieldInfoBean>> getAvailablePresentableFieldsPerCollection();
	
}
