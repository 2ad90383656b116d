/*
 * Defines a database-backed table view over IA6_ATRIBUT_TOV, the import of links between products
 * and attribute values. The constructor passes the shared xConfig connection to the base class.
 * initializeUser replaces the model with one carrying 17 SQL columns, the IA6_ATRIBUT_TOV source,
 * ordering by ID and a filter set, and rowOperation forwards row actions with the matching label
 * and table name.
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

/**
 * Tabulka importu atributov tovaru (IA6_ATRIBUT_TOV)
 */
public class Table_IA6_ATRIBUT_TOV extends TngAurigaSqlTable {

  /*******************************************************************************************************************
	 * Konstruktor
	 */
	public Table_IA6_ATRIBUT_TOV() {
    // Takes xConfig.conn at construction, the same static field the attribute-class table reads.
    super(xConfig.conn);
  }
	

	/*******************************************************************************************************************
	 * Inicializuj premenne tabulky...
	 */
	@Override
	public void initializeUser() {
    // The new model is assigned after base initialization, so it is the one left in tableModel
    // once this method finishes.
    super.initializeUser();

		// Nastav Table model
		tableModel = new TngAurigaSqlTableModel();
    
    // Definuj stlpce tabulky
		TngColumn[] c = new TngColumn[17];
		
    // There are exactly 17 slots, indices 0 to 16. Adding a column requires enlarging the array as
    // well, or the assignment throws ArrayIndexOutOfBoundsException; an unassigned slot stays
    // null.
    c[0]  = new TngColumnSql("ID",                                                     "ID");
    c[1]  = new TngColumnSql("EXPID",                                                  "EXPID");
    c[2]  = new TngColumnSql("Typ",                                                    "TNG_TYP");
    c[3]  = new TngColumnSql("Stav-príznak",                                           "TNG_STAV");
    c[4]  = new TngColumnSql("Export-príznak",                                         "TNG_EXPORT");
    // Columns 5 to 12 describe the product link: EAN code, product name with weight, attribute
    // class and attribute, the character or numeric value, and the validity range of the link.
    c[5]  = new TngColumnSql("Externý kód položky(EAN)",                               "ARTCEXR");
    c[6]  = new TngColumnSql("Hlavný názov položky+hmotnosť",                          "TSOBDESC");
    c[7]  = new TngColumnSql("Trieda atribútov",                                       "AATCCLA");
    c[8]  = new TngColumnSql("Atribút",                                                "AATCATT");
    c[9]  = new TngColumnSql("Vlastná znaková hodnota atribútu",                       "AATVALN");
    c[10] = new TngColumnSql("Vlastná číselná hodnota atribútu",                       "AATVALNUM",         new TngVisualizerBigDecimal(4));
    // The validity start and end columns use TngVisualizerDate, while the numeric value above uses
    // TngVisualizerBigDecimal built with 4, as in the attribute-class table.
    c[11] = new TngColumnSql("Začiatok platnosti väzby atribútu",                      "AATDDEB",           new TngVisualizerDate());
    c[12] = new TngColumnSql("Koniec platnosti väzby atribútu",                        "AATDFIN",           new TngVisualizerDate());
    // Columns 13 to 16 use the same SQL names as the last four columns of the attribute-class
    // table, so both imports end with the same action and change columns.
    c[13] = new TngColumnSql("Kód akcie",                                              "KODAKCIE",          new TngVisualizer(4));
    c[14] = new TngColumnSql("Popis akcie",                                            "POPISAKCIE");
    c[15] = new TngColumnSql("Príznak zmeny",                                          "PRIZNAKZMENY");
    c[16] = new TngColumnSql("Detail zmeny",                                           "DETAILZMENY");
		
    // Columns are attached first; the source table, ordering and filter set are configured on the
    // populated model.
    tableModel.setColumns(c);

    // SQL tabulka
		tableModel.setSqlTables("IA6_ATRIBUT_TOV");
    // Default usporiadanie podla ID
		tableModel.setSqlOrder("ID");

    // Vytvor sadu filtrov tabulky
    createFilterSet("Tovary (atribúty tovaru)");

  }
	
  
  /*******************************************************************************************************************
	 * Operacie nad riadkami...
	 * @param type   typ operacie
	 */
	@Override
	public void rowOperation(int type) {
    // The label matches the filter set name, and the table name matches the one given to
    // setSqlTables.
    super.rowOperation("Tovary (atribúty tovaru)", "IA6_ATRIBUT_TOV", type);
  }


}
