/*
 * Stand-in for the result-set library's Locators, which cannot be had here: it turns a local
 * locator into a TCP one.
 */
package gr.zaltelin.di.madgik.grs.utils;

import java.net.URI;

import gr.zaltelin.di.madgik.commons.server.TCPConnectionManager;
import gr.zaltelin.di.madgik.grs.proxy.tcp.TCPConnectionHandler;

public class Locators {

	/**
	 * grs-local:KEY becomes grs-tcp://HOST:PORT/local?KEY, HOST and PORT being those of the
	 * TCPConnectionManager, which must have been initialised.
	 */
	public static URI localToTCP(URI local) {
		return URI.create("grs-tcp://" + TCPConnectionManager.GetConnectionManagerHostName() + ":"
				+ TCPConnectionManager.GetConnectionManagerPort() + "/" + TCPConnectionHandler.NAME + "?"
				+ local.getSchemeSpecificPart());
	}
}
