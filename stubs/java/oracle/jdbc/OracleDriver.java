// Stands in for Oracle's JDBC driver (ojdbc) and the Oracle database behind it: the connection goes
// to an H2 database in Oracle mode, reached over the H2 TCP server, and the Oracle SQL that H2
// cannot run as written is translated on the way (OracleSql, OracleProxy).
package oracle.jdbc;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements Driver {

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=tcp)(HOST=h)(PORT=p)))
	 * (CONNECT_DATA=(SERVICE_NAME=s)(SERVER=..))), newlines allowed, becomes
	 * jdbc:h2:tcp://h:p/s in Oracle mode; NULLs sort last ascending and first descending, as in Oracle.
	 */
	static String toH2Url(String url) {
		return "jdbc:h2:tcp://" + part(url, "HOST") + ":" + part(url, "PORT") + "/" + part(url, "SERVICE_NAME")
				+ ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH";
	}

	private static String part(String url, String key) {
		Matcher m = Pattern.compile("\\(\\s*" + key + "\\s*=\\s*([^)\\s]*)\\s*\\)", Pattern.CASE_INSENSITIVE).matcher(url);
		return m.find() ? m.group(1) : "";
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		Connection c;
		try {
			c = new org.h2.Driver().connect(toH2Url(url), info);
		} catch (SQLException e) {
			// A wrong user name or password is reported as Oracle's driver reports it.
			if (e.getErrorCode() != org.h2.api.ErrorCode.WRONG_USER_OR_PASSWORD) throw e;
			throw new SQLException("ORA-01017: invalid username/password; logon denied", "72000", 1017, e);
		}
		return (Connection) Proxy.newProxyInstance(OracleDriver.class.getClassLoader(),
				new Class<?>[] {Connection.class}, new OracleProxy(c));
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:oracle:");
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {return 1;}

	public int getMinorVersion() {return 0;}

	public boolean jdbcCompliant() {return false;}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
