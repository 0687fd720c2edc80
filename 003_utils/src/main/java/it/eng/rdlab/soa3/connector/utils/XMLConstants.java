package it.eng.rdlab.soa3.connector.utils;

/**
 * Constants for XML usage
 */
public interface XMLConstants {
	/*
	 * XSI constants
	 */
	public static final String SCHEMA_INSTANCE_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
	/** XSI nil QN */
	public static final String NIL_QN = "xsi:nil";
}
