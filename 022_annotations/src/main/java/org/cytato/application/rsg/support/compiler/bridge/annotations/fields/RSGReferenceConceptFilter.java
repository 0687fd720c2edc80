package org.cytato.application.rsg.support.compiler.bridge.annotations.fields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.cytato.application.rsg.support.compiler.bridge.annotations.fields.constants.ConceptData;

/**
 * Defines the value to be used as filter for pick-one and pick-many reference
 * 
 */

@Target({ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Deprecated
public @interface RSGReferenceConceptFilter {
	// Required ConceptData array; a lone element needs no braces. Deprecated, so uses raise
	// compiler warnings.
	public ConceptData[] value(); 
}
