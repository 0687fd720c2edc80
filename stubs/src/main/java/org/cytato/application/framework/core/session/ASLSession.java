/*
 * Stand-in for the application support layer's session (ASLSession), which cannot be had here.
 * A session belongs to one user and holds its scope and its attributes; it has no credential (the
 * sign-in service is not rebuilt). Until something sets it, its scope is the one named by the
 * system property "asl.scope" (default "/cytato/devVRE").
 */
package org.cytato.application.framework.core.session;

import java.util.concurrent.ConcurrentHashMap;

import org.cytato.common.core.scope.CYTATOScope;
import org.gridforum.jgss.ExtendedGSSCredential;

public class ASLSession {

	private final String username;
	private String scopeName = System.getProperty("asl.scope", "/cytato/devVRE");
	private final ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<String, Object>();

	ASLSession(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public CYTATOScope getScope() {
		return CYTATOScope.getScope(scopeName);
	}

	public String getOriginalScopeName() {
		return scopeName;
	}

	public void setScope(String scope) {
		this.scopeName = scope;
	}

	public ExtendedGSSCredential getCredential() {
		return null;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public Object removeAttribute(String name) {
		return attributes.remove(name);
	}
}
