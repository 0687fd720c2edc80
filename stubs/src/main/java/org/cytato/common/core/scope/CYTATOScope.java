/*
 * Stand-in for the infrastructure's scope type (CYTATOScope), which cannot be had here:
 * a scope is known by its name, such as "/cytato/devVRE".
 */
package org.cytato.common.core.scope;

import java.util.concurrent.ConcurrentHashMap;

public class CYTATOScope {

	private static final ConcurrentHashMap<String, CYTATOScope> scopes = new ConcurrentHashMap<String, CYTATOScope>();

	private final String name;

	private CYTATOScope(String name) {
		this.name = name;
	}

	/** The one scope of that name. */
	public static CYTATOScope getScope(String name) {
		return scopes.computeIfAbsent(name, CYTATOScope::new);
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
