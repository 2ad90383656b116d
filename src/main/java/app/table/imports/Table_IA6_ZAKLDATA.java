/*
 * Defines a database-backed table view over the SQL table IA6_ZAKLDATA. The constructor hands the
 * shared xConfig.conn connection to TngAurigaSqlTable. initializeUser then builds a fresh model
 * with 52 columns, each pairing a displayed Slovak header with an SQL column name, names the
 * source table, orders by ID and creates a filter set under a title. rowOperation forwards each
 * operation type to the superclass with that same title and table name.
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

public class Table_IA6_ZAKLDATA extends TngAurigaSqlTable {

  public Table_IA6_ZAKLDATA() {
    super(xConfig.conn);
  }

  @Override
  public void initializeUser() {
    // The superclass setup runs first, and whatever it leaves in tableModel is replaced by the new
    // model on the next line, so all column settings must go on this new instance.
    super.initializeUser();
    tableModel = new TngAurigaSqlTableModel();
    // The array length must equal the number of columns assigned below. Indices run 0 to 51, an
    // extra c[52] would throw ArrayIndexOutOfBoundsException, and any slot left unassigned stays
    // null when passed to setColumns.
    TngColumn c[] = new TngColumn[52];
    // ID, EXPID and the TNG_ flag columns lead the list, and KODAKCIE through DETAILZMENY close
    // it, the same frame the other import tables in this package use.
    c[0] = new TngColumnSql("ID", "ID");
    c[1] = new TngColumnSql("EXPID", "EXPID");
    c[2] = new TngColumnSql("Typ", "TNG_TYP");
    c[3] = new TngColumnSql("Stav-príznak", "TNG_STAV");
    c[4] = new TngColumnSql("Export-príznak", "TNG_EXPORT");
    c[5] = new TngColumnSql("Externý kód položky(EAN)", "ARFCEXT");
    c[6] = new TngColumnSql("Hlavný názov položky+hmotnosť", "ARFDESC");
    c[7] = new TngColumnSql("Kód dodáv. (IČO)", "ARFCNUF");
    c[8] = new TngColumnSql("Názov dodávateľa", "FOULIBL");
    c[9] = new TngColumnSql("Kód položky dodávateľa", "ARFREFC");
    c[10] = new TngColumnSql("Kód jazyka", "ARFLANGUE");
    c[11] = new TngColumnSql("Číslo sortimentnej kategórie", "ARFCEXTINP");
    c[12] = new TngColumnSql("Začiatok platnosti čísla sortimentnej kategórie", "ARFDDEB", new TngVisualizerDate());
    c[13] = new TngColumnSql("Koniec platnosti čísla sortimentnej kategórie", "ARFDFIN", new TngVisualizerDate());

    // From here many fields come in pairs with an identical header: the raw column with a
    // TngVisualizer(4) and its T_-prefixed partner. For example, ARFTYPP and T_ARFTYPP both show
    // as Typ položky, so the header alone does not tell them apart.
    c[14] = new TngColumnSql("Typ položky", "ARFTYPP", new TngVisualizer(4));
    c[15] = new TngColumnSql("Typ položky", "T_ARFTYPP");
    c[16] = new TngColumnSql("Povaha položky", "ARFNATU", new TngVisualizer(4));
    c[17] = new TngColumnSql("Povaha položky", "T_ARFNATU");
    c[18] = new TngColumnSql("Pôvodný kód položky (predošlý EAN)", "ARFCENT");
    c[19] = new TngColumnSql("Značka položky", "ARFQUAL", new TngVisualizer(4));
    c[20] = new TngColumnSql("Značka položky", "T_ARFQUAL");

    c[21] = new TngColumnSql("Alkohol?", "ARFALCO", new TngVisualizer(4));
    c[22] = new TngColumnSql("Stupeň alkoholu v %", "ARFDEGR", new TngVisualizerBigDecimal(1));
    c[23] = new TngColumnSql("Min.trvanlivosť/spotreba v dňoch", "ARFDLIM", new TngVisualizer(4));
    c[24] = new TngColumnSql("Typ obalu (obvykle fľaša)", "ARFTYPE", new TngVisualizer(4));
    c[25] = new TngColumnSql("Typ obalu (obvykle fľaša)", "T_ARFTYPE");
    c[26] = new TngColumnSql("Kód certifikátu pôvodu", "ARFCERO");
    c[27] = new TngColumnSql("Kód certifikátu spôsobilosti", "ARFCERC");
    c[28] = new TngColumnSql("Kód zdravotného certifikátu", "ARFAGRS");

    c[29] = new TngColumnSql("Pôvod položky", "ARFREF", new TngVisualizer(4));
    c[30] = new TngColumnSql("Pôvod položky", "T_ARFREF");
    c[31] = new TngColumnSql("Indikátor záruky", "ARFSGAR", new TngVisualizer(4));
    c[32] = new TngColumnSql("Indikátor záruky", "T_ARFSGAR");
    c[33] = new TngColumnSql("Indikátor nebezpečnosti položky", "ARFDANG", new TngVisualizer(4));
    c[34] = new TngColumnSql("Indikátor nebezpečnosti položky", "T_ARFDANG");

    c[35] = new TngColumnSql("Kód skladovej jednotky", "ARFUSTK", new TngVisualizer(4));
    c[36] = new TngColumnSql("Kód skladovej jednotky", "T_ARFUSTK");
    c[37] = new TngColumnSql("Kód fakturačnej jednotky", "ARFUFAC", new TngVisualizer(4));
    c[38] = new TngColumnSql("Kód fakturačnej jednotky", "T_ARFUFAC");
    c[39] = new TngColumnSql("Výrobný kód", "ARFCFAB");
    c[40] = new TngColumnSql("Je položka viditeľná v tovarovom strome", "ARFPRINT", new TngVisualizer(4));
    c[41] = new TngColumnSql("Stav položky", "ARFETAT", new TngVisualizer(4));
    c[42] = new TngColumnSql("Stav položky", "T_ARFETAT");
    c[43] = new TngColumnSql("Jednotka minimálnej trvanlivosti", "ARFUDLV", new TngVisualizer(4));
    c[44] = new TngColumnSql("Minimálna trvalnivosť pre dodávateľa", "ARFPOF", new TngVisualizerBigDecimal(2));
    c[45] = new TngColumnSql("Minimálna trvalnivosť pre sklad", "ARFPOE", new TngVisualizerBigDecimal(2));
    c[46] = new TngColumnSql("Minimálna trvanlivosť pre obchod", "ARFPOV", new TngVisualizerBigDecimal(2));
    c[47] = new TngColumnSql("Minimálna trvanlivosť pre spotrebiteľa", "ARFPOC", new TngVisualizerBigDecimal(2));

    c[48] = new TngColumnSql("Kód akcie", "KODAKCIE", new TngVisualizer(4));
    c[49] = new TngColumnSql("Popis akcie", "POPISAKCIE");
    c[50] = new TngColumnSql("Príznak zmeny", "PRIZNAKZMENY");
    c[51] = new TngColumnSql("Detail zmeny", "DETAILZMENY");
    // The columns are handed to the model only after every slot is filled, and setSqlTables and
    // setSqlOrder then name the IA6_ZAKLDATA table and its ID column.
    tableModel.setColumns(c);
    tableModel.setSqlTables("IA6_ZAKLDATA");
    tableModel.setSqlOrder("ID");
    // This title string is repeated verbatim in rowOperation, so changing one without the other
    // leaves the two different.
    this.createFilterSet("Tovary (základné data)");
  }

  @Override
  public void rowOperation(int type) {
    super.rowOperation("Tovary (základné data)", "IA6_ZAKLDATA", type);
  }

}
