/*
 * Stand-in for the application support layer's ServiceContextManager, which cannot be had here.
 * Security is the infrastructure's sign-in service, which is not rebuilt: the port is handed
 * back as it is.
 */
package org.cytato.application.framework.core.security;

import org.cytato.common.core.scope.CYTATOScope;
import org.ietf.jgss.GSSCredential;

public class ServiceContextManager {

	public static <T> T applySecurity(T port, CYTATOScope scope, GSSCredential credential) {
		return port;
	}
}
