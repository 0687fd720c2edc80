/*
 * Stand-in for the result-set library's StringFieldDefinition, which cannot be had here: the
 * definition of a string field.
 */
package gr.zaltelin.di.madgik.grs.record.field;

public class StringFieldDefinition extends FieldDefinition {

	public StringFieldDefinition(String name) {
		super(name);
	}
}
