/*
 * Tests FtpClient against an embedded Apache FtpServer with one user whose home is a temporary
 * folder, and against two hand-written socket servers for the failure cases. Each test gets a
 * fresh server on a free port, started before it and stopped after it. The session test takes the
 * client through connecting, directories, uploads, listing, downloads, error messages and
 * recursive deletion. It checks the resulting files directly on disk in the user's home.
 */
package org.cytato.application.enm.service.conn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FtpClientTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FtpServer server;
	private int port;
	private File home;

	@Before
	public void startServer() throws Exception {
		home = tmp.newFolder("home");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("localhost");
		// Port 0 lets the system pick a free port; the port actually bound is read back after
		// start.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("enm");
		user.setPassword("secret");
		user.setHomeDirectory(home.getAbsolutePath());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		// The properties user manager starts with no users, so save registers this one.
		// WritePermission allows the uploads, new directories and deletions the session makes.
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		// The listener's port is read only after start, since that is when it is bound.
		port = factory.getListener("default").getPort();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void ftpSession() throws Exception {
		File local = tmp.newFile("local.txt");
		Files.write(local.toPath(), "local content".getBytes(StandardCharsets.UTF_8));
		File png = tmp.newFile("local.png");
		// These bytes include CR, LF and a zero byte, which a text mode transfer could alter. The
		// byte-for-byte compare below therefore shows the upload kept them unchanged.
		byte[] binary = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 'a', '\r', 'b' };
		Files.write(png.toPath(), binary);

		FtpClient ftp = new FtpClient();
		ftp.connect("localhost", port, "enm", "secret");
		ftp.makeDirectory("tree");
		assertTrue(ftp.changeDirectory("tree"));
		// A missing directory gives false, not an exception, and leaves the current directory at
		// tree.
		assertFalse(ftp.changeDirectory("missing"));
		ftp.uploadString("hello\nworld", "s.txt");
		ftp.uploadFile(local.getAbsolutePath(), "f.txt");
		ftp.uploadFile(png.getAbsolutePath(), "p.png");
		ftp.makeDirectory("sub");
		ftp.makeDirectory("sub/deeper");
		// Paths with subdirectories are taken relative to the current directory, so the file lands
		// at tree/sub/deeper on disk.
		ftp.uploadString("x", "sub/deeper/x.txt");
		String[] names = ftp.listFiles(".");
		Arrays.sort(names);
		// The names are sorted because the server's listing order is not fixed. Listing "." gives
		// only the direct entries of tree.
		assertArrayEquals(new String[] { "f.txt", "p.png", "s.txt", "sub" }, names);
		assertEquals("x", new String(Files.readAllBytes(new File(home, "tree/sub/deeper/x.txt").toPath())));
		assertArrayEquals(binary, Files.readAllBytes(new File(home, "tree/p.png").toPath()));

		// The newline of "hello\nworld" is gone when the file is read back as a string.
		assertEquals("helloworld", ftp.retrieveFileAsString("s.txt"));
		InputStream in = ftp.retrieveFileAsInputStream("f.txt");
		assertEquals("local content", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		try {
			ftp.retrieveFileAsString("missing.txt");
			fail();
		} catch (IOException e) {
			// Failures come as IOException with the remote path in the message; an upload into a
			// missing directory gives the upload message.
			assertEquals("Cannot retrieve file: missing.txt", e.getMessage());
		}
		try {
			ftp.uploadFile(local.getAbsolutePath(), "missing/f.txt");
			fail();
		} catch (IOException e) {
			assertEquals("Cannot upload file: missing/f.txt", e.getMessage());
		}
		// The local file opened for the failed upload must have been closed again.
		assertFalse(isOpen(local));
		try {
			ftp.uploadString("x", "missing/s.txt");
			fail();
		} catch (IOException e) {
			assertEquals("Cannot upload file: missing/s.txt", e.getMessage());
		}

		// The client returns to the root before deleteDir. The on-disk check shows the delete
		// removes tree together with its files and subdirectories.
		assertTrue(ftp.changeDirectory("/"));
		ftp.deleteDir("tree");
		assertFalse(new File(home, "tree").exists());
		ftp.disconnect();
	}

	@Test
	public void refusedConnection() throws Exception {
		// This server greets with 530 to act as a server that refuses the connection. It then
		// blocks on a read until the client goes away.
		try (ServerSocket refusing = new ServerSocket(0)) {
			Thread t = new Thread(() -> {
				try (Socket s = refusing.accept(); OutputStream out = s.getOutputStream()) {
					out.write("530 Not allowed\r\n".getBytes(StandardCharsets.US_ASCII));
					out.flush();
					s.getInputStream().read();
				} catch (IOException e) {
				}
			});
			t.start();
			try {
				new FtpClient().connect("localhost", refusing.getLocalPort(), "enm", "secret");
				fail();
			} catch (IOException e) {
				assertEquals("FTP server localhost refused connection", e.getMessage());
			}
			t.join(5000);
		}
		try {
			// Against the real server, a wrong password gives the refused login message instead.
			new FtpClient().connect("localhost", port, "enm", "wrong");
			fail();
		} catch (IOException e) {
			assertEquals("FTP server localhost refused login", e.getMessage());
		}
	}

	@Test
	public void failedLogoutStillDisconnects() throws Exception {
		// Set by the server thread once it sees the client close its socket, and read only after
		// join.
		AtomicBoolean closed = new AtomicBoolean();
		try (ServerSocket dropping = new ServerSocket(0)) {
			Thread t = new Thread(() -> {
				try (Socket s = dropping.accept(); OutputStream out = s.getOutputStream()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
					s.setSoTimeout(5000);
					out.write("220 Ready\r\n".getBytes(StandardCharsets.US_ASCII));
					String line;
					// Answers USER with 331 and every other command with 230 until QUIT arrives.
					while (!(line = in.readLine()).startsWith("QUIT")) {
						out.write((line.startsWith("USER") ? "331 Password\r\n" : "230 OK\r\n").getBytes(StandardCharsets.US_ASCII));
					}
					// the connection drops at logout; the client must still close its socket
					out.write("421 Closing\r\n".getBytes(StandardCharsets.US_ASCII));
					closed.set(in.readLine() == null);
				} catch (IOException e) {
				}
			});
			t.start();
			FtpClient ftp = new FtpClient();
			ftp.connect("localhost", dropping.getLocalPort(), "enm", "secret");
			ftp.disconnect();
			t.join(10000);
		}
		// True only if the server read end of stream after its 421 reply, so disconnect closed the
		// socket even though logout did not end normally.
		assertTrue(closed.get());
	}

	// whether this process holds the file open (Linux)
	private static boolean isOpen(File file) throws IOException {
		// Each entry of /proc/self/fd resolves through its canonical path to the file it holds
		// open; this works only on Linux.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalPath().equals(file.getCanonicalPath())) return true;
		}
		return false;
	}
}
