package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stands in for the central FTP(S) server: an Apache FtpServer on 127.0.0.1 with explicit TLS
 * (AUTH TLS), one user with write rights in a home folder, and the self-signed keystore and its
 * password from stubs/ftpserver/ (ftpserver.properties, read relative to the working directory,
 * i.e. the project folder). For tests (start/getPort/stop) and for a try by hand (main).
 */
public class LocalFtpsServer
{
	private final FtpServer server;
	private final Listener listener;

	private LocalFtpsServer(FtpServer server, Listener listener)
	{
		this.server = server;
		this.listener = listener;
	}

	/** Starts the server; port 0 takes a free port (see getPort). The home folder is created. */
	public static LocalFtpsServer start(int port, File home, String user, String password) throws IOException, FtpException
	{
		File dir = new File("stubs/ftpserver");
		Properties settings = new Properties();
		try(InputStream in = new FileInputStream(new File(dir, "ftpserver.properties")))
		{
			settings.load(in);
		}

		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(new File(dir, settings.getProperty("keystore.file")));
		ssl.setKeystorePassword(settings.getProperty("keystore.password"));
		ssl.setKeystoreType("PKCS12");

		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(port);
		lf.setSslConfiguration(ssl.createSslConfiguration());
		lf.setImplicitSsl(false);
		Listener listener = lf.createListener();

		PropertiesUserManagerFactory umf = new PropertiesUserManagerFactory();
		umf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager um = umf.createUserManager();
		home.mkdirs();
		BaseUser u = new BaseUser();
		u.setName(user);
		u.setPassword(password);
		u.setHomeDirectory(home.getAbsolutePath());
		u.setAuthorities(List.of(new WritePermission()));
		um.save(u);

		FtpServerFactory sf = new FtpServerFactory();
		sf.addListener("default", listener);
		sf.setUserManager(um);
		FtpServer server = sf.createServer();
		server.start();
		return new LocalFtpsServer(server, listener);
	}

	public int getPort()
	{
		return listener.getPort();
	}

	public void stop()
	{
		server.stop();
	}

	/** Arguments: port home-folder user password. Runs until the process is ended (Ctrl+C). */
	public static void main(String[] args) throws Exception
	{
		LocalFtpsServer s = start(Integer.parseInt(args[0]), new File(args[1]), args[2], args[3]);
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("FTPS (explicit TLS) on 127.0.0.1:" + s.getPort() + ", user " + args[2]
				+ ", home " + new File(args[1]).getAbsolutePath());
	}
}
