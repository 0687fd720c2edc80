package org.cytato.application.rsg.support.compiler.bridge.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 *
 * Identifies an {@link ReferenceConcept} interface as the main {@link ConceptFormat} 
 *
 */
@Qualifier
@Target({ ElementType.TYPE,ElementType.FIELD,ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ConceptProvider {

}
