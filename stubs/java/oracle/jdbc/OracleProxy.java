// Stands in for Oracle's JDBC driver (ojdbc): wraps the H2 connection, statements, result sets and
// result set metadata so that Oracle SQL is translated before H2 sees it (OracleSql), text dates
// bound with setString reach DATE parameters as dates, and column types are named as Oracle names
// them.
package oracle.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

class OracleProxy implements InvocationHandler {

	/** Methods whose first String argument is SQL text. */
	private static final List<String> SQL_METHODS = Arrays.asList("execute", "executeQuery", "executeUpdate",
			"executeLargeUpdate", "addBatch", "prepareStatement", "prepareCall", "nativeSQL");

	/** Returned objects of these types are wrapped too. */
	private static final List<Class<?>> WRAPPED = Arrays.asList(Statement.class, PreparedStatement.class,
			CallableStatement.class, ResultSet.class, ResultSetMetaData.class);

	private final Object target;
	/** The proxy that handed this one out: a statement's getConnection() returns it, as Oracle's does. */
	private Object parent;
	/** For a prepared statement: its parameters in "BETWEEN ? AND ?". */
	private Set<Integer> betweenParameters;

	OracleProxy(Object target) {
		this.target = target;
	}

	public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
		String name = m.getName();
		if (args != null && args.length > 0 && args[0] instanceof String && SQL_METHODS.contains(name))
			args[0] = OracleSql.translate((String) args[0]);
		if (target instanceof PreparedStatement && name.equals("setString") && args[1] != null) {
			// Oracle converts 'dd.mm.yyyy[ hh24:mi:ss]' text bound to a DATE by NLS_DATE_FORMAT.
			Timestamp t = OracleSql.textDate((String) args[1]);
			int i = (Integer) args[0];
			if (t != null && (betweenParameters != null && betweenParameters.contains(i) || isDateParameter((PreparedStatement) target, i))) {
				((PreparedStatement) target).setTimestamp(i, t);
				return null;
			}
		}
		if (target instanceof ResultSetMetaData) {
			ResultSetMetaData md = (ResultSetMetaData) target;
			if (name.equals("getColumnTypeName")) return typeName(md, (Integer) args[0]);
			// An unconstrained NUMBER (and any computed number) reports precision 0, scale -127.
			boolean plainNumber = (name.equals("getPrecision") || name.equals("getScale"))
					&& "NUMBER".equals(typeName(md, (Integer) args[0]))
					&& md.getColumnType((Integer) args[0]) != Types.NUMERIC
					&& md.getColumnType((Integer) args[0]) != Types.DECIMAL;
			if (name.equals("getPrecision") && plainNumber) return 0;
			if (name.equals("getScale") && plainNumber) return -127;
		}
		if (parent != null && name.equals("getConnection") && target instanceof Statement) return parent;
		Object r;
		try {
			r = m.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		if (r != null && WRAPPED.contains(m.getReturnType())) {
			OracleProxy h = new OracleProxy(r);
			h.parent = proxy;
			if (r instanceof PreparedStatement && args != null && args[0] instanceof String)
				h.betweenParameters = OracleSql.betweenParameters((String) args[0]);
			r = Proxy.newProxyInstance(OracleProxy.class.getClassLoader(), new Class<?>[] {m.getReturnType()}, h);
		}
		return r;
	}

	private static boolean isDateParameter(PreparedStatement ps, int i) throws Exception {
		int type = ps.getParameterMetaData().getParameterType(i);
		return type == Types.TIMESTAMP || type == Types.DATE;
	}

	/**
	 * NUMBER, VARCHAR2, DATE, CHAR, CLOB as Oracle names them. H2 keeps an Oracle DATE as
	 * TIMESTAMP(0); a TIMESTAMP with fractional seconds stays TIMESTAMP.
	 */
	static String typeName(ResultSetMetaData md, int i) throws Exception {
		String h2 = md.getColumnTypeName(i).toUpperCase();
		switch (h2) {
		case "NUMERIC": case "DECIMAL": case "DECFLOAT": case "INTEGER": case "BIGINT": case "SMALLINT":
		case "TINYINT": case "DOUBLE PRECISION": case "REAL":
			return "NUMBER";
		case "CHARACTER VARYING": case "VARCHAR_IGNORECASE":
			return "VARCHAR2";
		case "CHARACTER":
			return "CHAR";
		case "CHARACTER LARGE OBJECT":
			return "CLOB";
		case "BINARY LARGE OBJECT":
			return "BLOB";
		case "TIMESTAMP":
			return md.getScale(i) == 0 ? "DATE" : "TIMESTAMP";
		default:
			return h2;
		}
	}
}
