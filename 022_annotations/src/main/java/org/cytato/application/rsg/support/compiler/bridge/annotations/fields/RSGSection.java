/*
 * Field marker, kept at runtime, that carries an optional section string.
 */
package org.cytato.application.rsg.support.compiler.bridge.annotations.fields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface RSGSection {

	public String value() default "";
}
