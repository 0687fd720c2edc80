/*
 * Checks whether a MIME type names a common image format by stripping "image/" and looking up the
 * rest in a list of the enum constant names, built once when the class loads.
 */
package org.cytato.application.geoportaldatamapper;

import java.util.Arrays;
import java.util.List;

public class ImageDetector {
	
	public enum COMMON_IMAGES_FORMAT { gif, png, jpeg, jpg, bmp, tif, tiff, svg, avif, webp };
	
	public static List<String> listFormatImages;
	
	static {
		String[] arrayImgs = getNames(COMMON_IMAGES_FORMAT.class);
		listFormatImages = Arrays.asList(arrayImgs);
	}
	
	private static String[] getNames(Class<? extends Enum<?>> e) {
	    return Arrays.stream(e.getEnumConstants()).map(Enum::name).toArray(String[]::new);
	}
	
	
	public static boolean isImage(String mimeType) {
		if (mimeType == null || mimeType.isEmpty()) {
			return false;
		}
		// The lookup is exact and case-sensitive: "image/png" gives "png" and matches, but
		// "image/PNG" and "image/svg+xml" give "PNG" and "svg+xml" and do not.
		String inputImageFormat = mimeType.replaceAll("image/", "");
		return listFormatImages.contains(inputImageFormat);
	}
	
	
	
}
