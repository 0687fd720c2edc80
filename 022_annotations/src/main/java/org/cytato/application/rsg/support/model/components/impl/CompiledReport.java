package org.cytato.application.rsg.support.model.components.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A report of one type: its id (null until the store has kept it) and its named components, each
 * with its value and whether it is mandatory. It travels as XML.
 */
@XmlRootElement(name = "report")
@XmlAccessorType(XmlAccessType.FIELD)
public class CompiledReport {

	@XmlAttribute
	private String type;
	@XmlAttribute
	private String id;
	@XmlElement(name = "component")
	private List<ReportComponent> components = new ArrayList<>();

	public CompiledReport() {
	}

	public CompiledReport(final String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public List<ReportComponent> getComponents() {
		// Returns the live list; changes made through it change the report.
		return components;
	}

	public void addComponent(final String name, final boolean mandatory) {
		components.add(new ReportComponent(name, mandatory));
	}

	/** The value of the named component, or null when there is no such component. */
	public String getValue(final String name) {
		// Linear scan by name; with duplicate names the first component wins, for reading and for
		// setting.
		for (final ReportComponent component : components)
			if (component.name.equals(name))
				return component.value;
		// An existing component without a value also gives null, so null alone does not tell the
		// two cases apart.
		return null;
	}

	/** Sets the value of the named component; false when there is no such component. */
	public boolean setValue(final String name, final String value) {
		for (final ReportComponent component : components)
			if (component.name.equals(name)) {
				// Null clears the value; mandatory is not checked here.
				component.value = value;
				return true;
			}
		return false;
	}

	@Override
	public String toString() {
		// Mandatory components are marked with a star, for example "Vme null: name*=x area=null".
		final StringBuilder asString = new StringBuilder(type + " " + id + ":");
		for (final ReportComponent component : components)
			asString.append(" ").append(component.name).append(component.mandatory ? "*" : "").append("=")
					.append(component.value);
		return asString.toString();
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ReportComponent {
		@XmlAttribute
		private String name;
		@XmlAttribute
		private boolean mandatory;
		@XmlElement
		private String value;

		public ReportComponent() {
		}

		public ReportComponent(final String name, final boolean mandatory) {
			this.name = name;
			this.mandatory = mandatory;
		}

		public String getName() {
			return name;
		}

		public boolean isMandatory() {
			return mandatory;
		}

		public String getValue() {
			return value;
		}
	}
}
