/*
 * Stand-in for the web service addressing library's EndpointReferenceType, which cannot be had
 * here: the reference to a service endpoint, known by its address.
 */
package org.apache.axis.message.addressing;

public class EndpointReferenceType {

	private Address address;

	public EndpointReferenceType() {
	}

	public EndpointReferenceType(Address address) {
		this.address = address;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}
}
