package org.cytato.application.framework.harvesting.common.xmlobjects;

/**
 * Configuration of an OAI-PMH service instance; discoverers are typed by its subclasses.
 */
public class OAIPMHConfig {
}
