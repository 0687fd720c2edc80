/*
 * Stand-in for the infrastructure's base fault (CYTATOFault), which cannot be had here.
 */
package org.cytato.common.core.faults;

import java.rmi.RemoteException;

public class CYTATOFault extends RemoteException {

	private static final long serialVersionUID = 1L;

	public CYTATOFault(String message) {
		super(message);
	}

	public CYTATOFault(String message, Throwable cause) {
		super(message, cause);
	}
}
