/*
 * Stand-in for the web service addressing library's Address, which cannot be had here:
 * the address (a URI) of a service endpoint.
 */
package org.apache.axis.message.addressing;

import java.net.URI;

public class Address {

	private final URI uri;

	public Address(String address) {
		this.uri = URI.create(address);
	}

	@Override
	public String toString() {
		return uri.toString();
	}
}
