/*
 * Deprecated field marker, kept at runtime, that picks one ConceptData entry as the label of a
 * reference.
 */
package org.cytato.application.rsg.support.compiler.bridge.annotations.fields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.cytato.application.rsg.support.compiler.bridge.annotations.fields.constants.ConceptData;

/**
 * Defines the value to be used as label
 * 
 */

@Target({ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Deprecated
public @interface RSGReferenceConceptLabel {
	// Exactly one entry is allowed, and it must be supplied because there is no default.
	public ConceptData value(); 
}
