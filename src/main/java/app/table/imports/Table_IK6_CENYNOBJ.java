/*
 * Shows the rows of the SQL table IK6_CENYNOBJ in a table view, the widest of the views here at
 * forty-nine columns. The constructor passes the xConfig connection to the superclass.
 * initializeUser replaces the model and fills the column array. Some columns use a plain
 * TngVisualizer, some a date visualizer and some a BigDecimal visualizer with a numeric argument.
 * It then names the table, orders by ID and creates a filter set. rowOperation forwards row
 * actions with the same label and table name.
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

@SuppressWarnings("serial")
public class Table_IK6_CENYNOBJ extends TngAurigaSqlTable
{
	public Table_IK6_CENYNOBJ() {
		super(xConfig.conn);
	}

	@Override
	public void initializeUser()
	{
		super.initializeUser();

		// Built after super.initializeUser(), so this model is the one in place once setup ends.
		tableModel = new TngAurigaSqlTableModel();

		TngColumn [] c;
		// Length 49 covers indices 0 to 48. Adding a column after c[48] means raising this to 50,
		// and inserting one in the middle shifts every later index.
		c = new TngColumn [49];


		c[0] = new TngColumnSql ("ID",                                                         "ID");
		c[1] = new TngColumnSql ("EXPID",                                                      "EXPID");
		// TNG_TYP at index 2 appears in this view only, which pushes TNG_STAV and TNG_EXPORT to
		// indices 3 and 4.
		c[2] = new TngColumnSql ("Typ",                                                        "TNG_TYP");
		c[3] = new TngColumnSql ("Stav-príznak",                                               "TNG_STAV");
		c[4] = new TngColumnSql ("Export-príznak",                                             "TNG_EXPORT");

		c[5] = new TngColumnSql ("Vlastná značka",                                          "ARFQUAL", new TngVisualizer(4));
		// Unlike most code/T_ pairs in these views, this pair has two different header texts. The
		// pairs at 21/22 and 25/26 reuse one header per pair.
		c[6] = new TngColumnSql ("Vlastná značka - popis",                                  "T_ARFQUAL");
		c[7] = new TngColumnSql ("Externý kód položky(EAN)",                               "ARFCEXT");
		c[8] = new TngColumnSql ("Dlhý popis položky",                                      "ARFLIBL");
		c[9] = new TngColumnSql ("Číslo sortimentnej kategórie",                                             "OBJPERE");
		c[10] = new TngColumnSql ("Názov sortimentnej kategórie",                                             "TSOBDESC2");
		
		// Indices 11, 14 and 15 use TngVisualizer(4) without a T_ partner, as do 18, 20, 27 and 28
		// further on.
		c[11] = new TngColumnSql ("Externý kód nákupného variantu",                           "ARFCEXTA", new TngVisualizer(4));
		c[12] = new TngColumnSql ("Začiatok platnosti objednateľného sortimentu",         "ARFADDEB", new TngVisualizerDate());
		c[13] = new TngColumnSql ("Koniec platnosti objednateľného sortimentu",            "ARFADFIN", new TngVisualizerDate());

		c[14] = new TngColumnSql ("Poradové číslo log. variantu pre objednávanie", "ARFUCCEXVL", new TngVisualizer(4));
		c[15] = new TngColumnSql ("Typ logistickej jednotky pre objednávanie",                   "ARFUCTYPUL", new TngVisualizer(4));		

		c[16] = new TngColumnSql ("Kód dodáv. (IČO)",                        "ARFCNUF");
		c[17] = new TngColumnSql ("Názov dodávateľa",                                  "FOULIBL");

		c[18] = new TngColumnSql ("Kód adresy (poradové číslo)",                               "ARFNFILF", new TngVisualizer(4));

		c[19] = new TngColumnSql ("Interné poradové č. ponuky / komerčného kontraktu",                                    "ARFCCNUM");
		c[20] = new TngColumnSql ("Uzol siete(site)",                                 "ARFUCSITE", new TngVisualizer(4));
		c[21] = new TngColumnSql ("Krajina pôvodu položky",                                  "ARFORIG", new TngVisualizer(4));
		c[22] = new TngColumnSql ("Krajina pôvodu položky",                                "T_ARFORIG");
		c[23] = new TngColumnSql ("Kód položky dodávateľa",                                 "ARFREFC");
		c[24] = new TngColumnSql ("Čiarový kód pre objednávanie(EAN)",                       "ARFCEAN");
		c[25] = new TngColumnSql ("DPH",                                                     "ARFCTVA", new TngVisualizer(4));
		c[26] = new TngColumnSql ("DPH",                                                    "T_ARFCTVA");

		c[27] = new TngColumnSql ("Colná nomenklatúra",                         "ARFNDOUAN", new TngVisualizer(4));
		c[28] = new TngColumnSql ("Minimálna objednávka v nákupnom variante",                   "ARFMINCDE", new TngVisualizer(4));

		// From here to index 39, each column uses either TngVisualizerBigDecimal or
		// TngVisualizerDate.
		c[29] = new TngColumnSql ("COOP cena bez DPH",                                "PAFBRUT",  new TngVisualizerBigDecimal(5));
		c[30] = new TngColumnSql ("Začiatok platnosti nákupnej ceny",                                "PAFDEB",  new TngVisualizerDate());
		c[31] = new TngColumnSql ("Koniec platnosti nákupnej ceny",                                "PAFFIN",  new TngVisualizerDate());
		c[32] = new TngColumnSql ("Datum cenovej dohody",                                "PAFDTAR",  new TngVisualizerDate());
		c[33] = new TngColumnSql ("Spotrebná daň v SKK (za SKU)",                                "SPOTRDAN",  new TngVisualizerBigDecimal(5));

		// Indices 34 and 35 pass 2 to TngVisualizerBigDecimal. The other BigDecimal columns, 29,
		// 33, 36 and 39, pass 5.
		c[34] = new TngColumnSql ("Predpokladaná OBCHODNÁ PRIRÁŽKA (100% je MOC bez DPH)",                                "OBCHPRIR",  new TngVisualizerBigDecimal(2));
		c[35] = new TngColumnSql ("Obchodná prirážka v %",                                "PAFMACIB",  new TngVisualizerBigDecimal(2));

		c[36] = new TngColumnSql ("Maximálna MOC",                                "PVFPRIX",  new TngVisualizerBigDecimal(5));
		c[37] = new TngColumnSql ("Dátum začiatku platnosti maximálnej MOC",                                "AVIDDEB",  new TngVisualizerDate());
		c[38] = new TngColumnSql ("Dátum konca platnosti maximálnej MOC",                                "AVIDFIN",  new TngVisualizerDate());

		c[39] = new TngColumnSql ("Jednotková cena",                                "JEDNCENA",  new TngVisualizerBigDecimal(5));
		
		// PRZKOD is the one code column here followed by a T_ column but given no visualizer. The
		// columns from 42 to 44 are also plain.
		c[40] = new TngColumnSql ("Kód príznaku položky",                                "PRZKOD");
		c[41] = new TngColumnSql ("Kód príznaku položky – textový popis",                                "T_PRZKOD");
		c[42] = new TngColumnSql ("Číslo skladu",                                "SKLKOD");
		c[43] = new TngColumnSql ("Ičo pôvodného dodávateľa",                                "KODKONLC");
		c[44] = new TngColumnSql ("Rozbal",                                "RZB");
		// The last four columns repeat the SQL names and headers that close the other views.
		c[45] = new TngColumnSql ("Kód akcie",                            "KODAKCIE", new TngVisualizer(4));
		c[46] = new TngColumnSql ("Popis akcie",                          "POPISAKCIE");
		c[47] = new TngColumnSql ("Príznak zmeny",                        "PRIZNAKZMENY");
		c[48] = new TngColumnSql ("Detail zmeny",                         "DETAILZMENY");


		tableModel.setColumns(c);
		// The table name here must be the same text passed to rowOperation below, which uses the
		// same literal.
		tableModel.setSqlTables("IK6_CENYNOBJ");
		tableModel.setSqlOrder("ID");

		// Runs only after the columns, table and sort order are set on the model.
		createFilterSet("Kontrakty (tovary a ceny)");
	}

	@Override
	public void rowOperation(int operation)
	{
		// Forwards the operation code unchanged, together with the label used for the filter set.
		super.rowOperation("Kontrakty (tovary a ceny)", "IK6_CENYNOBJ", operation);
	}
}
