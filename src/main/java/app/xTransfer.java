/*
 * Holds one table row as a map from upper-case column name to value, together with the row index,
 * the row's selection mark and an accumulated result text. load copies every row of a TngTableSql
 * into a list, and loadOne copies a single row. The typed getters cast or convert the stored
 * objects. compareTo orders transfers by the columns listed in the static comparators array. That
 * array is shared by all instances and must be set after load and before any sort.
 */
package app;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import tangram.library.TngUtilities;
import tangram.swing.table.TngColumn;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableRow;
import tangram.swing.table.TngTableSql;

public class xTransfer implements Comparable<xTransfer>
{

  /**
   * These are the keys compared in order by compareTo. load resets the array to null, so sorting
   * after load without setting it again fails with a NullPointerException in the for-each loop.
   */
  public static String[] comparators = null;

  public int row;
  public boolean selected;
  /**
   * xTransferListener appends lines to this text.
   */
  public String result = "";
  /**
   * Keys are always stored upper-case, so lookups ignore case.
   */
  private HashMap<String, Object> data = new HashMap<>();

  //--------------------------------------------------------------------------------------------------------------------
  public void addData(String key, Object value)
  {
    data.put(key.toUpperCase(), value);
  }

  //--------------------------------------------------------------------------------------------------------------------
  public String getString(String key)
  {
    key = key.toUpperCase();
    // Returns null for a missing key or a null value. Otherwise it returns the value's toString.
    return data.get(key) == null ? null : data.get(key).toString();
  }

  //--------------------------------------------------------------------------------------------------------------------
  public int getInt(String key)
  {
    key = key.toUpperCase();
    // Falls back to 0 when the text is missing or cannot be parsed.
    return TngUtilities.strToInt(getString(key), 0);
  }

  //--------------------------------------------------------------------------------------------------------------------
  public Date getDate(String key)
  {
    key = key.toUpperCase();
    // The stored value must be a Timestamp. It is turned into a java.sql.Date with the same
    // millisecond value. Any other non-null type throws ClassCastException.
    return data.get(key) == null ? null : new Date(((Timestamp) data.get(key)).getTime());
  }

  //--------------------------------------------------------------------------------------------------------------------
  public BigDecimal getBigDecimal(String key)
  {
    key = key.toUpperCase();
    // The stored value must be a BigDecimal, otherwise a ClassCastException is thrown.
    return data.get(key) == null ? null : (BigDecimal) data.get(key);
  }

  //--------------------------------------------------------------------------------------------------------------------
  public long getLong(String key)
  {
    key = key.toUpperCase();
    // A missing value gives 0. longValue drops any fraction, so 12.7 becomes 12.
    return data.get(key) == null ? 0 : ((BigDecimal) data.get(key)).longValue();
  }

  //--------------------------------------------------------------------------------------------------------------------
  public Object getObject(String key)
  {
    key = key.toUpperCase();
    return data.get(key);
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String toString()
  {
    return "SELECTED: " + selected + ", " + data.toString();
  }

  //--------------------------------------------------------------------------------------------------------------------
  public static void load(ArrayList<xTransfer> transfers, TngTableSql sqlTable)
  {
    // Clearing comparators here forces the caller to choose sort keys for the freshly loaded list.
    comparators = null;
    TngTableModelSql tableModel = sqlTable.getTableModel();
    TngColumn[] cols = tableModel.getColumns();
    int c = tableModel.getRowCount();
    for (int i = 0; i < c; i++)
    {
      xTransfer t = new xTransfer();
      // The selection mark comes from the table model's row mark, not from the Swing selection.
      t.selected = tableModel.hasRowMarkSelect(i);
      t.row = i;
      TngTableRow r = tableModel.getRow(i);
      // Columns and row values are matched by position, so cols[j] names r.values[j].
      for (int j=0; j<cols.length; j++)
        t.addData(cols[j].name, r.values[j]);
      transfers.add(t);
    }
  }

  //--------------------------------------------------------------------------------------------------------------------
  public static xTransfer loadOne(TngTableSql sqlTable, int row)
  {
    // Unlike load, this leaves comparators unchanged.
    TngTableModelSql tableModel = sqlTable.getTableModel();
    TngColumn[] cols = tableModel.getColumns();
    xTransfer t = new xTransfer();
    t.selected = tableModel.hasRowMarkSelect(row);
    t.row = row;
    TngTableRow r = tableModel.getRow(row);
    for (int j=0; j<cols.length; j++)
      t.addData(cols[j].name, r.values[j]);
    return t;
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public int compareTo(xTransfer o)
  {
    // Compares the toString of each key in order, so the ordering is by text: "10" sorts before
    // "9". A key whose value is null on either side throws a NullPointerException. If every key is
    // equal, the result is 0.
    for (String c : comparators)
    {
      String id_this = this.getObject(c).toString();
      String id_comp = o.getObject(c).toString();
      if (id_this.compareTo(id_comp)<0)
        return -1;
      if (id_this.compareTo(id_comp)>0)
        return 1;
    }
    return 0;
  }

}
