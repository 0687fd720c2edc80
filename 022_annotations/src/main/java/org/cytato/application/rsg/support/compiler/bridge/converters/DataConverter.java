package org.cytato.application.rsg.support.compiler.bridge.converters;

/**
 * A converter of a field's data of type T, named by {@code RSGConverter}.
 */
public interface DataConverter<T> {
}
