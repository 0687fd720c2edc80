package org.cytato.application.rsg.support.compiler.bridge.annotations.fields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.cytato.application.rsg.support.compiler.bridge.annotations.fields.constants.ConceptData;

/**
 * Defines a reference to concepts with given parameters.
 * What needs to be declared in the annotation is the combination of ({@link ConceptData},Support Type) 
 */

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface RSGReferenceConcept {

	// Required array; a single entry may be written without braces, and an empty array also
	// compiles.
	public ConceptData[] value();
}
