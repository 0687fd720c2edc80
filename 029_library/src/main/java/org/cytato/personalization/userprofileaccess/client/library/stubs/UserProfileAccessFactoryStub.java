/*
 * JAX-WS endpoint interface for the factory port, in which createResource sends the username
 * string as its request body and maps the reply into CreateResourceResponse.
 */
package org.cytato.personalization.userprofileaccess.client.library.stubs;

import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import org.cytato.personalization.userprofileaccess.client.library.beans.Types;

@WebService(name = "UserProfileAccessFactoryPortType", 
targetNamespace = "http://cytato-system.org/namespaces/personalization/userprofileaccessfactory")
public interface UserProfileAccessFactoryStub
{
	/**
	 * With BARE style the single parameter is the whole message body, not wrapped in an operation
	 * element.
	 */
	@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL, parameterStyle = SOAPBinding.ParameterStyle.BARE)
	public Types.CreateResourceResponse createResource(String createResourceRequestType);
}
