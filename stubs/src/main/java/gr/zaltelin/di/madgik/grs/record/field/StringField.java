/*
 * Stand-in for the result-set library's StringField, which cannot be had here: a field holding a
 * string.
 */
package gr.zaltelin.di.madgik.grs.record.field;

public class StringField extends Field {

	private final String payload;

	public StringField(String payload) {
		this.payload = payload;
	}

	@Override
	public String getPayloadAsString() {
		return payload;
	}
}
