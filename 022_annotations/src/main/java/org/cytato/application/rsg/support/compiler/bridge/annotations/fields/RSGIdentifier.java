package org.cytato.application.rsg.support.compiler.bridge.annotations.fields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Identifies the object unique id from one or more field writing values separated by _
 */

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface RSGIdentifier {
	/**
	 * Defaults to "Identifier" when omitted, so a bare use still carries that name.
	 */
	public String value() default "Identifier";
}
