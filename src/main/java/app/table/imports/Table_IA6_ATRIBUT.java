/*
 * Defines a database-backed table view over the IA6_ATRIBUT import table, which holds attribute
 * classes and their values. The constructor passes the shared connection from xConfig to the base
 * class. initializeUser then builds a fresh model with 19 SQL columns, the source table and an ID
 * ordering, and registers a filter set. rowOperation forwards row actions to the base class with
 * the same label and table name.
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerBigDecimal;

/**
 * Tabulka importu atributov tovarov (IA6_ATRIBUT)
 */
public class Table_IA6_ATRIBUT extends TngAurigaSqlTable {

  /*******************************************************************************************************************
	 * Konstruktor
	 */
	public Table_IA6_ATRIBUT() {
    // The connection comes from the static field xConfig.conn, so each instance gets whatever
    // connection object that field holds when the table is constructed.
    super(xConfig.conn);
  }
	

	/*******************************************************************************************************************
	 * Inicializuj premenne tabulky...
	 */
	@Override
	public void initializeUser() {
    // Base initialization runs first and the model is assigned afterwards, so the model built here
    // is the one tableModel holds when this method returns.
    super.initializeUser();
		
    // Nastav Table model
		tableModel = new TngAurigaSqlTableModel();		
    // Definuj stlpce tabulky
		TngColumn[] c = new TngColumn[19];

    // Each TngColumnSql pairs a header label with an SQL column name. The array has exactly 19
    // slots, indices 0 to 18, so adding a column means enlarging the array too, or the assignment
    // throws ArrayIndexOutOfBoundsException; a slot left unassigned would stay null.
    c[0]  = new TngColumnSql("ID",                                                      "ID");
    c[1]  = new TngColumnSql("EXPID",                                                   "EXPID");
    c[2]  = new TngColumnSql("Typ",                                                     "TNG_TYP");
    c[3]  = new TngColumnSql("Stav-príznak",                                            "TNG_STAV");
    c[4]  = new TngColumnSql("Export-príznak",                                          "TNG_EXPORT");
    c[5]  = new TngColumnSql("Trieda atribútov",                                        "ATCCODE");
    // Columns 6, 10 and 15 take a TngVisualizer and column 12 a TngVisualizerBigDecimal, each
    // built with 4; the remaining columns pass no visualizer.
    c[6]  = new TngColumnSql("Trieda atribútu=V",                                       "ATCUNIQ",         new TngVisualizer(4));
    c[7]  = new TngColumnSql("Názov atribútu",                                          "TATCLIBL");
    c[8]  = new TngColumnSql("Znakový popis triedy atribútov na 20 znakov",             "TATCLIBC");
    c[9]  = new TngColumnSql("Poradové číslo (alebo kód) hodnoty v rámci triedy atribútov", "ATTCODE");
    // The header text documents ATTTYPVAL as 1 for character and 2 for numeric, which matches the
    // separate character column ATTVALN and numeric column ATTVALNUM that follow.
    c[10] = new TngColumnSql("Typ hodnoty: 1..znaková, 2..numerická",                   "ATTTYPVAL",       new TngVisualizer(4));
    c[11] = new TngColumnSql("Vlastná znaková hodnota atribútu",                        "ATTVALN");
    c[12] = new TngColumnSql("Vlastná číselná hodnota atribútu",                        "ATTVALNUM",       new TngVisualizerBigDecimal(4));
    c[13] = new TngColumnSql("Znakový popis typu atribútov na 30 znakov",               "TATTLIBL");
    c[14] = new TngColumnSql("Znakový popis typu atribútov na 20 znakov",               "TATTLIBC");
    c[15] = new TngColumnSql("Kód akcie",                                               "KODAKCIE",        new TngVisualizer(4));
    c[16] = new TngColumnSql("Popis akcie",                                             "POPISAKCIE");
    c[17] = new TngColumnSql("Príznak zmeny",                                           "PRIZNAKZMENY");
    c[18] = new TngColumnSql("Detail zmeny",                                            "DETAILZMENY");

		// Columns are attached before the source table and ordering are set, and the filter set is
		// created only once the model is fully configured.
		tableModel.setColumns(c);
    // SQL tabulka
		tableModel.setSqlTables("IA6_ATRIBUT");
    // Default usporiadanie podla ID
		tableModel.setSqlOrder("ID");
  
    // Vytvor sadu filtrov tabulky
    createFilterSet("Tovary (atribúty)");
  }

  
  /*******************************************************************************************************************
	 * Operacie nad riadkami...
	 * @param type   typ operacie
	 */
	@Override
	public void rowOperation(int type) {
    // The base class receives the table name given to setSqlTables and the same label that was
    // used for the filter set.
    super.rowOperation("Tovary (atribúty)", "IA6_ATRIBUT", type);
  }


}
