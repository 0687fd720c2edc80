package org.cytato.application.rsg.service.dto;

/**
 * One report found by a listing: its type and its id.
 */
public class ReportEntry {

	private String type;
	private String id;

	public ReportEntry() {
	}

	public ReportEntry(final String type, final String id) {
		this.type = type;
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// Prints as type/id, for example Vme/12; a missing part prints as null.
		return type + "/" + id;
	}
}
