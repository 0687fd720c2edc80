/*
 * Defines three fixed string constants naming engine types, as plain values with no checking.
 */
package org.cytato.portlets.user.userprofileeditingportlet.shared;

public class SearchPreferencesAvailableValues {
	
	public static final String INTERNAL_ENGINE = "InternalEngine";
	public static final String ACTIVEBPEL_ENGINE = "ActiveBPEL";
	public static final String OSIRIS_ENGINE = "OSIRIS";
}
