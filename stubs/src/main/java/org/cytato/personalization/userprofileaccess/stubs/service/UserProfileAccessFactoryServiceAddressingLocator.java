/*
 * Stand-in for the personalisation service's UserProfileAccessFactory addressing locator, which
 * cannot be had here: it hands out a port onto the profile service stand-in at that address.
 */
package org.cytato.personalization.userprofileaccess.stubs.service;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.personalization.userprofileaccess.stubs.UserProfileAccessFactoryPortType;

public class UserProfileAccessFactoryServiceAddressingLocator {

	public UserProfileAccessFactoryPortType getUserProfileAccessFactoryPortTypePort(EndpointReferenceType epr) {
		return ProfileStore.at(epr).factoryPort(epr);
	}
}
