package org.cytato.application.cms.custom.gna.concessioni.model;

import static org.junit.Assert.assertEquals;

import org.bson.Document;
import org.junit.Test;

public class DocumentedRelazioneScavoTest {

	@Test
	public void isABsonDocumentThatSetDefaultsLeavesAsItIs() {
		DocumentedRelazioneScavo relazione = new DocumentedRelazioneScavo();
		relazione.append("titolo", "Relazione 2021").append("pagine", 12);
		relazione.setDefaults();
		assertEquals(new Document("titolo", "Relazione 2021").append("pagine", 12).toJson(), relazione.toJson());
	}
}
