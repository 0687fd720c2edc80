/*
 * Checks that ImageDetector.isImage accepts a MIME type or a bare name such as png, is
 * case-sensitive, rejects SVG, and gives false for empty or null.
 */
package org.cytato.application.geoportaldatamapper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ImageDetectorTest {

	@Test
	public void isImage() {
		assertTrue(ImageDetector.isImage("image/png"));
		assertTrue(ImageDetector.isImage("png"));
		assertFalse(ImageDetector.isImage("image/PNG"));
		assertFalse(ImageDetector.isImage("image/svg+xml"));
		assertFalse(ImageDetector.isImage(""));
		assertFalse(ImageDetector.isImage(null));
	}
}
