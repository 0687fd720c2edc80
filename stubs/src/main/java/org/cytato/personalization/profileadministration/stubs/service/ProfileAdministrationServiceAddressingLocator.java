/*
 * Stand-in for the personalisation service's ProfileAdministration addressing locator, which
 * cannot be had here: it hands out a port onto the profile service stand-in at that address.
 */
package org.cytato.personalization.profileadministration.stubs.service;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.personalization.profileadministration.stubs.ProfileAdministrationPortType;
import org.cytato.personalization.userprofileaccess.stubs.service.ProfileStore;

public class ProfileAdministrationServiceAddressingLocator {

	public ProfileAdministrationPortType getProfileAdministrationPortTypePort(EndpointReferenceType epr) {
		return ProfileStore.at(epr).administrationPort();
	}
}
