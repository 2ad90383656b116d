/*
 * Defines a table view over the SQL table ID6_ATRIBUT with 18 columns. These are the common ID,
 * EXPID and TNG_ flags, the attribute class code and descriptions, a value code with its type, the
 * character value ATTVALN and the numeric value ATTVALNUM, value descriptions, then the action and
 * change columns. After super.initializeUser() the model is replaced and configured, and
 * rowOperation forwards with the title Dodávatelia (atribúty).
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerBigDecimal;

public class Table_ID6_ATRIBUT extends TngAurigaSqlTable {

  public Table_ID6_ATRIBUT() {
    super(xConfig.conn);
  }

  @Override
  public void initializeUser() {
    super.initializeUser();
    tableModel = new TngAurigaSqlTableModel();
    // 18 slots, indices 0 to 17.
    TngColumn c[] = new TngColumn[18];
    c[0] = new TngColumnSql("ID", "ID");
    c[1] = new TngColumnSql("EXPID", "EXPID");
    c[2] = new TngColumnSql("Stav-príznak", "TNG_STAV");
    c[3] = new TngColumnSql("Export-príznak", "TNG_EXPORT");
    c[4] = new TngColumnSql("Trieda atribútov", "ATCCODE");
    c[5] = new TngColumnSql("Trieda atribútu=V", "ATCUNIQ", new TngVisualizer(4));
    c[6] = new TngColumnSql("Názov atribútu", "TATCLIBL");
    c[7] = new TngColumnSql("Znakový popis triedy atribútov na 20 znakov", "TATCLIBC");
    c[8] = new TngColumnSql("Poradové číslo (alebo kód) hodnoty v rámci triedy atribútov", "ATTCODE");
    // The header says 1 marks a character value and 2 a numeric one, so a row's value sits in
    // ATTVALN or ATTVALNUM accordingly, yet both columns are always listed.
    c[9] = new TngColumnSql("Typ hodnoty: 1..znaková, 2..numerická", "ATTTYPVAL", new TngVisualizer(4));
    c[10] = new TngColumnSql("Vlastná znaková hodnota atribútu", "ATTVALN");
    c[11] = new TngColumnSql("Vlastná číselná hodnota atribútu", "ATTVALNUM", new TngVisualizerBigDecimal(4));
    c[12] = new TngColumnSql("Znakový popis typu atribútov na 30 znakov", "TATTLIBL");
    c[13] = new TngColumnSql("Znakový popis typu atribútov na 20 znakov", "TATTLIBC");
    c[14] = new TngColumnSql("Kód akcie", "KODAKCIE", new TngVisualizer(4));
    c[15] = new TngColumnSql("Popis akcie", "POPISAKCIE");
    c[16] = new TngColumnSql("Príznak zmeny", "PRIZNAKZMENY");
    c[17] = new TngColumnSql("Detail zmeny", "DETAILZMENY");
    tableModel.setColumns(c);
    tableModel.setSqlTables("ID6_ATRIBUT");
    tableModel.setSqlOrder("ID");
    this.createFilterSet("Dodávatelia (atribúty)");
  }

  @Override
  public void rowOperation(int type) {
    super.rowOperation("Dodávatelia (atribúty)", "ID6_ATRIBUT", type);
  }

}
