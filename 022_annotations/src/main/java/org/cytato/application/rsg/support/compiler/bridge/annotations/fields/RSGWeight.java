/*
 * Assigns a field a required integer weight, readable at runtime by reflection.
 */
package org.cytato.application.rsg.support.compiler.bridge.annotations.fields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 *	Defines the field weight in the tables
 *
 */

@Target({ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface RSGWeight {
	// No default exists, so every annotated field must state its weight explicitly.
	public int value();
}
