/*
 * Stand-in for the personalisation service's SetElement request, which cannot be had here: add
 * an element of that name and value under the node at the path (an XPath).
 */
package org.cytato.personalization.userprofileaccess.stubs;

public class SetElement {

	private String path;
	private String elementName;
	private String value;

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getElementName() { return elementName; }
	public void setElementName(String elementName) { this.elementName = elementName; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
