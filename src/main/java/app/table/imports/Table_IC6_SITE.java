/*
 * Defines the smallest of these import views, over the SQL table IC6_SITE. Its ten columns hold
 * the common ID, EXPID and TNG_ flags, the SITE code with SITEDESC, and the four action and change
 * columns. Setup and row operations follow the same pattern as the sibling tables, keyed by the
 * title Číselník skladov.
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;

public class Table_IC6_SITE extends TngAurigaSqlTable {

  public Table_IC6_SITE() {
    super(xConfig.conn);
  }

  @Override
  public void initializeUser() {
    super.initializeUser();
    tableModel = new TngAurigaSqlTableModel();
    // Ten slots, indices 0 to 9, so keep the length in step with the assignments below.
    TngColumn c[] = new TngColumn[10];
    c[0] = new TngColumnSql("ID", "ID");
    c[1] = new TngColumnSql("EXPID", "EXPID");
    c[2] = new TngColumnSql("Stav-príznak", "TNG_STAV");
    c[3] = new TngColumnSql("Export-príznak", "TNG_EXPORT");
    c[4] = new TngColumnSql("Kód", "SITE", new TngVisualizer(4));
    c[5] = new TngColumnSql("Názov", "SITEDESC");
    c[6] = new TngColumnSql("Kód akcie", "KODAKCIE", new TngVisualizer(4));
    c[7] = new TngColumnSql("Popis akcie", "POPISAKCIE");
    c[8] = new TngColumnSql("Príznak zmeny", "PRIZNAKZMENY");
    c[9] = new TngColumnSql("Detail zmeny", "DETAILZMENY");
    tableModel.setColumns(c);
    tableModel.setSqlTables("IC6_SITE");
    tableModel.setSqlOrder("ID");
    this.createFilterSet("Číselník skladov");
  }

  @Override
  public void rowOperation(int type) {
    super.rowOperation("Číselník skladov", "IC6_SITE", type);
  }

}
