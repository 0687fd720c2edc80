package org.cytato.application.rsg.service;

/**
 * The reports store gateway: its read and write operations.
 */
public interface RsgService extends RsgServiceRead, RsgServiceWrite {
}
