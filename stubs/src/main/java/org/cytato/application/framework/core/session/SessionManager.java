/*
 * Stand-in for the application support layer's SessionManager, which cannot be had here:
 * it keeps one ASLSession per external session id and user.
 */
package org.cytato.application.framework.core.session;

import java.util.concurrent.ConcurrentHashMap;

public class SessionManager {

	private static final SessionManager instance = new SessionManager();

	private final ConcurrentHashMap<String, ASLSession> sessions = new ConcurrentHashMap<String, ASLSession>();

	public static SessionManager getInstance() {
		return instance;
	}

	public ASLSession getASLSession(String externalSessionID, String username) {
		return sessions.computeIfAbsent(externalSessionID + "\n" + username, k -> new ASLSession(username));
	}
}
