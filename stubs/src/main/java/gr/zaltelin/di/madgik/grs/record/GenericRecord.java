/*
 * Stand-in for the result-set library's GenericRecord, which cannot be had here: a record of
 * fields.
 */
package gr.zaltelin.di.madgik.grs.record;

import gr.zaltelin.di.madgik.grs.record.field.Field;

public class GenericRecord {

	private Field[] fields = new Field[0];

	public void setFields(Field[] fields) {
		this.fields = fields;
	}

	public Field[] getFields() {
		return fields;
	}
}
