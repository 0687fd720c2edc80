/*
 * Stand-in for the web service addressing library's EndpointReference, which cannot be had here.
 */
package org.apache.axis.message.addressing;

public class EndpointReference extends EndpointReferenceType {

	public EndpointReference(Address address) {
		super(address);
	}
}
