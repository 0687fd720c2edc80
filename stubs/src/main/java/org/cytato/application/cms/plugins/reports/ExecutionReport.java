/*
 * Stand-in for the content management system's plug-in framework (a plug-in report), which cannot be had here.
 */
package org.cytato.application.cms.plugins.reports;

public class ExecutionReport {
}
