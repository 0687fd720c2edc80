/*
 * Stand-in for the infrastructure's common logging class (CYTATOLog), which cannot be had here.
 * It writes through log4j under the name of the class it is built for.
 */
package org.cytato.common.core.utils.logging;

import org.apache.log4j.Logger;

public class CYTATOLog {

	private final Logger logger;

	public CYTATOLog(Class<?> clazz) {
		logger = Logger.getLogger(clazz);
	}

	public CYTATOLog(Object owner) {
		this(owner.getClass());
	}

	public void trace(Object message) { logger.trace(message); }
	public void debug(Object message) { logger.debug(message); }
	public void error(Object message) { logger.error(message); }
	public void error(Object message, Throwable t) { logger.error(message, t); }
}
