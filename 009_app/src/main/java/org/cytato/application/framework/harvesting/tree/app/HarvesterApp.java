/*
 * Builds the JAX-RS application by loading deploy.properties from the classpath and reading scope,
 * resources folder, hostname and port from it. These values feed one HarvestTrees instance, wired
 * with a tree resource factory, a publisher, a discoverer, a filter and JSON resource-file
 * utilities. That instance is stored in the servlet context and returned as the only singleton. No
 * resource classes are registered.
 */
package org.cytato.application.framework.harvesting.tree.app;

import com.google.common.io.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.ws.rs.core.Application;
import javax.ws.rs.core.Context;

import org.cytato.application.framework.harvesting.tree.HarvestTrees;
import org.cytato.application.framework.harvesting.tree.impl.TreeResourceFactory;
import org.cytato.datatransformation.adaptors.common.xmlobjects.TreeResource;
import org.cytato.rest.commons.filter.ResourceFilter;
import org.cytato.rest.commons.resourcefile.ResourceFileUtilsJSON;
import org.cytato.rest.resourceawareservice.exceptions.ResourceAwareServiceException;
import org.cytato.rest.resourcemanager.discoverer.Discoverer;
import org.cytato.rest.resourcemanager.harvester.ResourceHarvester;
import org.cytato.rest.resourcemanager.is.discoverer.ri.icclient.RIDiscovererISimpl;
import org.cytato.rest.resourcemanager.is.publisher.is.PublisherISimpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HarvesterApp extends Application {
    
    /**
     * Holds the HarvestTrees built in the constructor, so the runtime serves that one shared
     * instance.
     */
    private Set<Object> singletons = new HashSet<>();
    /**
     * Never filled, so no per-request resource classes are created.
     */
    private Set<Class<?>> empty = new HashSet<>();
    
    private final static Logger logger = LoggerFactory.getLogger(HarvesterApp.class);

    public HarvesterApp(@Context ServletContext servletContext) throws ResourceAwareServiceException, IOException {
        
        logger.debug("Starting app...");
        
        Properties properties = new Properties();
        
        // Try-with-resources closes the stream on every path; Guava's getResource throws
        // IllegalArgumentException, not IOException, when the file is absent.
        try (InputStream is = Resources.getResource("deploy.properties").openStream()) {
            properties.load(is);
        }catch (IOException e) {
            throw new IOException("Could not load property file  : " + "deploy.properties", e);
        }
        
        // Each of these four keys must be present, since a missing key makes getProperty return
        // null before trim.
        String scope = properties.getProperty("scope").trim();
        String resourcesFoldername = properties.getProperty("resourcesFoldername").trim();
        String hostname = properties.getProperty("hostname").trim();
        String port = properties.getProperty("port").trim();
        
        HarvestTrees harvestTrees = new HarvestTrees(new TreeResourceFactory(), new PublisherISimpl(),
        		new Discoverer(new RIDiscovererISimpl(), new ResourceHarvester()), new ResourceFilter(),
                new ResourceFileUtilsJSON(TreeResource.class, resourcesFoldername), hostname, port, scope);
        
        // Code reading this attribute gets the same object that is registered as the JAX-RS
        // singleton.
        servletContext.setAttribute("resource-aware-managed-service", harvestTrees);
        singletons.add(harvestTrees);
    }
    
    @Override
    public Set<Class<?>> getClasses() {
        return empty;
    }
        
    @Override
    public Set<Object> getSingletons() {
        return singletons;
    }
    
}
