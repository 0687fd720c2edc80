package org.cytato.application.framework.userprofiles.library;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user profile of a user in the current scope: read and changed through the profiles cache,
 * with every change also sent to the user profile service.
 */
public interface UserProfileInfoI {

	/** creates the user's profile at the service, if missing, and puts it in the profiles cache */
	public void createUserProfile(String username);

	/** @return the user's profile, serialized */
	public String getUserProfile(String username);

	/** replaces the user's profile with the given one */
	public void setUserProfile(String username, String profile);

	/** drops the user's profile from the service */
	public void dropUserProfile(String username);

	/** @return the serialized nodes of the profile that the XPath selects */
	public String[] getElement(String username, String element);

	/** @return the text of the element at the XPath, "" if there is none */
	public String getElementValue(String username, String element);

	/** sets the text of the element at the XPath */
	public void setElementValue(String username, String element, String value);

	/** sets the profile that a user without one is given */
	public void setDefaultProfile(String defaultProfile);

	/** @return the metadata XSLTs of the profile: schema name to XSLT id */
	public HashMap<String, String> getMetadataXSLTs(String username);

	/** @return the presentation fields of the profile: collection id to field ids */
	public HashMap<String, ArrayList<String>> getPresentationFields(String username);
}
