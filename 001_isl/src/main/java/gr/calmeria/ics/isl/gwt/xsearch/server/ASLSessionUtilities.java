/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package gr.calmeria.ics.isl.gwt.xsearch.server;

public class ASLSessionUtilities 
{
}
