/*
 * Shows the rows of the SQL table ID6_POBOCKA in a table view. The constructor passes the xConfig
 * connection to the superclass. initializeUser defines twenty-five columns, names the table, sorts
 * by ID and creates a filter set. rowOperation forwards row actions to the superclass with the
 * same label and table name.
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerDate;

@SuppressWarnings("serial")
public class Table_ID6_POBOCKA extends TngAurigaSqlTable
{
	public Table_ID6_POBOCKA() {
		super(xConfig.conn);
	}

	@Override
	public void initializeUser()
	{
		super.initializeUser();

		tableModel = new TngAurigaSqlTableModel();

		// Length 25 covers indices 0 to 24, all of which are assigned below.
		TngColumn [] c = new TngColumn [25];

		c[0] = new TngColumnSql ("ID",                                   "ID");
		c[1] = new TngColumnSql ("EXPID",                                "EXPID");
		c[2] = new TngColumnSql ("Stav-príznak",                         "TNG_STAV");
		c[3] = new TngColumnSql ("Export-príznak",                       "TNG_EXPORT");

		c[4] = new TngColumnSql ("Kód dodávateľa (IČO)",                 "FOUCNUF");
		c[5] = new TngColumnSql ("Názov dodávateľa",                     "FOULIBL");
		c[6] = new TngColumnSql ("Kód adresy pobočky(poradové číslo)",   "FFINFILF", new TngVisualizer(4));

		// Columns 7 to 18 form four triples with the same shape: an IČO column, a name column and
		// an address code with TngVisualizer(4). Their SQL prefixes are COMM, LIVR, FACT and REGL.
		c[7] = new TngColumnSql ("IČO pre objednávky",            "COMMCNUF");
		// With c[5], c[11], c[14] and c[17], this is one of five columns that share this header
		// text.
		c[8] = new TngColumnSql ("Názov dodávateľa",       "COMMCIBL");
		c[9] = new TngColumnSql ("Kód adresy pre objednávky",     "FFICOMM", new TngVisualizer(4));

		c[10] = new TngColumnSql ("IČO pre dodávky",            "LIVRCNUF");
		c[11] = new TngColumnSql ("Názov dodávateľa",       "LIVRLIBL");
		c[12] = new TngColumnSql ("Kód adresy pre dodávky",     "FFILIVR", new TngVisualizer(4));

		c[13] = new TngColumnSql ("IČO pre faktúry",            "FACTCNUF");
		c[14] = new TngColumnSql ("Názov dodávateľa",       "FACTLIBL");
		c[15] = new TngColumnSql ("Kód adresy pre faktúry",     "FFIFACT", new TngVisualizer(4));


		c[16] = new TngColumnSql ("IČO pre platby",            "REGLCNUF");
		c[17] = new TngColumnSql ("Názov dodávateľa",       "REGLLIBL");
		c[18] = new TngColumnSql ("Kód adresy pre platby",     "FFIREGL", new TngVisualizer(4));

		// Indices 19 and 20 are the only columns in this view that use TngVisualizerDate.
		c[19] = new TngColumnSql ("Začiatok platnosti",      "FFIDDEB",  new TngVisualizerDate());
		c[20] = new TngColumnSql ("Koniec platnosti",        "FFIDFIN",  new TngVisualizerDate());

		c[21] = new TngColumnSql ("Kód akcie",                "KODAKCIE", new TngVisualizer(4));
		c[22] = new TngColumnSql ("Popis akcie",              "POPISAKCIE");
		c[23] = new TngColumnSql ("Príznak zmeny",            "PRIZNAKZMENY");
		c[24] = new TngColumnSql ("Detail zmeny",             "DETAILZMENY");

		tableModel.setColumns(c);

		tableModel.setSqlTables("ID6_POBOCKA");
		tableModel.setSqlOrder("ID");

		createFilterSet("Dodávatelia (pobočky)");
	}

	@Override
	public void rowOperation(int operation)
	{
		// Uses the label given to createFilterSet and the table name given to setSqlTables.
		super.rowOperation("Dodávatelia (pobočky)", "ID6_POBOCKA", operation);
	}
}
