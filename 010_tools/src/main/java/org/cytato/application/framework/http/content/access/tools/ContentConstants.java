/*
 * Shared string constants: two key names for URL lists and three MIME values for content types.
 */
package org.cytato.application.framework.http.content.access.tools;

public class ContentConstants 
{
public final static String MAIN_URLs = "mainURLs";
public final static String ALTERNATIVE_URLs = "alternativeURLs";

/**
 * Only the top-level type and slash, unlike the two full MIME types below.
 */
public final static String IMAGE_MIME = "image/";
public final static String WEBPAGE_MIME = "text/html";
public final static String PDF_MIME = "application/pdf";
}
