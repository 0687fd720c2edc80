/*
 * Stand-in for the portal's ScopeHelper, which cannot be had here (the portal is a host program).
 * The portal's scope, named by the system property "portal.scope" (default "/cytato/devVRE"), is
 * put into the ASL session of the signed-in user: the user named by the session attribute
 * "username" (else the request's remote user), in the session of the request.
 */
package org.cytato.portal.custom.scopemanager.scopehelper;

import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;

import org.cytato.application.framework.core.session.SessionManager;

public class ScopeHelper {

	public static void setContext(PortletRequest request) {
		PortletSession portletSession = request.getPortletSession();
		Object username = portletSession.getAttribute("username", PortletSession.APPLICATION_SCOPE);
		if (username == null)
			username = request.getRemoteUser();
		if (username == null)
			return;
		SessionManager.getInstance().getASLSession(portletSession.getId(), username.toString())
				.setScope(System.getProperty("portal.scope", "/cytato/devVRE"));
	}
}
