package org.cytato.portlets.user.userprofileeditingportlet.shared;

/**
 * This class holds all constants that are used by the UserProfile portlet. These constants. 
 * May be some application specific parameters or Label specific string values.
 * 
 *
 */
public class UserProfileEditingConstants {
	
	/**
	 * Labels end in a non-breaking space entity, so they must be rendered as HTML, not plain text.
	 */
	public static final String LANGUAGE_LABEL = "Language:&nbsp;";
	public static final String ENGINETYPE_LABEL = "Engine Type:&nbsp;";
	public static final String FTOLERANCE_LABEL = "Fault Tolerance:&nbsp;";
	public static final String PERSISTENCE_LABEL = "Persistence:&nbsp;";
	public static final String TRUE_LABEL = "True";
	public static final String FALSE_LABEL = "False";
	public static final String PRESENTATION_XSLTS = "PresentationConfig";
	public static final String METADATA_XSLTS = "MetadataXSLT";
	/**
	 * Both values are counts used for layout; changing them affects table rows and cell spacing
	 * only.
	 */
	public static final int PERSONAL_INFORMATION_TABLE_SIZE = 3;
	public static final int SPACING = 3;
	/*
	 * The following strings represent key values that are used to store information in session.
	 * This information along with profile information are used in order to render the 
	 * user profile interface.
	 */
	public static final String SESSION_IS_PRESENTATION_XSLTS = "ispresentationxslts";
	/**
	 * Session keys must stay unique; reusing one key for two values would overwrite stored profile
	 * data.
	 */
	public static final String SESSION_IS_METADATA_XSLTS = "ismetadataxslts";
	public static final String SESSION_PROFILE_PRESENTATION_XSLTS = "profilepresentationxslts";
	public static final String SESSION_PROFILE_METADATA_XSLTS = "profilemetadataxslts";
	public static final String SESSION_LANGUAGE = "profilelanguage";
	public static final String SESSION_PERSISTENCE = "profilepersistece";
	public static final String SESSION_FAULT_TOLERANCE = "profilefaulttolerance";
	public static final String SESSION_ENGINE_TYPE = "profileenginetype";
	public static final String SESSION_EMAIL = "profilemail";
	public static final String SESSION_FULLNAME = "profilefullname";
	/**
	 * Used as a prefix, with a suffix appended to build one session key per metadata entry.
	 */
	public static final String SESION_METADATA = "session_metadata_";
	

}
