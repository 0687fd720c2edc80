package org.cytato.application.rsg.support.compiler.bridge.annotations.fields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 *	Inner comment to be inserted as value in tabular representation.
 *	Actual value is written as comment to cell if value is declared as {@link Statistics}
 *
 */

@Target({ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface RSGComment {
	// No default, so every use must supply the comment text; it can be passed without naming the
	// element.
	public String value();
}
