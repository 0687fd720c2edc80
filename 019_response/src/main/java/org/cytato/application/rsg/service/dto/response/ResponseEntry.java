/*
 * Holds one outcome line of a Response, a code and free text. JAXB binds it to XML through its
 * fields rather than its getters, so the field names become the element names.
 */
package org.cytato.application.rsg.service.dto.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One entry of a {@link Response}: its code and its message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ResponseEntry {

	private ResponseEntryCode responseCode;
	private String responseMessage;

	/**
	 * JAXB uses this no-argument constructor to build entries when reading XML.
	 */
	public ResponseEntry() {
	}

	public ResponseEntry(final ResponseEntryCode responseCode, final String responseMessage) {
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
	}

	public ResponseEntryCode getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(final ResponseEntryCode responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(final String responseMessage) {
		this.responseMessage = responseMessage;
	}
}
