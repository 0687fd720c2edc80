/*
 * Field marker, kept at runtime, that names the ReferenceConcept type a field refers to and the
 * ConceptData entries used as its label and value.
 */
package org.cytato.application.rsg.support.compiler.bridge.annotations.fields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.cytato.application.rsg.support.compiler.bridge.annotations.fields.constants.ConceptData;
import org.cytato.application.rsg.support.compiler.bridge.interfaces.reference.ReferenceConcept;

/**
 * Defines a reference to one among the concepts of the given type
 */

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface RSGOneAmong {

	// Required, with no default.
	public Class<? extends ReferenceConcept> concept();
	// Without overrides, the label comes from NAME and the value from ID.
	public ConceptData label() default ConceptData.NAME; 
	public ConceptData value() default ConceptData.ID; 
}
