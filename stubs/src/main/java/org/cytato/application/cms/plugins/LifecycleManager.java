/*
 * Stand-in for the content management system's plug-in framework (the lifecycle manager plug-in
 * type), which cannot be had here: the members that its plug-ins implement.
 */
package org.cytato.application.cms.plugins;

import org.cytato.application.cms.plugins.faults.InitializationException;
import org.cytato.application.cms.plugins.faults.ShutDownException;
import org.cytato.application.cms.plugins.faults.StepException;
import org.cytato.application.cms.plugins.model.PluginDescriptor;
import org.cytato.application.cms.plugins.reports.ExecutionReport;
import org.cytato.application.cms.plugins.reports.InitializationReport;
import org.cytato.application.cms.plugins.requests.StepExecutionRequest;

public interface LifecycleManager {

	InitializationReport initInContext() throws InitializationException;

	InitializationReport init() throws InitializationException;

	void shutdown() throws ShutDownException;

	ExecutionReport performStep(StepExecutionRequest req) throws StepException;

	PluginDescriptor getDescriptor();
}
