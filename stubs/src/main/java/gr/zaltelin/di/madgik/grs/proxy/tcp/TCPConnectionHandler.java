/*
 * Stand-in for the result-set library's TCPConnectionHandler, which cannot be had here: it serves
 * the records of a local writer to a TCP reader that presents the writer's key, following the
 * writer until it is closed.
 */
package gr.zaltelin.di.madgik.grs.proxy.tcp;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import gr.zaltelin.di.madgik.commons.server.TCPConnectionManager;
import gr.zaltelin.di.madgik.grs.proxy.local.LocalWriterProxy;

public class TCPConnectionHandler implements TCPConnectionManager.Entry {

	public static final String NAME = "local";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void handle(DataInputStream in, DataOutputStream out) throws Exception {
		LocalWriterProxy proxy = LocalWriterProxy.get(in.readUTF());
		if (proxy == null)
			throw new IllegalArgumentException("no result set under that key");
		proxy.send(out, true);
	}
}
