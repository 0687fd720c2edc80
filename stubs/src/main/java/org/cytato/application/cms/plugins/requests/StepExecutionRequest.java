/*
 * Stand-in for the content management system's plug-in framework (a lifecycle step request), which cannot be had here.
 */
package org.cytato.application.cms.plugins.requests;

public class StepExecutionRequest {
}
