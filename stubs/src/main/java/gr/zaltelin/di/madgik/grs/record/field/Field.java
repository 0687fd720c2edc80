/*
 * Stand-in for the result-set library's Field, which cannot be had here: the base of a record's
 * fields.
 */
package gr.zaltelin.di.madgik.grs.record.field;

public abstract class Field {

	/** The field's value as text, the form in which it travels over TCP. */
	public abstract String getPayloadAsString();
}
