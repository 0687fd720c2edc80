/*
 * Declares a discoverer that, given a scope string, returns the running OAI-PMH service instances
 * as a set of strings.
 */
package org.cytato.application.framework.harvesting.common.oaipmh.discover;

import java.util.Set;

import org.cytato.application.framework.harvesting.common.xmlobjects.OAIPMHConfig;

public interface OAIPMHConfigDiscovererAPI <T extends OAIPMHConfig>{
	/**
	 * The config type T is not used in this signature, and results come back as a Set, so
	 * duplicate instances appear once.
	 */
	public Set<String> discoverOAIPMHServiceRunningInstances(String scope);
}
