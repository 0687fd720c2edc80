package org.cytato.application.geoportal.common.rest;

/**
 * A file uploaded to temporary storage and handed on with a request.
 */
public class TempFile {
}
