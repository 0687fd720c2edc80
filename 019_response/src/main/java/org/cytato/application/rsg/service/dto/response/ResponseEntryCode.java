/*
 * Writes report SUCCEEDED or NOT_SUCCEEDED; validation reports VALID or INVALID.
 */
package org.cytato.application.rsg.service.dto.response;

public enum ResponseEntryCode {
	SUCCEEDED,
	NOT_SUCCEEDED,
	VALID,
	INVALID,
	UNDETERMINED
}
