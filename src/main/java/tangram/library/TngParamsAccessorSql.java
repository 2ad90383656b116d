/*
 * Keeps a TngParams object's entries in an SQL table of key/value rows, touching only rows whose
 * key starts with the object's path. load clears those entries and refills them through a LIKE
 * prefix query. save deletes the stored prefix rows, inserts the current ones and commits.
 */
package tangram.library;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;

/**
 * Trieda dátového prístupu pre načítanie a uloženie params v SQL tabuľke
 *
 */
public class TngParamsAccessorSql implements TngParams.TngParamsAccessor
{
  private String table = "TN_CFG";

  private TngConnection connection;

  /**
   * Konštruktor
   */
  public TngParamsAccessorSql()
  {
  }

  public void setConnection(TngConnection connection)
  {
    this.connection = connection;
  }

  public TngConnection getConnection()
  {
    return connection;
  }

  public void setTable(String table)
  {
    this.table = table;
  }

  public String getTable()
  {
    return table;
  }

  private static String likePrefix(String s)
  {
    // Prefixing '!' to each wildcard and to '!' itself matches ESCAPE '!', so "A/x_y/" becomes
    // "A/x!_y/%".
    return s.replace("!", "!!").replace("%", "!%").replace("_", "!_") + "%";
  }

  @Override
  public void load(TngParams p)
      throws Exception
  {
    p.clear();

    PreparedStatement st = null;

    try
    {
      st = connection.prepareStatement("SELECT kluc,hodnota FROM " + table + " WHERE kluc like ? ESCAPE '!' ORDER BY kluc");

      st.setString(1, likePrefix(p.path));

      st.execute();

      ResultSet rs = st.getResultSet();

      while (rs.next())
      {
        String name = rs.getString(1);

        String value = rs.getString(2);

        if (value == null)
        {
          value = "";
        }

        p.setFullNameValue(name, value);
      }
    }
    finally
    {
      connection.close(st);
    }
  }

  @Override
  public void save(TngParams p)
      throws Exception
  {
    PreparedStatement st = null;

    boolean rollback = false;

    try
    {
      PreparedStatement del = connection.prepareStatement("DELETE " + table + " WHERE kluc like ? ESCAPE '!'");

      try
      {
        del.setString(1, likePrefix(p.path));

        del.execute();
      }
      finally
      {
        connection.close(del);
      }

      // From here on, any failure before commit makes finally roll back the delete and the
      // inserts.
      rollback = true;

      st = connection.prepareStatement("INSERT INTO " + table + " (kluc,hodnota) VALUES(?,?)");

      Enumeration<String> e = p.params.keys();

      while (e.hasMoreElements())
      {
        String name = e.nextElement();

        // The shared table also holds entries of parent and sibling objects; only those under this
        // path are written back.
        if (name.startsWith(p.path))
        {
          String value = p.params.get(name);

          st.setString(1, name);

          st.setString(2, value);

          st.execute();
        }
      }

      connection.commit();

      rollback = false;
    }
    finally
    {
      if (rollback)
      {
        connection.rollback();
      }

      connection.close(st);
    }
  }

}
