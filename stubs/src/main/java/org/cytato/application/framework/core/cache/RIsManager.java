/*
 * Stand-in for the application support layer's RIsManager, which cannot be had here: it hands
 * out the information system cache of a scope (the information system stand-in, ISCache).
 */
package org.cytato.application.framework.core.cache;

import java.util.concurrent.ConcurrentHashMap;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.informationsystem.cache.ISCache;

public class RIsManager {

	private static final RIsManager instance = new RIsManager();

	private final ConcurrentHashMap<CYTATOScope, ISCache> caches = new ConcurrentHashMap<CYTATOScope, ISCache>();

	public static RIsManager getInstance() {
		return instance;
	}

	public ISCache getISCache(CYTATOScope scope) {
		return caches.computeIfAbsent(scope, ISCache::new);
	}
}
