/*
 * Declares a separate CDI qualifier, kept at runtime, allowed on types and fields and inherited by
 * subclasses, that injection points can use to select beans carrying it.
 */
package org.cytato.application.rsg.support.compiler.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Target({ElementType.TYPE,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Evaluator {}
