/*
 * Binds a notifications configuration from JSON with Jackson and follows the nested path from the
 * event down to each notify entry. The text is written with single quotes and turned into valid
 * JSON by read. It contains unknown fields at the top level and inside a notify entry, and binding
 * must tolerate them. An unknown notification type, by contrast, must fail.
 */
package org.cytato.application.cms.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cytato.application.cms.notifications.NotificationGenericConstants.NOTIFICATION_TYPE;
import org.cytato.application.cms.notifications.config.NotificationFor;
import org.cytato.application.cms.notifications.config.NotificationWhen;
import org.cytato.application.cms.notifications.config.Notify;
import org.cytato.application.cms.notifications.config.SubscribeNotificationEvent;
import org.cytato.application.cms.plugins.events.EventManager;
import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;

public class NotificationEventsSubscribedConfigTest {

	/**
	 * Holds an unknown top-level key "extra" and an unknown key inside the EMAIL entry; binding
	 * still succeeds. The VRE_POST entry has nothing but its type.
	 */
	private static final String CONFIG = "{'ucd':{'id':'concessioni','name':'Concessioni','version':'1.0.0'},'extra':1,"
			+ "'linkToNotificationsMessages':'http://localhost/msgs','listNotificationEventSubscribed':[{"
			+ "'event':'PROJECT_CREATED','notificationFor':[{'roles':['Item_Creator'],'when':[{"
			+ "'target_phase':['Any'],'last_invoked_step':'SUBMIT','notify':["
			+ "{'type':'USER_POST','send':true,'placeholder_title':'T','placeholder_msg':'M','export_as_pdf':{'export':true,'placeholder_msg':'P'}},"
			+ "{'type':'EMAIL','send':false,'unknown':'x'},{'type':'VRE_POST'}]}]}]}]}";

	private static NotificationEventsSubscribedConfig read(String json) throws Exception {
		// Every single quote becomes a double quote, so the text here must contain no apostrophes.
		return new ObjectMapper().readValue(json.replace('\'', '"'), NotificationEventsSubscribedConfig.class);
	}

	@Test
	public void binds() throws Exception {
		NotificationEventsSubscribedConfig config = read(CONFIG);
		assertEquals("concessioni", config.getUcd().getId());
		assertEquals("http://localhost/msgs", config.getLinkToNotificationsMessages());
		SubscribeNotificationEvent event = config.getListNotificationEventSubscribed().get(0);
		assertEquals(EventManager.Event.PROJECT_CREATED, event.getEvent());
		NotificationFor notificationFor = event.getNotificationFor().get(0);
		assertEquals("Item_Creator", notificationFor.getRoles().get(0));
		NotificationWhen when = notificationFor.getWhen().get(0);
		assertEquals("Any", when.getTarget_phase().get(0));
		assertEquals("SUBMIT", when.getLast_invoked_step());
		assertEquals(3, when.getNotify().size());
		Notify post = when.getNotify().get(0);
		assertEquals(NOTIFICATION_TYPE.USER_POST, post.getType());
		assertTrue(post.getSend());
		assertEquals("M", post.getPlaceholder_msg());
		// export_as_pdf binds into an object of its own, with its own flag and its own placeholder
		// message.
		assertTrue(post.getExport_as_pdf().getExport());
		assertEquals("P", post.getExport_as_pdf().getPlaceholder_msg());
		assertEquals(NOTIFICATION_TYPE.EMAIL, when.getNotify().get(1).getType());
		assertEquals(NOTIFICATION_TYPE.VRE_POST, when.getNotify().get(2).getType());
	}

	@Test(expected = InvalidFormatException.class)
	public void unknownNotificationTypeFails() throws Exception {
		// SMS matches no NOTIFICATION_TYPE constant, and Jackson reports a string that matches no
		// enum constant as InvalidFormatException.
		read(CONFIG.replace("'VRE_POST'", "'SMS'"));
	}
}
