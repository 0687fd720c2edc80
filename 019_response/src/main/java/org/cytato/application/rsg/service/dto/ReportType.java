package org.cytato.application.rsg.service.dto;

/**
 * A report type, known by its identifier (e.g. {@code Vme}).
 */
public class ReportType {

	private String typeIdentifier;

	public ReportType() {
	}

	public ReportType(final String typeIdentifier) {
		this.typeIdentifier = typeIdentifier;
	}

	public String getTypeIdentifier() {
		return typeIdentifier;
	}

	public void setTypeIdentifier(final String typeIdentifier) {
		this.typeIdentifier = typeIdentifier;
	}

	@Override
	public String toString() {
		// Prints the bare identifier, so an array of types prints as, for example, [Vme,
		// Organisation].
		return typeIdentifier;
	}
}
