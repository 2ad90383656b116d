/*
 * Serves free-form SQL views. The column list is given as text, or "*" when empty. After the data
 * query runs, the model columns are rebuilt from the ResultSet metadata, one TngColumnSql per
 * result column. A header click orders by the column, and a click with Control held adds the
 * column to a multi-column order.
 */
package tangram.swing.table;

import java.awt.event.MouseEvent;
import java.sql.ResultSetMetaData;

import javax.swing.JTable;

import tangram.library.TngConnection;
import tangram.library.TngUtilities;

public class TngTableModelSqlView extends TngTableModelSql {

  public TngTableModelSqlView (TngConnection connection) {
    super(connection);
  }

  public void setSqlColumns(String sqlColumns) {
    this.sqlColumns = sqlColumns;
  }

  public String createSqlColumns() {
    // Unlike the parent, this leaves SqlColumnIndexes alone. createColumns fills it after the
    // query.
    if (sqlColumns == null || sqlColumns.length() == 0) return("*");
    return sqlColumns;
  }

  protected void prepareData() throws Exception {
    super.prepareData();
    // Must follow super.prepareData because the columns are read from resData's metadata.
    createColumns();
  }

  protected void createColumns() throws Exception {
    ResultSetMetaData resMeta = resData.getMetaData();
    int c = resMeta.getColumnCount();
    TngColumnSql ch;
    TngColumnSql[] columns = new TngColumnSql[c];
    SqlColumnIndexes = new int[c];
    int i;
    for (i = 1; i <= c; i++) {
      // Each column maps straight to its own 1-based result position.
      SqlColumnIndexes[i - 1] = i;
      ch = new TngColumnSql(resMeta.getColumnName(i));
      columns[i - 1] = ch;
    }    
    setColumns(columns);
  }

  public void columnClicked(MouseEvent evt, JTable table, int column) {
    if (!canOrdered(column)) {
      TngUtilities.msgWarning("Nie je možné usporiadať podľa stĺpca <" + getColumnName(column) + ">.");
    } else if (evt.isControlDown()) {
      changeOrderMulti(column);
    } else {
      changeOrderSimple(column);
    }
  }

}
