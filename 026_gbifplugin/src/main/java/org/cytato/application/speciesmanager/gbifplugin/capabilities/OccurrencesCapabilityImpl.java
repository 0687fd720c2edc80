/*
 * Exposes occurrence lookup to the plugin host. It advertises date and coordinate bounds as
 * supported filters. It resolves requested ids one at a time, in order, by passing each to
 * OccurrenceSearch, which streams the matching occurrences into the shared writer.
 */
package org.cytato.application.speciesmanager.gbifplugin.capabilities;

import java.util.HashSet;
import java.util.Set;

import org.cytato.application.speciesmanager.gbifplugin.search.OccurrenceSearch;
import org.cytato.application.speciesmanager.stubs.model.Occurrence;
import org.cytato.application.speciesmanager.stubs.pluginhelper.Properties;
import org.cytato.application.speciesmanager.stubs.pluginhelper.capabilities.OccurrencesCapability;
import org.cytato.application.speciesmanager.stubs.pluginhelper.writers.ObjectWriter;

/**
 * Occurrences capabilities implementation.
 */
public class OccurrencesCapabilityImpl implements OccurrencesCapability {

	@Override
	public Set<Properties> getSupportedProperties() {
		 // A new set is built on every call, so a caller may change it without affecting later
		 // calls.
		 return new HashSet<Properties>() {{
		        add(Properties.DateTo);
		        add(Properties.DateFrom);
		        add(Properties.CoordinateFrom);
		        add(Properties.CoordinateTo);
		    }};
	}
	
	@Override
	public void getOccurrencesById(ObjectWriter<Occurrence> writer,
			String... ids) throws Exception {
		// Null or empty id arrays are rejected before any network call; each id costs one remote
		// request, and an exception on one id stops the ids after it.
		if (ids == null || ids.length == 0) throw new Exception("no ids sent");
		for (String id : ids) {
			OccurrenceSearch.getOccurrences(id, writer);
		}
		
	}

}
