/*
 * Stand-in for the personalisation service's UserProfileAccessFactory port type, which cannot be
 * had here (its ports onto the profile service stand-in come from ProfileStore).
 */
package org.cytato.personalization.userprofileaccess.stubs;

import java.rmi.RemoteException;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.faults.CYTATOFault;

public interface UserProfileAccessFactoryPortType {

	/** Makes sure the user has a profile and gives the endpoint of that user's profile resource. */
	EndpointReferenceType createResource(String username) throws RemoteException, CYTATOFault;
}
