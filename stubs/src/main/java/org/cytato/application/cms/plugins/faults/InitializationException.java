/*
 * Stand-in for the content management system's plug-in framework (a plug-in fault), which cannot be had here.
 */
package org.cytato.application.cms.plugins.faults;

public class InitializationException extends Exception {

	private static final long serialVersionUID = 1L;
}
