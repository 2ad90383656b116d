// Stands in for the ftp4che library (org.ftp4che.FTPConnection), which no registry serves.
// Written from its callers in Import_CJS, ExportIS1, ExportIP1 and ExportIZ1; the FTP work is
// done by Apache Commons Net. The FTPS connection accepts ANY server certificate (see
// FTPConnectionFactory): it is meant for the local test server only.
package org.ftp4che;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.ftp4che.event.FTPEvent;
import org.ftp4che.event.FTPListener;
import org.ftp4che.util.ftpfile.FTPFile;

/**
 * One FTP or explicit FTPS session, made by FTPConnectionFactory.getInstance. Failed commands
 * throw an IOException with the server's reply.
 */
public class FTPConnection
{
	private final FTPClient client;
	private final Properties pt;
	private final List<FTPListener> listeners = new ArrayList<>();

	FTPConnection(FTPClient client, Properties pt)
	{
		this.client = client;
		this.pt = pt;

		client.addProtocolCommandListener(new ProtocolCommandListener()
		{
			public void protocolCommandSent(ProtocolCommandEvent e) { }

			public void protocolReplyReceived(ProtocolCommandEvent e)
			{
				FTPEvent ev = new FTPEvent(FTPConnection.this, e.getMessage());
				for(FTPListener l : listeners) l.replyMessageArrived(ev);
			}
		});
	}

	public void addFTPStatusListener(FTPListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Connects (AUTH TLS first for FTPS), logs in, for FTPS sets PBSZ 0 and PROT P, then passive
	 * mode (connection.passive) and binary transfers.
	 */
	public void connect() throws IOException
	{
		int timeout = Integer.parseInt(pt.getProperty("connection.timeout", "60000"));
		client.setConnectTimeout(timeout);
		client.setDefaultTimeout(timeout);
		client.setDataTimeout(Duration.ofMillis(timeout));

		client.connect(pt.getProperty("connection.host"), Integer.parseInt(pt.getProperty("connection.port", "21")));
		check(FTPReply.isPositiveCompletion(client.getReplyCode()), "connect");

		check(client.login(pt.getProperty("user.login"), pt.getProperty("user.password")), "login");

		if(client instanceof FTPSClient)
		{
			((FTPSClient) client).execPBSZ(0);
			((FTPSClient) client).execPROT("P");
		}
		if(Boolean.parseBoolean(pt.getProperty("connection.passive", "true"))) client.enterLocalPassiveMode();
		check(client.setFileType(FTP.BINARY_FILE_TYPE), "binary");

		fireStatus("connected");
	}

	/** Logs out and closes; errors on the way are ignored. */
	public void disconnect()
	{
		try
		{
			if(client.isConnected()) client.logout();
		}
		catch(IOException e) { }
		try
		{
			client.disconnect();
		}
		catch(IOException e) { }

		fireStatus("disconnected");
	}

	/**
	 * The entries of the remote folder dir (without "." and ".."), as FTPFile with path dir.
	 */
	public List<FTPFile> getDirectoryListing(String dir) throws IOException
	{
		List<FTPFile> list = new ArrayList<>();
		for(org.apache.commons.net.ftp.FTPFile f : client.listFiles(dir))
		{
			if(f.getName().equals(".") || f.getName().equals("..")) continue;
			list.add(new FTPFile(dir, f.getName(), f.isDirectory()));
		}
		check(FTPReply.isPositiveCompletion(client.getReplyCode()), "list " + dir);
		return list;
	}

	/** A failed download leaves no local file behind. */
	public void downloadFile(FTPFile remote, FTPFile local) throws IOException
	{
		File file = new File(local.getPath(), local.getName());
		boolean ok = false;
		try(OutputStream out = new FileOutputStream(file))
		{
			check(client.retrieveFile(remotePath(remote), out), "download " + remotePath(remote));
			ok = true;
		}
		finally
		{
			if(!ok) file.delete();
		}
	}

	public void uploadFile(FTPFile local, FTPFile remote) throws IOException
	{
		try(InputStream in = new FileInputStream(new File(local.getPath(), local.getName())))
		{
			check(client.storeFile(remotePath(remote), in), "upload " + remotePath(remote));
		}
	}

	public void deleteFile(FTPFile remote) throws IOException
	{
		check(client.deleteFile(remotePath(remote)), "delete " + remotePath(remote));
	}

	private static String remotePath(FTPFile f)
	{
		String path = f.getPath();
		if(path == null || path.isEmpty()) return f.getName();
		return path.endsWith("/") ? path + f.getName() : path + "/" + f.getName();
	}

	private void check(boolean ok, String what) throws IOException
	{
		if(!ok) throw new IOException("FTP " + what + ": " + client.getReplyString().trim());
	}

	private void fireStatus(String status)
	{
		FTPEvent ev = new FTPEvent(this, status);
		for(FTPListener l : listeners) l.connectionStatusChanged(ev);
	}
}
