/*
 * Defines a Swing table view over the database table IR6_SKTOV, following the same steps as the
 * other import tables. initializeUser first lets the base initialize, then replaces tableModel
 * with a new model holding 21 labelled SQL columns. It then sets the source table and ID ordering
 * and creates a filter set. rowOperation forwards row actions under the same title and table name.
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerDate;

public class Table_IR6_SKTOV
	extends TngAurigaSqlTable
{
	public Table_IR6_SKTOV()
	{
		super(xConfig.conn);
	}

	public void initializeUser()
	{
		super.initializeUser();

		tableModel = new TngAurigaSqlTableModel();

		// 21 slots for indices 0 to 20; adding a column means raising this size as well.
		TngColumn [] columnSet = new TngColumn[21];
		columnSet[0] = new TngColumnSql("ID", 										"ID");
		columnSet[1] = new TngColumnSql("EXPID", 									"EXPID");
		columnSet[2] = new TngColumnSql("Stav-príznak", 							"TNG_STAV");
		columnSet[3] = new TngColumnSql("Export-príznak", 							"TNG_EXPORT");
		columnSet[4] = new TngColumnSql("Kód dodávateľa", 					        "FOUCNUF");

		columnSet[5] = new TngColumnSql("Názov dodávateľa", 				        "FOULIBL");

		columnSet[6] = new TngColumnSql("Kód komerčného kontraktu", 			"FCCNUM");
		// Label strings are shown as they are in the view, example text included; only the second
		// argument has to match a real SQL column.
		columnSet[7] = new TngColumnSql("Kód skupiny artiklov( napr. 1-OM-MLYN_V )", "TGACEXGAT");
        columnSet[8] = new TngColumnSql("Popis skupiny artiklov", 				"TGALIBL");
        columnSet[9] = new TngColumnSql("Počiatočný dátum platnosti skupiny artiklov, môže byť zhodné s Dm kontraktu", 	    "TGAGADEB",  new TngVisualizerDate());
        columnSet[10] = new TngColumnSql("koncový dátum, môže byť zhodný s Dm kontraktu platnosti skupiny artiklov", 			"TGAGAFIN", new TngVisualizerDate());
        columnSet[11] = new TngColumnSql("Externý kód položky(EAN)", 						"ARTCEXR");
		columnSet[12] = new TngColumnSql("Hlavný názov položky+hmotnosť", 					"TSOBDESC");
        columnSet[13] = new TngColumnSql("Poradové číslo logistickej varianty", 			"ARUTYPUL", new TngVisualizer(4) );
        // T_ARUTYPUL repeats the label of ARUTYPUL without a visualizer, the raw-plus-T_ pairing
        // used across these tables.
        columnSet[14] = new TngColumnSql("Poradové číslo logistickej varianty", 			"T_ARUTYPUL");
        columnSet[15] = new TngColumnSql("Začiatok začlenenia položky do skupiny", 		"TGUDDEB", new TngVisualizerDate());
        columnSet[16] = new TngColumnSql("Koniec začlenenia položky do skupiny",           "TGUDFIN", new TngVisualizerDate());

        //pomocné hodnoty pre internú synchronizáciu
        columnSet[17] = new TngColumnSql("Kód akcie", 	"KODAKCIE",  new TngVisualizer(4) );
        columnSet[18] = new TngColumnSql("Popis akcie", 	"POPISAKCIE" );
        columnSet[19] = new TngColumnSql("Príznak zmeny", 	"PRIZNAKZMENY" );
        columnSet[20] = new TngColumnSql("Detail zmeny", 	"DETAILZMENY" );

		tableModel.setColumns(columnSet);
		// Must stay in step with the table-name literal in rowOperation.
		tableModel.setSqlTables("IR6_SKTOV");
        tableModel.setSqlOrder("ID");

        this.createFilterSet("Dod. zľavy (skupiny tovarov)");
	}

	/**
	 * Passes operationCode through unchanged together with the title given to createFilterSet, so
	 * the two title literals must match.
	 */
	public void rowOperation(int operationCode) {
		super.rowOperation("Dod. zľavy (skupiny tovarov)", "IR6_SKTOV", operationCode );
	}
}
