/*
 * Stand-in for the application support layer's QueryString, which cannot be had here: the
 * parameters of a query by name. Two query strings with the same parameters are equal, so one
 * serves as a cache key.
 */
package org.cytato.application.framework.core.util;

import java.util.HashMap;

public class QueryString extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;
}
