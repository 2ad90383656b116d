/*
 * Wraps one JDBC connection to an Oracle database and tracks every statement it hands out, so that
 * leftover open statements can be reported and closed together. Call the setters first, then
 * connect(). connect() builds the URL from the fields, opens the connection, registers an internal
 * statement and applies session settings through exec(). The query helpers run on that shared
 * internal statement under the object lock. prepareStatement and execStatement register extra
 * statements in the same list, and close(Statement) removes them. Static helpers build key strings
 * and turn user patterns with * into LIKE or REGEXP_LIKE conditions.
 */
package tangram.library;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class TngConnection {
	private static final String NO_CONNECTION="Pripojenie na SQL server e\u0161te nebolo uroben\u00e9.";
	
	private String driver;
	private String type;
	private String host;
	private String server;
	private String service;
	private String protocol;
	private int port;
	private int loginTimeout;
	
	private String schema;
	
	private String user;
	private String password;
	private boolean autocommit;
	private Connection connection;
	
	// interny statement pre exec a query
	private Handle ihandle;
	
	/**
	 * Registry of open statements. After connect() the internal handle is its first entry, so
	 * close() treats a size above one as leaked statements.
	 */
	private Vector<Handle> handles;
	
	// *****************************************************************************************************
	// konstruktor
	// *****************************************************************************************************
	
	public TngConnection() {
		driver="oracle.jdbc.OracleDriver";
		type="thin";
		host="localhost";
		server="dedicated";
		service="XE";
		protocol="tcp";
		port=1521;
		loginTimeout=0;	// 0=neskoncna
		user=null;
		password=null;
		schema=null;
		
		autocommit=false;
		connection=null;
		handles=new Vector<Handle>();
	}

	// *****************************************************************************************************
	// nastavovanie a ziskavanie parametrov
	// *****************************************************************************************************
	
	public void setUser(String user) {this.user=user;}
	public String getUser() {return user;}
	
	public void setPassword(String password) {this.password=password;}
	public String getPassword() {return password;}
	
	public void setSchema(String schema) {this.schema=schema;}
	public String getSchema() {return schema;}

	public void setHost(String host) {this.host=host;}
	public String getHost() {return host;}

	public void setPort(int port) {this.port=port;}
	public int getPort() {return port;}

	public void setLoginTimeout(int loginTimeout) {this.loginTimeout=loginTimeout;}
	public int getLoginTimeout() {return loginTimeout;}

	public void setProtocol(String protocol) {this.protocol=protocol;}
	public String getProtocol() {return protocol;}

	public void setServer(String server) {this.server=server;}
	public String getServer() {return server;}

	public void setService(String service) {this.service=service;}
	public String getService() {return service;}

	public void setDriver(String driver) {this.driver=driver;}
	public String getDriver() {return driver;}
	
	public void setType(String type) {this.type=type;}
	public String getType() {return type;}

	public void setAutoCommit(boolean autocommit) {this.autocommit=autocommit;}
	public boolean getAutoCommit() {return autocommit;}

	private String getURL() {
		// With the defaults this yields the thin prefix followed by a descriptor with
		// PROTOCOL=tcp, HOST=localhost, PORT=1521, SERVICE_NAME=XE and SERVER=dedicated.
		return "jdbc:oracle:"+type+":@\n"+
	"(DESCRIPTION=\n"+
	"(ADDRESS_LIST=\n"+
	"(ADDRESS=\n"+
	"(PROTOCOL="+protocol+")\n"+
	"(HOST="+host+")\n"+
	"(PORT="+port+")))\n"+
	"(CONNECT_DATA=\n"+
	"(SERVICE_NAME="+service+")\n"+
	"(SERVER="+server+")))";
	}
	
	public Connection getConnection() {return connection;}
	
	// *****************************************************************************************************
	// otvaranie a zatvaranie spojenia
	// *****************************************************************************************************
	
	synchronized public void connect() throws TngSqlException {
		// Reconnecting first closes the previous connection and all its registered statements, and
		// warns if any besides the internal one are still open.
		if (connection!=null) close();
		try {
			// driver
			Class.forName(driver);
			// url
			String url=getURL();
			// connection
			DriverManager.setLoginTimeout(loginTimeout);
			connection=DriverManager.getConnection(url,user,password);
			
			// nastavenia
			connection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			// Holding cursors over commit keeps result sets from this connection usable after a
			// commit.
			connection.setHoldability(ResultSet.HOLD_CURSORS_OVER_COMMIT);
			connection.setAutoCommit(autocommit);
			// ihandle
			Statement st=connection.createStatement(ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
			// The internal statement asks the driver for one row per fetch, which matches
			// queryObject and queryObjects reading only the first row.
			st.setFetchSize(1);
			ihandle=new Handle(st,"internal");
			handles.add(ihandle);
		}
		catch (Throwable e) {throw new TngSqlException(e,"connect");}
		// Runs outside the try, so a failing session setting is reported with its own SQL text
		// instead of as a connect error.
		alterSession();
	}

	public static boolean isUniqueViolation(SQLException e) {
		// Only the vendor error code is compared: code 1 counts as a unique violation and any
		// other code does not.
		return e.getErrorCode()==1;
	}

	public static boolean isErrorLogin(Throwable e) {
		String h=e.getMessage();
		if (h==null) return false;
		// Matches only on the message prefix for ORA-01017. A null message gives false instead of
		// throwing.
		return h.startsWith("java.sql.SQLException: ORA-01017:");
	}
	
	/**
	 * Each setting goes through exec() on the internal statement, so it applies to this session
	 * only and must run after the internal handle exists.
	 */
	protected void alterSession() throws TngSqlException {
		// format datumu
		exec("alter session set NLS_DATE_FORMAT='dd.mm.yyyy hh24:mi:ss'");
		// zoradi case-insensitive
		exec("alter session set NLS_SORT='BINARY_AI'");
		exec("alter session set NLS_COMP='BINARY'");
		// desatinna bodka
		exec("alter session set NLS_NUMERIC_CHARACTERS='.,'");
		// zmeni aktualnu schemu
		if (schema!=null && schema.length()>0) exec("alter session set CURRENT_SCHEMA="+schema+"");
	}
	
	public void changeSchema(String schema) throws TngSqlException {
		// A null or empty argument falls back to the login user. The field changes only after the
		// ALTER succeeds, so on failure it keeps the old schema.
		if (schema==null || schema.length()==0) schema=user;
		exec("alter session set CURRENT_SCHEMA="+schema+"");
		this.schema=schema;
	}

	public synchronized void close() {
		// The internal handle always takes one slot, so only extra statements trigger the warning,
		// which lists them through getHandlesInfo.
		if (handles.size()>1) TngUtilities.exceptionShow("Neodpojené SQL handly",new Exception(getHandlesInfo()));
		closeSilent();
	}

	public synchronized void closeSilent() {
		// Statements are closed before the connection, and ihandle is cleared so exec and the
		// query methods fail with the no-connection error afterwards.
		closeHandles();
		ihandle=null;
		if (connection==null) return;
		try {
			connection.close();
		}
		catch (Throwable e) {
			TngUtilities.exceptionLog(e);
		}
		connection=null;
	}

	// *****************************************************************************************************
	// transakcia
	// *****************************************************************************************************

	synchronized public void commit() throws TngSqlException {
		if (connection==null) return;
		try {
			connection.commit();
		}
		catch (Throwable e) {
			throw new TngSqlException(e,"commit");
		}
	}

	synchronized public void rollback() {
		if (connection==null) return;
		try {
			connection.rollback();
		}
		catch (Throwable e) {
			// Rollback failures are shown rather than thrown, so callers in error paths do not get
			// a second exception.
			TngUtilities.exceptionShow(e);
		}
	}

	// *****************************************************************************************************
	// zautomatizovane standardne funkcie
	// *****************************************************************************************************
	
	synchronized public void exec(String sql) throws TngSqlException {
		// Before connect() or after close(), ihandle is null and every internal-statement method
		// fails with the same no-connection exception carrying the SQL.
		if (ihandle==null) throw new TngSqlException(NO_CONNECTION,sql);
		// The SQL is stored on the handle so getHandlesInfo can show the last statement run on it.
		ihandle.sql=sql;
		try {
			ihandle.st.execute(sql);
		}
		catch (Throwable e) {throw new TngSqlException(e,sql);}
	}
	
	// pri chybe ju zobrazi a vrati null
	public Object queryObjectWet(String sql) {
		try {
			return queryObject(sql);
		}
		catch (Throwable e) {
			showErrorWet(e);
			return null;
		}
	}

	// vrati 1.stlpec 1.riad 
	public int queryInt(String sql) throws TngSqlException {
		Object o=queryObject(sql);
		if (o==null) return 0;
		// A null value or an empty result gives 0, and the text form of the value is converted
		// with 0 as the fallback.
		return TngUtilities.strToInt(o.toString(),0);
	}
	
	// vrati 1.stlpec 1.riad
	// ak je stlpec typu DATE, vrati Timestamp (obsahuje aj cas)
	synchronized public Object queryObject(String sql) throws TngSqlException {
		if (ihandle==null) throw new TngSqlException(NO_CONNECTION,sql);
		ResultSet rs=null;
		try {
			ihandle.sql=sql;
			rs=ihandle.st.executeQuery(sql);
			if (!rs.next()) return null;
			Object o=rs.getObject(1);
			// getObject can return java.sql.Date, which carries no time of day, so the column is
			// read again as a Timestamp to keep the time.
			if (o instanceof java.sql.Date) o=rs.getTimestamp(1);
			return o;
		}
		catch (Throwable e) {throw new TngSqlException(e,sql);}
		finally {close(rs);}
	}
	
	public Object[] queryObjectsWet(String sql) {
		try {
			return queryObjects(sql);
		}
		catch (Throwable e) {
			showErrorWet(e);
			return null;
		}
	}
	
	// vrati 1.riadok
	synchronized public Object[] queryObjects(String sql) throws TngSqlException {
		if (ihandle==null) throw new TngSqlException(NO_CONNECTION,sql);
		ResultSet rs=null;
		try {
			ihandle.sql=sql;
			rs=ihandle.st.executeQuery(sql);
			// An empty result gives null, not an empty array. Otherwise the array has one entry
			// per column, in column order.
			if (!rs.next()) return null;
			int columns=rs.getMetaData().getColumnCount();
			Object[] o=new Object[columns];
			for (int i=0;i<columns;i++) {
				o[i]=rs.getObject(i+1);
				if (o[i] instanceof java.sql.Date) o[i]=rs.getTimestamp(i+1);
			}
			return o;
		}
		catch (Throwable e) {throw new TngSqlException(e,sql);}
		finally {close(rs);}
	}

	// vrati 1.stlpec vsetky riadky
	synchronized public Vector queryRows(String sql) throws TngSqlException {
		if (ihandle==null) throw new TngSqlException(NO_CONNECTION,sql);
		Vector v=new Vector(256);
		ResultSet rs=null;
		try {
			ihandle.sql=sql;
			rs=ihandle.st.executeQuery(sql);
			while (rs.next()) v.add(rs.getObject(1));
			return v;
		}
		catch (Throwable e) {throw new TngSqlException(e,sql);}
		finally {close(rs);}
	}
	
	public PreparedStatement prepareStatement(String sql) throws TngSqlException {
		if (connection==null) throw new TngSqlException(NO_CONNECTION,sql);
		try {
			PreparedStatement ps=connection.prepareStatement(sql);
			// The statement is registered, so callers must release it with
			// close(PreparedStatement). Otherwise close() reports it as still open.
			handles.add(new Handle(ps,"prepared",sql));
		    return ps;
		}
		catch (Throwable e) {throw new TngSqlException(e,sql);}
	}

	// vrati statement (vytvori ho aj ked je zadane sql=null)
	// default je forward-only
	public Statement execStatement(String sql) throws TngSqlException {return execStatement(null,sql,false);}

	// prida bud existujuci st alebo vytvori novy
	// default je forward-only
	public Statement execStatement(Statement st,String sql) throws TngSqlException {return execStatement(st,sql,false);}
	
	public Statement execStatement(Statement st,String sql,boolean scrollable) throws TngSqlException {
		if (connection==null) throw new TngSqlException(NO_CONNECTION,sql);
		// Only a statement created here is closed on failure. A statement passed in by the caller
		// stays open.
		boolean disconnect=(st==null);
		try {
			Handle h=null;
			// The scrollable flag affects only a newly created statement. A passed-in statement
			// keeps its own type.
			int direction=scrollable?ResultSet.TYPE_SCROLL_INSENSITIVE:ResultSet.TYPE_FORWARD_ONLY;
			if (st==null) {
				st=connection.createStatement(direction,ResultSet.CONCUR_READ_ONLY);
			}
			else {
				// Statements are compared by identity with this connection, so one from another
				// TngConnection is rejected.
				if (st.getConnection()!=connection) throw new Exception("SQL statement z in\u00e9ho pripojenia.");
				h=findHandle(st);
			}
			// A passed-in statement that is not yet registered gets a new handle. A registered one
			// only has its SQL text updated.
			if (h==null) {
				h=new Handle(st,"executed",sql);
				handles.add(h);
			}
			else
				h.sql=sql;
            // With null SQL nothing is executed, so the caller gets a fresh registered statement
            // to run later.
            if (sql!=null) st.execute(sql);
		    return st;
		}
		catch (Throwable e) {
			if (disconnect) close(st);
			throw new TngSqlException(e,sql);
		}
	}
	
	public void close(ResultSet rs) {
		if (rs==null) return;
		try {
			rs.close();
		}
		catch (Throwable e) {TngUtilities.exceptionLog(e);}
	}

	public void close(PreparedStatement st) {close((Statement)st);}

	public void close(Statement st) {
		if (st==null) return;
		// Handles are found by object identity. An unregistered statement is still closed, with a
		// message on standard output.
		Handle h=findHandle(st);
		if (h==null)																	
			System.out.println("Odpájanie nezaregistrovaného SQL handlu");
		try {
			st.close();
		}
		catch (Throwable e) {TngUtilities.exceptionLog(e);}
		if (h!=null) handles.remove(h);
	}
	
	private void closeHandles() {
		// Always takes the last handle, and close() removes it, so the list shrinks on each pass
		// and the loop ends even if closing throws internally.
		while (handles.size()>0) {
			Handle h=handles.get(handles.size()-1);
			close(h.st);
		}
	}

	private Handle findHandle(Statement st) {
		for (int i=0;i<handles.size();i++) {
			Handle h=handles.get(i);
			if (h.st==st) return h;
		}
		return null;
	}
	
	// *****************************************************************************************************
	// pomocne
	// *****************************************************************************************************
	
	@Override
	public String toString() {
		String h="Server: "+host+"/"+service;
		if (autocommit) h+=" (autocommit)";
		h+=" User: "+user;
		if (schema!=null) h+=" Schema: "+schema;
		return h;
	}
	
	public String getHandlesInfo() {
		StringBuilder buff=new StringBuilder(512);
		buff.append(toString());
		buff.append("\n\n");
		for (int i=0;i<handles.size();i++) {
			Handle h=handles.get(i);
			if (i>0) buff.append("\n\n");
			buff.append(i+1);
			buff.append(". SQL handle: ");
			buff.append(h.name);
			// A row number of 0 means no current result set, or that reading it failed.
			int r=h.getResulsetRow();
			if (r>0) {
				buff.append(" (current resultset row: ");
				buff.append(r);
				buff.append(")");
			}
			else
				buff.append(" (no resultset)");
			buff.append("\n");
			buff.append(h.sql);
		}
		return buff.toString();
	}

	protected void showErrorWet(Throwable e) {
		TngUtilities.exceptionShow("SQL chyba",e);
	}

	// *****************************************************************************************************
	// pomocne
	// *****************************************************************************************************

	public String[] getSchemas() throws TngSqlException {
		// Lists the owners of a table named VERZIE, visible through all_tables, in alphabetical
		// order.
		Vector s=queryRows("SELECT owner FROM all_tables WHERE table_name ='VERZIE' ORDER BY owner");
		return (String[])s.toArray(new String[0]);
	}
	
	// **************************************************************************************
	// sprava handle
	// **************************************************************************************

	private class Handle {
		public Statement st;
		public String sql;
		public String name;

		public Handle(Statement st,String name) {this(st,name,null);}

		public Handle(Statement st,String name,String sql) {
			this.st=st;
			this.name=name;
			this.sql=sql;
		}
		
		/**
		 * Returns 0 when there is no statement, no current result set, or any error. Errors are
		 * logged, not thrown.
		 */
		public int getResulsetRow() {
			if (st==null) return 0;
			try {
				ResultSet res=st.getResultSet();
				if (res==null) return 0;
				return res.getRow();
			}
			catch (Throwable e) {
				TngUtilities.exceptionLog(e);
				return 0;
			}
		}
	}

	// **************************************************************************************
	// statické
	// **************************************************************************************

	public static String getNewXxSqlExpression() {
		// Server-side counterpart of getNewXx. It gives nine digits of elapsed time, counted in
		// units of one hundred-thousandth of a day since the start of 2000, followed by seven
		// random uppercase letters, for 16 characters in total.
		return "to_char((sysdate-date '2000-01-01')*100000,'fm000000000')"+		// cas:9
		"||dbms_random.string('u',7)";											// nahodne:7
	}

	private static long JANUARY2000MILIS=946681200000L;

	public static String getNewXx() {
		// Subtracts the named constant from the current time and keeps whole seconds. With a
		// nine-digit seconds string, 16-9=7 random characters are added, so the key is 16
		// characters long.
		long t=System.currentTimeMillis()-JANUARY2000MILIS;
		String h=Long.toString(t/1000);	// sekundy: 9
		h+=TngUtilities.randomString(16-h.length());
		return h;
	}

	// **************************************************************************************
	// style
	// **************************************************************************************

	// pouziva *
	public static String simpleRegexp(String column,String find) {
		// The column name is inserted as given. Only the pattern is translated and quoted.
		return "regexp_like("+column+",'"+simpleRegexp(find)+"')";
	}

	// pouziva *
	public static String simpleLike(String column,String find) {
		// The backslash escape clause matches the escaping simpleLike applies to backslash, % and
		// _.
		return column+" like '"+simpleLike(find)+"' escape '\\'";
	}

	// podporuje wildcard *
	public static String simpleRegexp(String find) {
		if (find==null || find.length()==0) return find;
		// A lone * is returned as is rather than translated.
		if ("*".equals(find)) return "*";
		StringBuilder regexp=new StringBuilder();
		// skontroluje * a ^
		int i=0,l=find.length();
		// A leading * drops the start anchor and a trailing * drops the end anchor. For example,
		// "*ab.c" skips index 0, adds no ^, escapes the dot and appends $, giving ab\.c$, while
		// "abc*" gives ^abc.
		if (find.charAt(0)=='*')
			i++;
		else
			regexp.append('^');
		boolean endExact=false;
		if (find.charAt(l-1)=='*')
			l--;
		else
			endExact=true;
		// prekladac textu na regexp
		for (;i<l;i++) {
			char c=find.charAt(i);
			if (c=='*')
				regexp.append(".*");
			else if (c=='\'')
				regexp.append("''");
			else if ("\\?.*+|^&$()[]{}".indexOf(c)>=0) {
				regexp.append('\\');
				regexp.append(c);
			}
			else
				regexp.append(c);
		}
		// skontroluje *
		if (endExact) regexp.append('$');
		return regexp.toString();
	}

	// podporuje wildcard *
	public static String simpleLike(String find) {
		if (find==null || find.length()==0) return find;
		if ("*".equals(find)) return "%";
		StringBuilder regexp=new StringBuilder();
		// prekladac textu na like
		for (int i=0;i<find.length();i++) {
			char c=find.charAt(i);
			if (c=='*')
				regexp.append("%");
			else if (c=='\'')
				regexp.append("''");
			else if ("\\%_".indexOf(c)>=0) {
				regexp.append('\\');
				regexp.append(c);
			}
			else
				regexp.append(c);
		}
		return regexp.toString();
	}
	
	// **************************************************************************************
	// complete sql service
	// **************************************************************************************

	public void saveToTngvar(String kluc,String hodnota) throws Exception {
		PreparedStatement st=null;
		try {
			// The MERGE either updates or inserts the global row for the key (the one with a null
			// uzivatel). The key and value are bound twice because the ON and INSERT clauses each
			// have their own placeholders.
			String cmd="MERGE INTO TNGVAR USING DUAL ON (TNGVAR.kluc=? and TNGVAR.uzivatel is null)";
			cmd+="\nWHEN MATCHED THEN UPDATE SET hodnota=?";
			cmd+="\nWHEN NOT MATCHED THEN INSERT (kluc,uzivatel,hodnota) VALUES (?,null,?)";
			st=prepareStatement(cmd);
			st.setString(1,kluc);
			st.setString(2,hodnota);
			st.setString(3,kluc);
			st.setString(4,hodnota);
			st.execute();
		}
		finally {
			// Closing through close(PreparedStatement) also removes the handle that
			// prepareStatement registered, even when execution throws.
			close(st);
		}
	}

	public String loadFromTngvar(String kluc) throws Exception {
		PreparedStatement st=null;
		ResultSet rs=null;
		try {
			st=prepareStatement("SELECT hodnota FROM TNGVAR WHERE kluc=? and uzivatel IS NULL");
			st.setString(1,kluc);
			rs=st.executeQuery();
			// A missing key gives null. The value column is cast to String.
			if (!rs.next()) return null;
			return (String)rs.getObject(1);
		}
		finally {
			close(rs);
			close(st);
		}
	}

	// prevedie datum na sql literal
	public String dateToSql(java.util.Date date) {
		if (date==null) return "NULL";
		// The quoted text is converted by the database using the session date format set in
		// alterSession, so it must match that format.
		return "'"+TngUtilities.dateToStr(date)+"'";
	}
}
