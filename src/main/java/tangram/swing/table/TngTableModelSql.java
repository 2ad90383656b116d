/*
 * Shows rows read through a TngConnection in a Swing table. Columns of type TngColumnSql are
 * joined into one SELECT over sqlTables, with a join, a main and an extra filter and an ORDER BY.
 * prepareData runs a COUNT(*) with the same filters, then runs the data query and keeps its
 * ResultSet open in resData. getRowValues reads an ordinary row by moving resData to its position.
 * A row carrying an editId is read again by a separate single-row SELECT on stmtRow. The first SQL
 * column is the key for per-row and marked-row WHERE filters and for DELETE.
 */
package tangram.swing.table;

import java.awt.Point;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;

import tangram.library.TngConnection;
import tangram.library.TngOrder;
import tangram.library.TngUtilities;

public class TngTableModelSql extends TngTableModel {

  public TngTableModelSql () {
    super();
    setMarkUnorderedColumn(true);
  }

  public TngTableModelSql (TngConnection connection) {
    // Chains to the no-arg constructor so the mark setting applies here too.
    this();
    this.connection = connection;
  }

  @Override
  public void close() {
    // Both statements are closed through the connection and then set to null, so a later
    // connectStmt starts from null statements.
    closeStmt(stmtData);
    closeStmt(stmtRow);
    stmtData = null;
    stmtRow  = null;
  }

  public String toString() {
    String h = "Selekt:\n" + getSqlSelect() + "\n\n";
    h += "Kľúčový stĺpec: " + sqlKeyColumn + 
         " (" + sqlKeyColumnIdx + ")\n";
    h += "Hlavná tabuľka: " + getMainSqlTable() + "\n";
    h += super.toString();
    return h;
  }

  protected void closeStmt(Statement stmt) {
    // Without a connection nothing is closed, so close() on a model that has no connection simply
    // skips the statements.
    if (connection != null) 
      connection.close(stmt);
  }

  protected void closeResult(ResultSet res) {
    if (connection != null) 
      connection.close(res);
  }

  public TngConnection getConnection() {
    return connection;
  }

  public void setConnection(TngConnection connection) {
    this.connection = connection;
  }

  public String getSqlTables() {
    return sqlTables;
  }

  public void setSqlTables(String sqlTables) {
    this.sqlTables = sqlTables;
  }

  public String getSqlFilterJoin() {
    return sqlFilterJoin;
  }

  public void setSqlFilterJoin(String sqlFilterJoin) {
    this.sqlFilterJoin = sqlFilterJoin;
  }

  public String getSqlFilterMain() {
    return sqlFilterMain;
  }

  public void setSqlFilterMain(String sqlFilterMain) {
    this.sqlFilterMain = sqlFilterMain;
  }

  public String getSqlFilterExt() {
    return sqlFilterExt;
  }

  public void setSqlFilterExt(String sqlFilterExt) {
    this.sqlFilterExt = sqlFilterExt;
  }

  public String getSqlOrder() {
    return sqlOrder;
  }

  public void setSqlOrder(String sqlOrder) {
    this.sqlOrder = sqlOrder;
  }

  public String getSqlSelect() {
    return sqlSelect;
  }

  public String getSqlColumns() {
    return sqlColumns;
  }

  public String getSqlKeyColumn() {
    return sqlKeyColumn;
  }  

  public String createSqlColumns() {
    // Also fills SqlColumnIndexes with each model column's 1-based ResultSet position, where 0
    // means the column is not read from SQL. Example: columns [sql A, plain, sql B] give the list
    // "A,B" and the indexes [1,0,2]. The result is null when no column is a TngColumnSql.
    SqlColumnIndexes = new int[columns.length];
    int i, i0;
    String cols = null;
    for (i = 0, i0 = 0; i < columns.length; i++) {
      SqlColumnIndexes[i] = 0;
      if (columns[i] instanceof TngColumnSql) {
        i0++;
        SqlColumnIndexes[i] = i0;
        if (i0 == 1) 
          cols = ((TngColumnSql) columns[i]).getSqlColumn();
        else  
          cols += "," + ((TngColumnSql) columns[i]).getSqlColumn();
      }
    }
    return cols;
  }

  protected int findSqlKeyColumn() {
    // The first TngColumnSql column is the key. The result is -1 when there is no such column or
    // columns is unset.
    if (columns == null) return -1;
    for (int i = 0; i < columns.length; i++)
      if (columns[i] instanceof TngColumnSql) 
        return i;
    return -1;
  }

  public String createSqlSelect() {
    // Returns null when no tables are set or no SQL column exists, and prepareData then stops
    // without querying. The key column and its index are recomputed on every build.
    if (sqlTables == null) return null;
    sqlColumns = createSqlColumns();
    sqlKeyColumnIdx = findSqlKeyColumn();
    if (sqlKeyColumnIdx < 0) {
      sqlKeyColumn = null;
    } else {  
      sqlKeyColumn = ((TngColumnSql) columns[sqlKeyColumnIdx]).getSqlColumn();
    }
    if (sqlColumns == null || sqlColumns.length() == 0) return null;
    String select = "SELECT " + sqlColumns + "\n" +
                    "FROM " + sqlTables;
    // where3 merges the three filters into the WHERE part. The count query builds its WHERE part
    // the same way.
    select += TngUtilities.where3(sqlFilterJoin, sqlFilterMain, sqlFilterExt);
    if (sqlOrder != null && sqlOrder.length() > 0) 
      select += "\nORDER BY " + sqlOrder;
    return select;
  }  

  // vytvorí select z jedného riadka - slúži pre DML operácie
  protected String createSqlSelectRowEdited(Object editId) {
    // Reuses sqlColumns from the last createSqlSelect, so the edited row's values fall into the
    // same SqlColumnIndexes positions. Only the join filter is kept, and the row filter replaces
    // the main and extra filters.
    String filterRow = createSqlFilterRowEdited(editId);
    if (sqlTables == null || filterRow == null) return null;
    String select = "SELECT " + sqlColumns + "\n" +
                    "FROM " + sqlTables;
    select += TngUtilities.where2(sqlFilterJoin, filterRow);
    return select;
  }

  // vytvorí filter na jeden editovaný riadok
  public String createSqlFilterRowEdited(Object editId) {
    if (editId == null) return null;
    // The string form of editId is taken as the whole row condition.
    return editId.toString();
  } 

  // vytvorí-vráti filter (časť where) na jeden riadok
  public String createSqlFilterRow(int row) {
    if (sqlKeyColumn == null) return null;
    String keyValue = getRowKeyValue(row);
    if (keyValue == null) return null;
    // Example: key column ID and value O'Neil give ID='O''Neil'.
    return (sqlKeyColumn + "=" + keyValue);
  }

  public String getRowKeyValue(int row) {
    // sqlKeyColumnIdx must already be set by createSqlSelect. Every key value is quoted as a
    // string literal, whatever its SQL type.
    Object o = getObject(row, sqlKeyColumnIdx);
    if (o == null) return null;
    // apostrofy v hodnote sa zdvoja, aby nevznikol chybný SQL literál
    return "'" + o.toString().replace("'", "''") + "'";
  }
  
  // vráti filter na všetky vybrané riadky
  public String getSqlFilterMarked() {
    int count = 0, irow, row;
    if (getCountMarkSelect() == 0 || sqlKeyColumn == null) return null;
    StringBuilder flt = new StringBuilder();
    Iterator<Integer> e = getIteratorMarkSelect();
    while (e.hasNext()) {
      irow = e.next();
      // Each marked internal row is converted with getTabularRow before its key is read, the same
      // conversion doEraseRow uses.
      row  = getTabularRow(irow);
      if (count > 0) flt.append(",");
      flt.append(getRowKeyValue(row));
      count++;
    }
    if (count == 0) return null;
    // Example: one marked row gives ID='5', and three give ID IN('5','7','9').
    if (count == 1) 
      return (sqlKeyColumn + "=" + flt.toString());
    else 
      return (sqlKeyColumn + " IN(" + flt.toString() + ")");
  }  

  // vytvorí select pre určenie celkového počtu riadkov
  public String createSqlCount() {
    if (sqlTables == null) return null;
    // There is no ORDER BY here. The filters match createSqlSelect, so the count agrees with the
    // rows it returns.
    String select = "SELECT COUNT(*)\n" +
                    "FROM " + sqlTables;
    select += TngUtilities.where3(sqlFilterJoin, sqlFilterMain, sqlFilterExt);
    return select;
  }

  protected void connectStmt() throws Exception {
    // Drops the previous data ResultSet before the statements are recreated. A missing connection
    // throws here, before any SQL is built.
    closeResult(resData);
    resData = null;
    if (connection == null) 
      throw new Exception("Connection is NULL");
    // vytvorenie a pripojenie statementov
    stmtData = connection.execStatement(stmtData, null, true);
    stmtRow  = connection.execStatement(stmtRow, null, false);
  }

  protected int calcRows() throws Exception {
    ResultSet res = null; 
    try {
      String select = createSqlCount();
      // Runs the count on stmtRow and reads the first column of its single row. The ResultSet is
      // closed in finally, even when reading fails.
      stmtRow = connection.execStatement(stmtRow, select);
      res = stmtRow.getResultSet();
      res.next();
      return res.getInt(1); // vráti prvú hodnotu - t.j číslo 
    } finally {
      closeResult(res);
    }
  }

  protected void prepareData() throws Exception {
    connectStmt();

    // vytvorenie SQL
    sqlSelect = createSqlSelect();
    if (sqlSelect == null) return;

    // zistenie celkového počtu riadkov
    countRows = calcRows();
    // Example: a count of 250000 exceeds 200000, so a warning is shown, the query is wrapped to
    // keep rows with rownum up to 200000, and countRows becomes 200000.
    if (countRows > TngTableModelSql.MAX_ROWS_LIMIT_SHOW) {
      TngUtilities.msgWarning("V tabuľke je príliš veľa záznamov, zobrazí sa len prvých " + MAX_ROWS_LIMIT_SHOW + " záznamov.");
      sqlSelect = "SELECT * FROM (" + sqlSelect + ") WHERE rownum<=" + MAX_ROWS_LIMIT_SHOW;
      countRows = MAX_ROWS_LIMIT_SHOW;
    }

    // vykonanie SQL
    stmtData = connection.execStatement(stmtData, sqlSelect);
    // resData stays open after this method so getRowValues can position it for each row. In this
    // class only the next connectStmt closes it.
    resData = stmtData.getResultSet();
  }

  protected void getRowValues(TngTableRow r) {   
    // Errors in both branches are logged, not thrown, so a failed row keeps whatever values it
    // already had. An edited row that the single-row select no longer finds is cleared.
    if (r.editId != null) { // editovaný záznam sa načíta samostatným selectom
      ResultSet res = null;
      try {
        String select = createSqlSelectRowEdited(r.editId);
        stmtRow = connection.execStatement(stmtRow, select);
        res = stmtRow.getResultSet();
        if (res.next()) fetchRow(res, r.values); else r.clearValues();
      } catch (Throwable e) {
        TngUtilities.exceptionLog(e);
      } finally {
        closeResult(res);
      }
    } else { // inak sa záznam načíta z hlavného resultsetu
      try {
        // irow is 0-based and ResultSet.absolute is 1-based, hence the +1. absolute also needs a
        // scrollable ResultSet.
        resData.absolute(r.irow + 1);
        fetchRow(resData, r.values);
      } catch (Throwable e) {
        TngUtilities.exceptionLog(e);
      }
    }
  }

  protected void fetchRow(ResultSet res, Object[] o) {
    int i, idx;
    // Copies only columns with a nonzero SqlColumnIndexes entry and leaves the other values
    // untouched. A java.sql.Date is read again as a Timestamp to keep the time of day. A column
    // that fails to read stores the exception itself as its value.
    for (i = 0; i < countColumns; i++) {
      idx = SqlColumnIndexes[i];
      if (idx > 0) {
        try {
          o[i] = res.getObject(idx);
          if (o[i] instanceof Date) o[i] = res.getTimestamp(idx);
        } catch (Throwable e) {
          o[i] = e;
        }
      }
    }
  }

  protected void doEraseRow(TngTableRow r) throws Exception {
    // Deletes by key in the main table and commits at once. It throws when no key or filter
    // exists, and the message gives the 1-based row number.
    if (sqlKeyColumn == null) throw new Exception("Nie je definovaný kľúčový stĺpec, zmazanie záznamu nie je možné");
    int row = getTabularRow(r.irow);
    String flt = createSqlFilterRow(row);
    if (flt == null || flt.length() == 0) throw new Exception("Nie je známy filter na zmazanie " + (row + 1) + ". záznamu");
    connection.exec("DELETE FROM " + getMainSqlTable() + " WHERE " + flt);
    connection.commit();
  }

  public String getMainSqlTable() {
    if (sqlTables == null || sqlTables.length() == 0) return null;
    // Example: "EMP e, DEPT d" gives "EMP e" with its alias, "EMP" gives "EMP", and a FROM part
    // that starts with '(' gives null.
    if (sqlTables.charAt(0) == '(') return null;  // ak je to vnoreny select
    if (sqlTables.indexOf(',') < 0) return sqlTables; // ak je to len jedna tabulka
    String[] tables = sqlTables.split(",");
    return tables[0].trim();
  }

  public void changeOrderSimple(int column) {
    if (canOrdered(column)) {
      // The ORDER BY uses the column's name, not its SQL expression. The new order reaches the
      // database only when createSqlSelect runs again.
      sqlOrder = TngOrder.changeOrderSimple(sqlOrder, columns[column].name);
    }
  }

  public void changeOrderMulti(int column) {
    if (canOrdered(column)) {
      sqlOrder = TngOrder.changeOrderMulti(sqlOrder, columns[column].name);
    }
  }

  public int findInOrder(int column, Point p) {
    // An out-of-range column gives 0.
    if (column < 0 || column >= columns.length) return 0;
    return TngOrder.findInOrder(sqlOrder, columns[column].name, p);
  }

  private   String sqlTables;
  protected String sqlColumns;
  private   String sqlKeyColumn;
  private   int    sqlKeyColumnIdx;
  private   String sqlFilterJoin;
  private   String sqlFilterMain;
  private   String sqlFilterExt;
  private   String sqlOrder;
  private   String sqlSelect;
  /**
   * stmtData runs the main select. stmtRow is reused for the count and for single-row reads.
   */
  private   Statement stmtData;
  private   Statement stmtRow;
  private   TngConnection connection;
  protected ResultSet resData;
  /**
   * Holds the 1-based ResultSet position of each model column, or 0 when the column is not read
   * from SQL.
   */
  protected int[] SqlColumnIndexes;
  public static final int MAX_ROWS_LIMIT_SHOW = 200000;

}
