/*
 * Stand-in for the result-set library's TCPConnectionManagerConfig, which cannot be had here: the
 * host name the TCP server binds to and announces, the ports to try, and whether any free port will
 * do when none of them is free.
 */
package gr.zaltelin.di.madgik.commons.server;

import java.util.List;

public class TCPConnectionManagerConfig {

	private final String hostName;
	private final List<Integer> ports;
	private final boolean useRandomPort;

	public TCPConnectionManagerConfig(String hostName, List<Integer> ports, boolean useRandomPort) {
		this.hostName = hostName;
		this.ports = ports;
		this.useRandomPort = useRandomPort;
	}

	public String getHostName() {
		return hostName;
	}

	public List<Integer> getPorts() {
		return ports;
	}

	public boolean isUseRandomPort() {
		return useRandomPort;
	}
}
