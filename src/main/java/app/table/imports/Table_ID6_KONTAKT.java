/*
 * Shows the rows of the SQL table ID6_KONTAKT in a table view, built the same way as the other
 * views here. The superclass gets the xConfig connection. initializeUser sets up twenty-six
 * columns over that table, sorted by ID, then creates a filter set. rowOperation passes row
 * actions to the superclass with the matching label and table name.
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;

@SuppressWarnings("serial")
public class Table_ID6_KONTAKT extends TngAurigaSqlTable
{
    public Table_ID6_KONTAKT() {
		super(xConfig.conn);
	}

	@Override
	public void initializeUser()
	{
		super.initializeUser();
		
		// Created after super.initializeUser() runs, so this model is the one in place when
		// initialization ends.
		tableModel = new TngAurigaSqlTableModel();

		TngColumn [] c;
		// Length 26 covers indices 0 to 25; inserting a column means raising the length and
		// shifting every later index by one.
		c = new TngColumn [26];

		c[0] = new TngColumnSql ("ID",                                   "ID");
		c[1] = new TngColumnSql ("EXPID",                                "EXPID");
		c[2] = new TngColumnSql ("Stav-príznak",                         "TNG_STAV");
		c[3] = new TngColumnSql ("Export-príznak",                       "TNG_EXPORT");
		c[4] = new TngColumnSql ("Kód dodávateľa (IČO)",                 "FOUCNUF");
		c[5] = new TngColumnSql ("Názov dodávateľa",                     "FOULIBL");
		// The address code at index 6 and the contact number at index 7 use TngVisualizer(4) but
		// have no T_ partner column.
		c[6] = new TngColumnSql ("Kód adresy(poradové číslo)",           "CCTADRE", new TngVisualizer(4));
		
		c[7] = new TngColumnSql ("Poradové číslo kontaktu",              "CCTID", new TngVisualizer(4));
		c[8] = new TngColumnSql ("Meno kontaktu",                        "CCTCONT");
		c[9] = new TngColumnSql ("Oslovenie",                            "CCTANR", new TngVisualizer(4));
		// Code and T_ columns come in three pairs sharing header text, at 9/10, 11/12 and 13/14;
		// only the SQL names tell them apart.
		c[10] = new TngColumnSql ("Oslovenie",                            "T_CCTANR");
		c[11] = new TngColumnSql ("Pozícia",                              "CCTPOS", new TngVisualizer(4));
		c[12] = new TngColumnSql ("Pozícia",                              "T_CCTPOS");
		c[13] = new TngColumnSql ("Kód predvoľby krajiny",                "CCTLAND", new TngVisualizer(4));
		c[14] = new TngColumnSql ("Kód predvoľby krajiny",                "T_CCTLAND");
		// The seven phone, fax and mail columns from 15 to 21 use no visualizer.
		c[15] = new TngColumnSql ("Telex",                                "CCTTELX");
		c[16] = new TngColumnSql ("IP telefónne číslo",                   "CCTTELP");
		c[17] = new TngColumnSql ("Fax",                                  "CCTTELC");
		c[18] = new TngColumnSql ("Email",                                "CCTMAIL");
		c[19] = new TngColumnSql ("Tel.č. ústredne",                      "CCTPHOSTD");
		c[20] = new TngColumnSql ("Priama telefónna linka",               "CCTPHODIR");
		c[21] = new TngColumnSql ("Mobilný telefón",                      "CCTPHOMOB");
		// The closing four columns, KODAKCIE through DETAILZMENY, repeat the same SQL names and
		// headers used at the end of the other views.
		c[22] = new TngColumnSql ("Kód akcie",                            "KODAKCIE", new TngVisualizer(4));
		c[23] = new TngColumnSql ("Popis akcie",                          "POPISAKCIE");
		c[24] = new TngColumnSql ("Príznak zmeny",                        "PRIZNAKZMENY");
		c[25] = new TngColumnSql ("Detail zmeny",                         "DETAILZMENY");

		tableModel.setColumns(c);

		tableModel.setSqlTables("ID6_KONTAKT");
		tableModel.setSqlOrder("ID");
		
		createFilterSet("Dodávatelia (kontakty)");
	}

	@Override
	public void rowOperation(int operation)
	{
		// Uses the same label text as createFilterSet and the same table name as setSqlTables.
		super.rowOperation("Dodávatelia (kontakty)", "ID6_KONTAKT", operation);
	}
}
