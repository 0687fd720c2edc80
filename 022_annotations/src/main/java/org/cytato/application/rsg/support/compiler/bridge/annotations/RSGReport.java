/*
 * Declares a runtime-visible injection qualifier for types and fields, with a name and two flags
 * for creating and updating, all read by reflection.
 */
package org.cytato.application.rsg.support.compiler.bridge.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * Identifies an {@link Report} in the {@link ConceptSet}
 *
 */
@Qualifier
@Target({ ElementType.TYPE,ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface RSGReport {
	public String name() default "";
	// Both flags default to true, so a report stays creatable and updatable unless a usage sets a
	// flag to false.
	public boolean canBeCreated() default true;
	public boolean canBeUpdated() default true;
}
