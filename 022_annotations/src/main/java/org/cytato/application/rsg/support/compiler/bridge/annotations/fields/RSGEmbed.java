package org.cytato.application.rsg.support.compiler.bridge.annotations.fields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * Identifies a nested concept to embed, if nothing specified, children and parent are excluded.
 * Annotation can be used in conjunction with id and name to avoid conflicts.
 */
@Target({ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Deprecated
public @interface RSGEmbed {

}
