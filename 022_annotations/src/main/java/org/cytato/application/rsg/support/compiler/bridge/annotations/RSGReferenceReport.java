/*
 * Declares a runtime-visible injection qualifier for types and fields that carries an optional
 * name.
 */
package org.cytato.application.rsg.support.compiler.bridge.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Target({ ElementType.TYPE,ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface RSGReferenceReport {
	// Optional; readers receive the declared default whenever a usage omits it.
	public String name() default "";
}
