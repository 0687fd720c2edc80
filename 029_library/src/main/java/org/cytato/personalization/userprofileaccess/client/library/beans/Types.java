/*
 * Plain JAXB-mapped beans used as request and response bodies for the user profile SOAP
 * operations, where each public field binds to the XML element named in its annotation.
 */
package org.cytato.personalization.userprofileaccess.client.library.beans;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.wsaddressing.W3CEndpointReference;

public class Types {

	public static class SetElementValue{

		@XmlElement(name="elementName")
		public String elementName;

		@XmlElement(name="value")
		public String value;
	}

	public static class SetElement{

		@XmlElement(name="path")
		public String path;

		@XmlElement(name="elementName")
		public String elementName;

		@XmlElement(name="value")
		public String value;

	}

	public static class GetElementResponse{

		@XmlElement(name="array")
		public List<String> array;
	}

	public static class CreateResourceResponse{

		/**
		 * Bound in the WS-Addressing namespace so the endpoint reference in a createResource reply
		 * deserializes into a W3CEndpointReference.
		 */
		@XmlElement(namespace="http://schemas.xmlsoap.org/ws/2004/03/addressing", name="EndpointReference")
		public W3CEndpointReference EndpointReference;
	}

	/**
	 * Has no fields, so it serializes to an empty element.
	 */
	public static class Destroy{

	}
}
