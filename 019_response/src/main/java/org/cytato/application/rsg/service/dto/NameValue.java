package org.cytato.application.rsg.service.dto;

/**
 * A name and a value, used as a search filter when listing reports.
 */
public class NameValue {

	/**
	 * name is a component name of the report type; value is the text that component must hold to
	 * match.
	 */
	private String name;
	private String value;

	public NameValue() {
	}

	public NameValue(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}
}
