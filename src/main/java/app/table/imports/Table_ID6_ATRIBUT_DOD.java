/*
 * Defines a table view over the SQL table ID6_ATRIBUT_DOD, the per-supplier attribute rows, in 16
 * columns. These are the common ID, EXPID and TNG_ flags, supplier code and name, attribute class,
 * value code, text and numeric value, a validity start and end date, then the action and change
 * columns. initializeUser builds its model after the superclass setup, and rowOperation forwards
 * each type with the title Dodávatelia (atribúty dodávateľa) and the table name.
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerBigDecimal;
import tangram.swing.table.TngVisualizerDate;

public class Table_ID6_ATRIBUT_DOD extends TngAurigaSqlTable {

  public Table_ID6_ATRIBUT_DOD() {
    super(xConfig.conn);
  }

  @Override
  public void initializeUser() {
    super.initializeUser();
    tableModel = new TngAurigaSqlTableModel();
    // 16 slots, indices 0 to 15, so adding a column needs a larger array.
    TngColumn c[] = new TngColumn[16];
    c[0] = new TngColumnSql("ID", "ID");
    c[1] = new TngColumnSql("EXPID", "EXPID");
    c[2] = new TngColumnSql("Stav-príznak", "TNG_STAV");
    c[3] = new TngColumnSql("Export-príznak", "TNG_EXPORT");
    c[4] = new TngColumnSql("Kód dodávateľa (IČO)", "FOUCNUF");
    c[5] = new TngColumnSql("Názov dodávateľa", "FOULIBL");
    c[6] = new TngColumnSql("Trieda atribútov", "FATCLA");
    c[7] = new TngColumnSql("Poradové číslo alebo kód hodnoty v rámci danej triedy atribútov", "FATATT");
    c[8] = new TngColumnSql("Hodnota atribútu", "FATVALN");
    c[9] = new TngColumnSql("Vlastná číselná hodnota atribútu", "FATVALNUM", new TngVisualizerBigDecimal(4));
    // FATDDEB and FATDFIN bound the attribute's validity, and both get TngVisualizerDate.
    c[10] = new TngColumnSql("Zač. platnosti atribútu", "FATDDEB", new TngVisualizerDate());
    c[11] = new TngColumnSql("Kon. platnosti atribútu", "FATDFIN", new TngVisualizerDate());
    c[12] = new TngColumnSql("Kód akcie", "KODAKCIE", new TngVisualizer(4));
    c[13] = new TngColumnSql("Popis akcie", "POPISAKCIE");
    c[14] = new TngColumnSql("Príznak zmeny", "PRIZNAKZMENY");
    c[15] = new TngColumnSql("Detail zmeny", "DETAILZMENY");
    tableModel.setColumns(c);
    tableModel.setSqlTables("ID6_ATRIBUT_DOD");
    tableModel.setSqlOrder("ID");
    this.createFilterSet("Dodávatelia (atribúty dodávateľa)");
  }

  @Override
  public void rowOperation(int type) {
    super.rowOperation("Dodávatelia (atribúty dodávateľa)", "ID6_ATRIBUT_DOD", type);
  }

}
