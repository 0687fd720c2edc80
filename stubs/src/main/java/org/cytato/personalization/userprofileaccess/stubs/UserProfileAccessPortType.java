/*
 * Stand-in for the personalisation service's UserProfileAccess port type (one user's profile
 * resource), which cannot be had here (its ports onto the profile service stand-in come from ProfileStore).
 */
package org.cytato.personalization.userprofileaccess.stubs;

import java.rmi.RemoteException;

import org.cytato.common.core.faults.CYTATOFault;

public interface UserProfileAccessPortType {

	String getUserProfile() throws RemoteException, CYTATOFault;

	void updateUserProfile(String userProfile) throws RemoteException, CYTATOFault;

	void setElement(SetElement setElement) throws RemoteException, CYTATOFault;

	void setElementValue(SetElementValue setElementValue) throws RemoteException, CYTATOFault;

	void deleteElement(String elementName) throws RemoteException, CYTATOFault;
}
