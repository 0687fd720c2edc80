/*
 * Attaches a required instruction string, readable at runtime by reflection, to a field or a type.
 */
package org.cytato.application.rsg.support.compiler.bridge.annotations.fields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines instructions for the field
 * 
 */

@Target({ElementType.FIELD,ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface RSGInstructions {
	// Has no default, so every usage must supply the text.
	public String value();
}
