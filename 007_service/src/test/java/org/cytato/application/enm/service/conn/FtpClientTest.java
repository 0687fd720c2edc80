package org.cytato.application.enm.service.conn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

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
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("enm");
		user.setPassword("secret");
		user.setHomeDirectory(home.getAbsolutePath());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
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

		FtpClient ftp = new FtpClient();
		ftp.connect("localhost", port, "enm", "secret");
		ftp.makeDirectory("tree");
		assertTrue(ftp.changeDirectory("tree"));
		assertFalse(ftp.changeDirectory("missing"));
		ftp.uploadString("hello\nworld", "s.txt");
		ftp.uploadFile(local.getAbsolutePath(), "f.txt");
		ftp.makeDirectory("sub");
		ftp.makeDirectory("sub/deeper");
		ftp.uploadString("x", "sub/deeper/x.txt");
		String[] names = ftp.listFiles(".");
		Arrays.sort(names);
		assertArrayEquals(new String[] { "f.txt", "s.txt", "sub" }, names);
		assertEquals("x", new String(Files.readAllBytes(new File(home, "tree/sub/deeper/x.txt").toPath())));

		assertEquals("helloworld", ftp.retrieveFileAsString("s.txt"));
		InputStream in = ftp.retrieveFileAsInputStream("f.txt");
		assertEquals("local content", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();

		assertTrue(ftp.changeDirectory("/"));
		ftp.deleteDir("tree");
		assertFalse(new File(home, "tree").exists());
		ftp.disconnect();
	}

	@Test
	public void refusedConnection() throws Exception {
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
	}
}
