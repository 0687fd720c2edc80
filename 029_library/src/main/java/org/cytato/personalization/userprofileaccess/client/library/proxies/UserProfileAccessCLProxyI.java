/*
 * Client-side contract for one user profile resource: reading and replacing the whole profile,
 * reading, setting and deleting single elements by name, and destroying the resource. Every method
 * reports failures as UserProfileAccessException, and getUserProfile and destroy take no request
 * object.
 */
package org.cytato.personalization.userprofileaccess.client.library.proxies;

import org.cytato.personalization.userprofileaccess.client.library.beans.Types;
import org.cytato.personalization.userprofileaccess.client.library.exceptions.UserProfileAccessException;

public interface UserProfileAccessCLProxyI{

	// remote stubs methods

	public String getUserProfile() throws UserProfileAccessException;

	public String getElementValue(String elementName) throws UserProfileAccessException;

	public void setElementValue(Types.SetElementValue setElementValueRequest) throws UserProfileAccessException;

	/**
	 * Returns the bean whose array field holds the strings from the reply, unlike getElementValue,
	 * which yields a single string.
	 */
	public Types.GetElementResponse getElement(String elementName) throws UserProfileAccessException;

	public void setElement(Types.SetElement setElementRequest) throws UserProfileAccessException;

	public void deleteElement(String elementName) throws UserProfileAccessException;

	public void updateUserProfile(String userProfile) throws UserProfileAccessException;

	/**
	 * Takes no argument, unlike the stub's destroy, which needs a Types.Destroy body.
	 */
	public void destroy() throws UserProfileAccessException;

}
