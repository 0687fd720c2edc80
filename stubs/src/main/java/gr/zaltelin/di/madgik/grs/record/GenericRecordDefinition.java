/*
 * Stand-in for the result-set library's GenericRecordDefinition, which cannot be had here: a record
 * definition of any fields.
 */
package gr.zaltelin.di.madgik.grs.record;

import gr.zaltelin.di.madgik.grs.record.field.FieldDefinition;

public class GenericRecordDefinition extends RecordDefinition {

	public GenericRecordDefinition(FieldDefinition[] fields) {
		super(fields);
	}
}
