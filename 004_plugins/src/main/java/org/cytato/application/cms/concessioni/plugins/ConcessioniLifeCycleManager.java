/*
 * Implements the plugin LifecycleManager contract with no state and no work. Both initialization
 * methods, performStep and getDescriptor return null, and shutdown returns without acting.
 */
package org.cytato.application.cms.concessioni.plugins;

import org.cytato.application.cms.plugins.LifecycleManager;
import org.cytato.application.cms.plugins.faults.InitializationException;
import org.cytato.application.cms.plugins.faults.ShutDownException;
import org.cytato.application.cms.plugins.faults.StepException;
import org.cytato.application.cms.plugins.model.PluginDescriptor;
import org.cytato.application.cms.plugins.reports.ExecutionReport;
import org.cytato.application.cms.plugins.reports.InitializationReport;
import org.cytato.application.cms.plugins.requests.StepExecutionRequest;

/**
 * With no fields, every call behaves the same whatever the order or earlier calls, such as init or
 * shutdown.
 */
public class ConcessioniLifeCycleManager implements LifecycleManager{


    @Override
    public InitializationReport initInContext() throws InitializationException {
        return null;
    }

    @Override
    public InitializationReport init() throws InitializationException {
        return null;
    }

    @Override
    public void shutdown() throws ShutDownException {

    }

    @Override
    public ExecutionReport performStep(StepExecutionRequest req) throws StepException {
        // The request is never read, so a null req also yields null without throwing.
        return null;
    }

    @Override
    public PluginDescriptor getDescriptor() {
        return null;
    }
}
