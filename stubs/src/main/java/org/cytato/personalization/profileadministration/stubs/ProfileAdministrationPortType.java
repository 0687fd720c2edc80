/*
 * Stand-in for the personalisation service's ProfileAdministration port type, which cannot be had
 * here (its ports onto the profile service stand-in come from ProfileStore).
 */
package org.cytato.personalization.profileadministration.stubs;

import java.rmi.RemoteException;

import org.cytato.common.core.faults.CYTATOFault;

public interface ProfileAdministrationPortType {

	void dropUserProfile(String username) throws RemoteException, CYTATOFault;

	/** The profile that a user without one is given from now on. */
	void setDefaultProfile(String defaultProfile) throws RemoteException, CYTATOFault;
}
