/*
 * Stand-in for the search library's CollectionInfo, which cannot be had here: a collection (or a
 * group of collections) with the fields its records can be presented by.
 */
package org.cytato.application.framework.search.library.model;

import java.util.ArrayList;

public class CollectionInfo {

	private final String id;
	private final String name;
	private final String description;
	private final ArrayList<Field> presentationFields = new ArrayList<Field>();

	public CollectionInfo(String id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList<Field> getPresentationFields() {
		return presentationFields;
	}
}
