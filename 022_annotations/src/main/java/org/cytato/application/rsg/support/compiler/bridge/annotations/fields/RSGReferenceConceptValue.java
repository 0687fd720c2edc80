/*
 * Deprecated field marker, kept at runtime, that picks one ConceptData entry as the real value of
 * a reference.
 */
package org.cytato.application.rsg.support.compiler.bridge.annotations.fields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.cytato.application.rsg.support.compiler.bridge.annotations.fields.constants.ConceptData;

/**
 * Defines the value to be used as real value
 * 
 */

@Target({ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Deprecated
public @interface RSGReferenceConceptValue {
	// A single required entry; unlike RSGOneAmong, no ID default applies here.
	public ConceptData value(); 
}
