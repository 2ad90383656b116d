/*
 * Exception that can carry the SQL statement that failed; when one is set, toString appends it
 * under a label after the usual text, and getSql returns it or null.
 */
package tangram.library;

import java.sql.SQLException;

public class TngSqlException extends Exception
{
	private String sql;

	public TngSqlException(String message)
	{
		super(message);
	}

	public TngSqlException(String message, String sql)
	{
		super(message);
		this.sql = sql;
	}

	public TngSqlException(SQLException e, String sql)
	{
		this(e.getMessage(), sql);
	}

	public TngSqlException(Throwable e, String sql)
	{
		super(e);
		this.sql = sql;
	}
        public String getSql(){ return sql; }
	@Override
	public String toString()
	{
		if(sql == null) return super.toString();
		return super.toString() + "\nSQL príkaz:\n" + sql;
	}
}
