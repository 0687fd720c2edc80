/*
 * Stand-in for the application support layer's CachesManager, which cannot be had here: one
 * in-memory ehcache per name, filled on a miss by the entry factory given when it is first asked for.
 */
package org.cytato.application.framework.core.cache;

import java.util.concurrent.ConcurrentHashMap;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.constructs.blocking.CacheEntryFactory;
import net.sf.ehcache.constructs.blocking.SelfPopulatingCache;

public class CachesManager {

	private static final CachesManager instance = new CachesManager();

	private final CacheManager manager;
	private final ConcurrentHashMap<String, Ehcache> caches = new ConcurrentHashMap<String, Ehcache>();

	private CachesManager() {
		Configuration configuration = new Configuration();
		configuration.setUpdateCheck(false);
		configuration.setName("asl-caches");
		configuration.defaultCache(new CacheConfiguration("default", 1000));
		manager = new CacheManager(configuration);
	}

	public static CachesManager getInstance() {
		return instance;
	}

	public Ehcache getEhcache(String name, CacheEntryFactory factory) {
		return caches.computeIfAbsent(name, n -> {
			manager.addCache(n);
			return new SelfPopulatingCache(manager.getEhcache(n), factory);
		});
	}
}
