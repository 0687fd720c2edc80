/*
 * Stand-in for the result-set library's FieldDefinition, which cannot be had here: the name of a
 * record's field.
 */
package gr.zaltelin.di.madgik.grs.record.field;

public abstract class FieldDefinition {

	private final String name;

	protected FieldDefinition(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
