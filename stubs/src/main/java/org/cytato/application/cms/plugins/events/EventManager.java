/*
 * Stand-in for the content management system's event manager, which cannot be had here: only the
 * project lifecycle events that notification configurations subscribe to.
 */
package org.cytato.application.cms.plugins.events;

public class EventManager {

	public static enum Event {
		PROJECT_CREATED,
		PROJECT_UPDATED,
		PROJECT_DELETED,
		LIFECYCLE_STEP_PERFORMED
	}
}
