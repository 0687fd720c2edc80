/*
 * Stand-in for the text entity mining library's Category, which cannot be had here: an entity
 * category (an ANNIE annotation type such as Person) with its entities, its rank and the number
 * of different documents its entities occur in.
 */
package gr.calmeria.ics.textentitymining;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class Category {

	private final String name;
	private final ArrayList entities = new ArrayList();
	private int num_of_different_docs;
	private double rank;

	public Category(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The category's Entity objects, highest rank first. */
	public ArrayList getEntities() {
		return entities;
	}

	public int getNum_of_different_docs() {
		return num_of_different_docs;
	}

	public void setNum_of_different_docs(int num_of_different_docs) {
		this.num_of_different_docs = num_of_different_docs;
	}

	public double getRank() {
		return rank;
	}

	public void setRank(double rank) {
		this.rank = rank;
	}
}
