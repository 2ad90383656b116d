/*
 * Defines a table view over the SQL table IC6_HODNOTA with 19 columns. These are the common ID,
 * EXPID and TNG_ flags, then PARTABL and PARPOST (both with TngVisualizer(4)), short and long
 * descriptions, four numeric, two text and one date attribute, and finally the action and change
 * columns. initializeUser replaces the model after super.initializeUser() and configures it, and
 * rowOperation passes each operation type on with the title Číselník hodnôt and the table name.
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

public class Table_IC6_HODNOTA extends TngAurigaSqlTable {

  public Table_IC6_HODNOTA() {
    super(xConfig.conn);
  }

  @Override
  public void initializeUser() {
    super.initializeUser();
    tableModel = new TngAurigaSqlTableModel();
    // A length of 19 matches indices 0 to 18, so adding a column means raising it, or the extra
    // assignment throws ArrayIndexOutOfBoundsException.
    TngColumn c[] = new TngColumn[19];
    c[0] = new TngColumnSql("ID", "ID");
    c[1] = new TngColumnSql("EXPID", "EXPID");
    c[2] = new TngColumnSql("Stav-príznak", "TNG_STAV");
    c[3] = new TngColumnSql("Export-príznak", "TNG_EXPORT");
    c[4] = new TngColumnSql("ID Číselníka", "PARTABL", new TngVisualizer(4));
    c[5] = new TngColumnSql("Hodnota", "PARPOST", new TngVisualizer(4));
    c[6] = new TngColumnSql("Krátky popis hodnoty", "TPARLIBC");
    c[7] = new TngColumnSql("Dlhý popis hodnoty", "TPARLIBL");
    // PARVAN1 to PARVAN4 all share the same TngVisualizerBigDecimal(3) argument, so changing one
    // alone makes them render differently.
    c[8] = new TngColumnSql("Numerický atribút 1", "PARVAN1", new TngVisualizerBigDecimal(3));
    c[9] = new TngColumnSql("Numerický atribút 2", "PARVAN2", new TngVisualizerBigDecimal(3));
    c[10] = new TngColumnSql("Numerický atribút 3", "PARVAN3", new TngVisualizerBigDecimal(3));
    c[11] = new TngColumnSql("Numerický atribút 4", "PARVAN4", new TngVisualizerBigDecimal(3));
    c[12] = new TngColumnSql("Textový atribút 1", "PARVAC1");
    c[13] = new TngColumnSql("Textový atribút 2", "PARVAC2");
    c[14] = new TngColumnSql("Dátumový atribút", "PARDATE", new TngVisualizerDate());
    c[15] = new TngColumnSql("Kód akcie", "KODAKCIE", new TngVisualizer(4));
    c[16] = new TngColumnSql("Popis akcie", "POPISAKCIE");
    c[17] = new TngColumnSql("Príznak zmeny", "PRIZNAKZMENY");
    c[18] = new TngColumnSql("Detail zmeny", "DETAILZMENY");
    tableModel.setColumns(c);
    tableModel.setSqlTables("IC6_HODNOTA");
    tableModel.setSqlOrder("ID");
    this.createFilterSet("Číselník hodnôt");
  }

  @Override
  public void rowOperation(int type) {
    super.rowOperation("Číselník hodnôt", "IC6_HODNOTA", type);
  }

}
