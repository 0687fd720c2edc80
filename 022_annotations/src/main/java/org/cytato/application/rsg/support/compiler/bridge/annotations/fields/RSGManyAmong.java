/*
 * Deprecated field marker, kept at runtime, that names a ReferenceConcept type and picks which
 * ConceptData entries serve as label and as value.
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
 * DEPRECATED use {@link RSGReferenceConcept} to managed recursive references
 */

@Target({ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Deprecated
public @interface RSGManyAmong {
	
	// Required; the compiler checks at each usage that it is a ReferenceConcept subtype.
	public Class<? extends ReferenceConcept> concept();
	// When omitted, the label defaults to NAME and the value to ID.
	public ConceptData label () default ConceptData.NAME; 
	public ConceptData value() default ConceptData.ID; 
}
