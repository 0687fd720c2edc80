/*
 * Stand-in for the result-set library's RecordDefinition, which cannot be had here: the definitions
 * of a record's fields, in order.
 */
package gr.zaltelin.di.madgik.grs.record;

import gr.zaltelin.di.madgik.grs.record.field.FieldDefinition;

public abstract class RecordDefinition {

	private final FieldDefinition[] fields;

	protected RecordDefinition(FieldDefinition[] fields) {
		this.fields = fields;
	}

	public FieldDefinition[] getDefinitions() {
		return fields;
	}
}
