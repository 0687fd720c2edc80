/*
 * Prints debug and error messages to standard output, each behind a level prefix.
 */
package org.cytato.application.framework.sms.util;

public final class Logger {

	public static void debug(String toPrint){
			System.out.println("*** DEBUG *** "+toPrint);
	}
	public static void error(String toPrint){
			System.out.println("*** ERROR ***\n"+toPrint);	
	}
	
}
