/*
 * Stand-in for the application support layer's GenericResource, which cannot be had here: the XSLT
 * generic resources of the session's scope, as the information system stand-in (ISCache) knows them.
 */
package org.cytato.application.framework.core.util;

import java.util.HashMap;
import java.util.Vector;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.informationsystem.cache.ISCache;

public class GenericResource {

	private final CYTATOLog logger = new CYTATOLog(this);
	private final ASLSession session;

	public GenericResource(ASLSession session) {
		this.session = session;
	}

	/**
	 * The XSLTs of the given type (e.g. "MetadataXSLT", "PresentationConfig") per schema name, each
	 * one as {xslt name, xslt id}. Empty when the information system cannot be read.
	 */
	public HashMap<String, Vector<String[]>> getAllXslts(String type) {
		HashMap<String, Vector<String[]>> xslts = new HashMap<String, Vector<String[]>>();
		try {
			for (String[] xslt : new ISCache(session.getScope()).getXslts(type)) {
				xslts.computeIfAbsent(xslt[0], schema -> new Vector<String[]>()).add(new String[] { xslt[1], xslt[2] });
			}
		} catch (Exception e) {
			logger.error("Failed to read the " + type + " xslts of the information system", e);
		}
		return xslts;
	}
}
