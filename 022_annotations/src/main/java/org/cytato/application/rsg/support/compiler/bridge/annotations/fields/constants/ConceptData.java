package org.cytato.application.rsg.support.compiler.bridge.annotations.fields.constants;

/**
 * The data of a reference concept that the field annotations name as its label or its value.
 */
public enum ConceptData {
	NAME,
	ID
}
