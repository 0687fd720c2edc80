/*
 * Stand-in for the text entity mining library's Entity, which cannot be had here: a named entity,
 * the ids of the documents it occurs in and its rank.
 */
package gr.calmeria.ics.textentitymining;

import java.util.ArrayList;

public class Entity {

	private final String name;
	private final ArrayList<Object> docIds;
	private double rank;

	public Entity(String name) {
		this(name, new ArrayList<Object>());
	}

	public Entity(String name, ArrayList<Object> docIds) {
		this.name = name;
		this.docIds = docIds;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Object> getDocIds() {
		return docIds;
	}

	public double getRank() {
		return rank;
	}

	public void setRank(double rank) {
		this.rank = rank;
	}
}
