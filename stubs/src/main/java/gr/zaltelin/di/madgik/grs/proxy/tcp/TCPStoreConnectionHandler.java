/*
 * Stand-in for the result-set library's TCPStoreConnectionHandler, which cannot be had here: it
 * serves the stored (complete) record set of a closed writer to a TCP reader that presents the
 * writer's key; an open writer's set is refused.
 */
package gr.zaltelin.di.madgik.grs.proxy.tcp;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import gr.zaltelin.di.madgik.commons.server.TCPConnectionManager;
import gr.zaltelin.di.madgik.grs.proxy.local.LocalWriterProxy;

public class TCPStoreConnectionHandler implements TCPConnectionManager.Entry {

	public static final String NAME = "store";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void handle(DataInputStream in, DataOutputStream out) throws Exception {
		LocalWriterProxy proxy = LocalWriterProxy.get(in.readUTF());
		if (proxy == null || !proxy.isClosed())
			throw new IllegalArgumentException("no stored result set under that key");
		proxy.send(out, false);
	}
}
