package org.cytato.application.enm.service.conn;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.cytato.common.core.utils.logging.CYTATOLog;

/*
 * ftpClient class
 */
public class FtpClient {
	// cytato logger
	protected CYTATOLog logger =  new CYTATOLog(FtpClient.class);
	
	// the inner FTP client
	private final FTPClient ftp;
	
	// constructor
	public FtpClient() {
		this.logger.trace("Constructor...");
		this.ftp = new FTPClient();
	}
	
	// connect
	public void connect(String server, int port, String username, String password) throws IOException {
		// A zero or negative port falls back to the client's default FTP port.
		port = port > 0 ? port : this.ftp.getDefaultPort();
		
		this.ftp.connect(server, port);
		this.logger.trace("Connected to " + server + " on " + port);
		
		// after connection attempt, you should check the reply code to verify success
		int reply = this.ftp.getReplyCode();
		// connect() can succeed while the server answers with a refusal, so only a positive
		// completion reply counts as connected; otherwise the socket is closed before throwing.
		if (!FTPReply.isPositiveCompletion(reply)) 
		{
			this.ftp.disconnect();
			throw new IOException("FTP server " + server + " refused connection");
		}
		
		// A refused login closes the socket and throws like a refused connection.
		if (!this.ftp.login(username, password)) 
		{
			this.ftp.disconnect();
			throw new IOException("FTP server " + server + " refused login");
		}
		// Files are transferred byte for byte; the default ASCII mode rewrites line endings.
		this.ftp.setFileType(FTP.BINARY_FILE_TYPE);
	}
	
	// change working directory
	public boolean changeDirectory(String dirname) throws IOException {
		boolean res = this.ftp.changeWorkingDirectory(dirname);
		if (res) this.logger.trace("New working directory is: " + dirname);
		
		return res;
	}
	
	// list files
	public String[] listFiles(String dirName) throws IOException {
		FTPFile[] files = this.ftp.listFiles(dirName);
		// Stays null if the listing is null, so callers must handle a null array as well as an
		// empty one.
		String[] filenames = null;
		
		if (files != null) {
			filenames = new String[files.length];
			
			for (int i = 0; i < files.length; i++) {
				filenames[i] = files[i].getName(); 
			}
		}
		
		return filenames;
	}
	
	// retrieve file as InputStream
	public InputStream retrieveFileAsInputStream(String filename) throws IOException {
		// The stream returned must be fully read and closed by the caller before another command
		// is sent on this connection; closing it reads the transfer's final reply.
		InputStream is = this.ftp.retrieveFileStream(filename);
		if (is == null) throw new IOException("Cannot retrieve file: " + filename);
		return new FilterInputStream(is) {
			@Override
			public void close() throws IOException {
				super.close();
				ftp.completePendingCommand();
			}
		};
	}
	
	// retrieve file as String
	public String retrieveFileAsString(String filename) throws IOException {
		InputStream is = retrieveFileAsInputStream(filename);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		
		String line;
		String content = "";
		// Line terminators are dropped, so "a\nb" comes back as "ab".
		while ((line = br.readLine()) != null) { content += line; }
		
		br.close();
		
		this.logger.trace("File retrieved: " + filename + "' from '" + this.ftp.printWorkingDirectory() + "'");
		
		return content;
	}
	
	// make directory
	public void makeDirectory(String dirname) throws IOException {
		this.ftp.makeDirectory(dirname);
		
		this.logger.trace("New directory created: '" + dirname + "' on '" + this.ftp.printWorkingDirectory() + "'");
	}
	
	// upload file
	public void uploadFile(String localFilename, String remoteFilename) throws IOException {
		InputStream input = new FileInputStream(localFilename);
		try {
			if (!this.ftp.storeFile(remoteFilename, input)) throw new IOException("Cannot upload file: " + remoteFilename);
		} finally {
			input.close();
		}
		
		this.logger.trace("File uploaded: " + remoteFilename + "' to '" + this.ftp.printWorkingDirectory() + "'");
	}
	
	// upload string content as a remote file
	public void uploadString(String content, String remoteFilename) throws IOException {
		// Bytes use the platform default charset, so non-ASCII content may differ between hosts.
		InputStream input = new ByteArrayInputStream(content.getBytes());
		if (!this.ftp.storeFile(remoteFilename, input)) throw new IOException("Cannot upload file: " + remoteFilename);
		input.close();
		
		this.logger.trace("File uploaded: " + remoteFilename + "' to '" + this.ftp.printWorkingDirectory() + "'");
	}
	
	// delete directory
	public void deleteDir(String dirname) throws IOException {
		deleteDir(this.ftp, dirname);
	}
	
	// disconnect
	public void disconnect() {
		// Any failure while disconnecting is swallowed so that callers can always call this during
		// cleanup.
		try {
			if (this.ftp.isConnected()) {
				try {
					try {
						this.ftp.logout();
					} finally {
						this.ftp.disconnect();
					}
				} catch (IOException ioe) {
					this.logger.error(ioe.getLocalizedMessage());
				}
			}
		} catch (Exception e) {
		}
	}
	
	/* DIRECTORY DELETER */
	private void deleteDir(FTPClient ftp, String dirName)
			throws IOException {
		// Children are removed first because an FTP server only removes empty directories.
		FTPFile[] files = ftp.listFiles(dirName);
		for (FTPFile file : files) {
			if (file.isDirectory()) {
				// Recursion goes depth first; each nested path is built relative to the given
				// directory name.
				deleteDir(ftp, dirName + "/" + file.getName());
			} else {
				ftp.deleteFile(dirName + "/" + file.getName());
			}
		}

		// The results of deleteFile and removeDirectory are not checked, so partial deletions pass
		// silently.
		ftp.removeDirectory(dirName);
		
		this.logger.trace("Directory deleted: " + dirName + "' from '" + ftp.printWorkingDirectory() + "'");
	}
}
