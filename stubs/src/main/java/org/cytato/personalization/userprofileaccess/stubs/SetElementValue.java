/*
 * Stand-in for the personalisation service's SetElementValue request, which cannot be had here:
 * set the value of the element at elementName (an XPath).
 */
package org.cytato.personalization.userprofileaccess.stubs;

public class SetElementValue {

	private String elementName;
	private String value;

	public String getElementName() { return elementName; }
	public void setElementName(String elementName) { this.elementName = elementName; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
