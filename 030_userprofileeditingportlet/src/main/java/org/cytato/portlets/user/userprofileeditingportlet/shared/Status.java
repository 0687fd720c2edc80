package org.cytato.portlets.user.userprofileeditingportlet.shared;

/**
 * 
 * This enum is used to implemented status change in profile editor of the user profile editing portlet.
 * Where START_STATUS can be seen as the default status. For example,
   when user presses edit button. And END_STATUS may be modified status that occurs when user presses 
   submit to apply his profile changes.
 *
 */
public enum Status {
	/**
	 * Only two states, so a status change toggles between starting an edit and submitting it.
	 */
	START_STATUS, END_STATUS
}
