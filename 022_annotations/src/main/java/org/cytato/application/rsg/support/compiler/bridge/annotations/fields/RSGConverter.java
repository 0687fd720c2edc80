package org.cytato.application.rsg.support.compiler.bridge.annotations.fields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.cytato.application.rsg.support.compiler.bridge.converters.DataConverter;

/**
 * Defines how the item to be printed on the spread sheet ( overriding any other instruction)
 *
 */

@Target({ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface RSGConverter {
	
	
	// Required; the compiler accepts only classes that are DataConverter subtypes, whatever their
	// type argument.
	public Class<? extends DataConverter<?>> value ();
	
}
