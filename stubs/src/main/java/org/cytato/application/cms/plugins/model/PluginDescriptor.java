/*
 * Stand-in for the content management system's plug-in framework (a plug-in's descriptor), which cannot be had here.
 */
package org.cytato.application.cms.plugins.model;

public class PluginDescriptor {
}
