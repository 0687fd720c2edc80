/*
 * Stand-in for the search library's Field, which cannot be had here: a field of a collection's
 * records, known by its id and shown by its label.
 */
package org.cytato.application.framework.search.library.model;

public class Field {

	private final String id;
	private final String label;

	public Field(String id, String label) {
		this.id = id;
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}
