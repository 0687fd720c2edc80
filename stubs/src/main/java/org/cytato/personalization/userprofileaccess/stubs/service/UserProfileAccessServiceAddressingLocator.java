/*
 * Stand-in for the personalisation service's UserProfileAccess addressing locator, which cannot be
 * had here: it hands out a port onto the user's profile in the profile service stand-in, from the
 * endpoint that createResource gave.
 */
package org.cytato.personalization.userprofileaccess.stubs.service;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.personalization.userprofileaccess.stubs.UserProfileAccessPortType;

public class UserProfileAccessServiceAddressingLocator {

	public UserProfileAccessPortType getUserProfileAccessPortTypePort(EndpointReferenceType epr) {
		return ProfileStore.at(epr).accessPort(ProfileStore.userOf(epr));
	}
}
