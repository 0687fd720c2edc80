/*
 * Checks DigiObjectInfo's has-checks and its toString, both for an object built with metadata and
 * annotation references and for a bare object from the short constructor.
 */
package org.cytato.application.framework.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedList;

import org.cytato.application.framework.sms.util.StorageReference;
import org.junit.Test;

public class DigiObjectInfoTest {

	@Test
	public void hasChecksAndToString() {
		StorageReference md = new StorageReference("o1", "md1", null, "metadata", "none");
		DigiObjectInfo info = new DigiObjectInfo("o1", "a.txt", 42, "text/plain", "c1",
				Arrays.asList(md), new LinkedList<StorageReference>(), null, Arrays.asList(md));
		assertTrue(info.hasMetadata());
		// The same reference list goes in as both metadata and annotations, so both checks are
		// true. The empty list and the null argument both read as absent.
		assertTrue(info.hasAnnotation());
		assertFalse(info.hasAlternative());
		assertFalse(info.hasParts());
		// The text shows md1 after the mime type, separated by a space.
		assertEquals("DIGITAL OBJECT: id:o1\nlenght: 42\nname: a.txt\nmimetype: text/plain md1", info.toString());

		DigiObjectInfo bare = new DigiObjectInfo("o2", "o1", null, "c1", 7, null);
		assertFalse(bare.hasMetadata() || bare.hasAnnotation() || bare.hasAlternative() || bare.hasParts());
		// A missing name and mime type print as empty text, not as null.
		assertEquals("DIGITAL OBJECT: id:o2\nlenght: 7\nname: \nmimetype: ", bare.toString());
	}
}
