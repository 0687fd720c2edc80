package org.cytato.application.rsg.support.compiler.bridge.interfaces.reference;

/**
 * A concept that report fields refer to, named by {@code RSGOneAmong} and {@code RSGManyAmong}.
 */
public interface ReferenceConcept {
}
