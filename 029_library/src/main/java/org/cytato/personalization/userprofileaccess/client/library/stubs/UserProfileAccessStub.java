/*
 * JAX-WS endpoint interface for a user profile resource port. Every operation is document-literal
 * with BARE parameters, so each single argument or return value is the entire SOAP body. Its
 * request types differ from the proxy interface where the wire needs them, as with the empty
 * getUserProfile request and the Destroy element.
 */
package org.cytato.personalization.userprofileaccess.client.library.stubs;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import org.cytato.common.clients.stubs.jaxws.JAXWSUtils;
import org.cytato.personalization.userprofileaccess.client.library.beans.Types;
import org.cytato.personalization.userprofileaccess.client.library.exceptions.UserProfileAccessException;

@WebService(name = "UserProfileAccessPortType", targetNamespace = "http://cytato-system.org/namespaces/personalization/userprofileaccess")
public interface UserProfileAccessStub 
{
	/**
	 * Takes a JAXWSUtils.Empty request, so this call sends a body with no data.
	 */
	@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL, parameterStyle = SOAPBinding.ParameterStyle.BARE)
	public String getUserProfile(JAXWSUtils.Empty getUserProfileRequest);

	@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL, parameterStyle = SOAPBinding.ParameterStyle.BARE)
	public String getElementValue(String elementName);

	@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL, parameterStyle = SOAPBinding.ParameterStyle.BARE)
	public void setElementValue(Types.SetElementValue setElementValueRequest);

	@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL, parameterStyle = SOAPBinding.ParameterStyle.BARE)
	public Types.GetElementResponse getElement(String elementNameRequest);

	/**
	 * The only operation in this interface that declares a checked exception.
	 */
	@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL, parameterStyle = SOAPBinding.ParameterStyle.BARE)
	public void setElement(Types.SetElement setElementRequest) throws UserProfileAccessException;

	@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL, parameterStyle = SOAPBinding.ParameterStyle.BARE)
	public void deleteElement(String elementNameRequest);

	@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL, parameterStyle = SOAPBinding.ParameterStyle.BARE)
	public void updateUserProfile(String setUserProfileRequest);

	/**
	 * operationName and the WebParam bind this call to an operation named Destroy whose body is a
	 * Destroy element in the WS-ResourceLifetime namespace, rather than using names taken from the
	 * Java method and parameter.
	 */
	@WebMethod(operationName = "Destroy")
	@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL, parameterStyle = SOAPBinding.ParameterStyle.BARE)
	public void destroy(@WebParam(name = "Destroy", targetNamespace = "http://docs.oasis-open.org/wsrf/2004/06/wsrf-WS-ResourceLifetime-1.2-draft-01.xsd") Types.Destroy destroy);

}
