/*
 * Stand-in for the result-set library's TCPConnectionManager, which cannot be had here: one TCP
 * server per JVM, on the configured host. A client sends the name of a registered entry and the
 * entry's request (writeUTF); the entry answers on the same connection.
 */
package gr.zaltelin.di.madgik.commons.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;

public class TCPConnectionManager {

	/** A kind of request the server answers. */
	public interface Entry {
		String getName();

		void handle(DataInputStream in, DataOutputStream out) throws Exception;
	}

	private static final ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<String, Entry>();
	private static ServerSocket server;
	private static String hostName;

	/** Starts the server the first time; later calls keep the running one. */
	public static synchronized void Init(TCPConnectionManagerConfig config) throws IOException {
		if (server != null)
			return;
		InetAddress address = InetAddress.getByName(config.getHostName());
		ServerSocket socket = null;
		for (Integer port : config.getPorts()) {
			try {
				socket = new ServerSocket();
				socket.bind(new InetSocketAddress(address, port));
				break;
			} catch (IOException e) {
				socket.close();
				socket = null;
			}
		}
		if (socket == null) {
			if (!config.isUseRandomPort() && !config.getPorts().isEmpty())
				throw new IOException("none of the ports " + config.getPorts() + " is free");
			socket = new ServerSocket();
			socket.bind(new InetSocketAddress(address, 0));
		}
		server = socket;
		hostName = config.getHostName();
		ServerSocket bound = socket;
		Thread acceptor = new Thread(() -> accept(bound), "TCPConnectionManager");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public static void RegisterEntry(Entry entry) {
		entries.put(entry.getName(), entry);
	}

	public static synchronized String GetConnectionManagerHostName() {
		return hostName;
	}

	public static synchronized int GetConnectionManagerPort() {
		return server == null ? -1 : server.getLocalPort();
	}

	private static void accept(ServerSocket socket) {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				Thread t = new Thread(() -> serve(client), "TCPConnectionManager client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				System.out.println("*** TCPConnectionManager: " + e.getMessage());
			}
		}
	}

	private static void serve(Socket client) {
		try (Socket c = client) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(c.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(c.getOutputStream()));
			Entry entry = entries.get(in.readUTF());
			if (entry == null)
				throw new IOException("no entry registered under that name");
			entry.handle(in, out);
			out.flush();
		} catch (Exception e) {
			System.out.println("*** TCPConnectionManager: " + e.getMessage());
		}
	}
}
