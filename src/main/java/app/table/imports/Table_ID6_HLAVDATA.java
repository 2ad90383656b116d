/*
 * Shows the rows of the SQL table ID6_HLAVDATA in a table view. The constructor hands the shared
 * xConfig connection to the superclass. initializeUser builds a new model with nineteen columns,
 * names the source table, sorts by ID and creates a filter set. rowOperation forwards each row
 * action to the superclass with the same label and table name.
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;

@SuppressWarnings("serial")
public class Table_ID6_HLAVDATA extends TngAurigaSqlTable
{
    public Table_ID6_HLAVDATA() {
		super(xConfig.conn);
	}

	@Override
	public void initializeUser()
	{
		super.initializeUser();
		
		// Assigned after super.initializeUser(), so this model is the one in place when the method
		// returns, whatever the superclass set.
		tableModel = new TngAurigaSqlTableModel();

		TngColumn [] c;
		// Length 19 covers indices 0 to 18; a slot left unassigned would stay null in the array
		// given to setColumns.
		c = new TngColumn [19];

		c[0] = new TngColumnSql ("ID",                     "ID");
		c[1] = new TngColumnSql ("EXPID",                  "EXPID");
		c[2] = new TngColumnSql ("Stav-príznak",           "TNG_STAV");
		c[3] = new TngColumnSql ("Export-príznak",         "TNG_EXPORT");
		c[4] = new TngColumnSql ("Kód dodávateľa (IČO)",   "FOUCNUF");
		c[5] = new TngColumnSql ("Názov dodávateľa",       "FOULIBL");
		c[6] = new TngColumnSql ("Povaha dodávateľa",      "FOUNAT", new TngVisualizer(4));
		// Each code column with TngVisualizer(4) here is followed by a T_ column with the same
		// header text, so headers do not identify columns uniquely. FOUTAXE at index 12 has no T_
		// partner.
		c[7] = new TngColumnSql ("Povaha dodávateľa",      "T_FOUNAT");
		c[8] = new TngColumnSql ("Kód jazyka",             "FOULANG", new TngVisualizer(4));
		c[9] = new TngColumnSql ("Kód jazyka",             "T_FOULANG");
		c[10] = new TngColumnSql ("Kód štátu",             "FOUPAYS", new TngVisualizer(4));
		c[11] = new TngColumnSql ("Kód štátu",             "T_FOUPAYS");
		c[12] = new TngColumnSql ("Príznak platcu DPH",     "FOUTAXE", new TngVisualizer(4));

		c[13] = new TngColumnSql ("DIČ",                    "FOUCFIS2");
		c[14] = new TngColumnSql ("IČO pre DPH",             "FOUCFIS1");
		c[15] = new TngColumnSql ("Kód akcie",                "KODAKCIE", new TngVisualizer(4));
		c[16] = new TngColumnSql ("Popis akcie",              "POPISAKCIE");
		c[17] = new TngColumnSql ("Príznak zmeny",            "PRIZNAKZMENY");
		c[18] = new TngColumnSql ("Detail zmeny",             "DETAILZMENY");

		tableModel.setColumns(c);

		tableModel.setSqlTables("ID6_HLAVDATA");
		tableModel.setSqlOrder("ID");
		
		createFilterSet("Dodávatelia (hlavné data)");
	}

	@Override
	public void rowOperation(int operation)
	{
		// The label matches the one given to createFilterSet.
		super.rowOperation("Dodávatelia (hlavné data)", "ID6_HLAVDATA", operation);
	}
}
