// Stands in for the ftp4che library (org.ftp4che.FTPConnectionFactory), which no registry serves.
// Written from its callers in Import_CJS, ExportIS1, ExportIP1 and ExportIZ1; the FTP work is
// done by Apache Commons Net. The FTPS connection accepts ANY server certificate (no trust or
// host name check): it is meant for the local test server only.
package org.ftp4che;

import java.util.Properties;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.util.TrustManagerUtils;

public class FTPConnectionFactory
{
	/**
	 * Makes an unconnected FTPConnection from the properties connection.host, connection.port,
	 * user.login, user.password, connection.timeout (ms), connection.passive and connection.type:
	 * "AUTH_TLS_FTP_CONNECTION" (explicit FTPS, AUTH TLS) or "FTP_CONNECTION" (plain FTP).
	 */
	public static FTPConnection getInstance(Properties pt)
	{
		String type = pt.getProperty("connection.type", "FTP_CONNECTION");
		FTPClient client;

		if("AUTH_TLS_FTP_CONNECTION".equals(type))
		{
			FTPSClient ftps = new FTPSClient("TLS", false);
			ftps.setTrustManager(TrustManagerUtils.getAcceptAllTrustManager());
			client = ftps;
		}
		else if("FTP_CONNECTION".equals(type)) client = new FTPClient();
		else throw new IllegalArgumentException("Unsupported connection.type: " + type);

		return new FTPConnection(client, pt);
	}
}
