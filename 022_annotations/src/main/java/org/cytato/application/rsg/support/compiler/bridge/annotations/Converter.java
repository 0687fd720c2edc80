/*
 * Declares a runtime-visible javax.inject qualifier with no members that can be placed on types
 * and fields.
 */
package org.cytato.application.rsg.support.compiler.bridge.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Target({ ElementType.TYPE,ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Converter {
	
}
