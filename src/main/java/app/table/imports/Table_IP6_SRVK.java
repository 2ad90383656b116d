/*
 * Defines a Swing table view over the database table IP6_SRVK, built on TngAurigaSqlTable and the
 * connection held in xConfig.conn. The constructor hands that connection to the base class.
 * initializeUser lets the base initialize, installs a fresh TngAurigaSqlTableModel, and describes
 * 84 columns as label and SQL-column pairs with optional visualizers. It then names the source
 * table and its ID ordering, and creates a filter set under a title. rowOperation forwards row
 * actions to the base class with the same title and table name, so those two literals tie the
 * filter set and row actions to this one table.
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
 * One view of IP6_SRVK; all table-specific detail lives in initializeUser and rowOperation, and
 * everything else is inherited.
 */
public class Table_IP6_SRVK
	extends TngAurigaSqlTable
{
	/**
	 * Whatever the static xConfig.conn holds when this constructor runs is what the base class
	 * receives for this view.
	 */
	public Table_IP6_SRVK()
	{
		super(xConfig.conn);
	}

	/**
	 * Overrides the base initialization hook; the base call must stay first, because the
	 * assignment to tableModel below replaces any model the base may have set, and every later
	 * setter works on the new one.
	 */
	public void initializeUser()
	{
		super.initializeUser();

		// Fresh model; the column set, table name and order given below all go into this instance,
		// not into any model created earlier.
		tableModel = new TngAurigaSqlTableModel();

		// The size must equal the highest index assigned plus one, here 84 for indices 0 to 83.
		// Adding a column without raising it throws ArrayIndexOutOfBoundsException, and a larger
		// size leaves null slots that are still handed to setColumns.
		TngColumn [] columnSet = new TngColumn[84];
		// Each TngColumnSql pairs a display label, the first argument, with the SQL column it
		// reads, the second; the first four columns, ID, EXPID, TNG_STAV and TNG_EXPORT, open the
		// sibling tables IR6_SKTOV and IR6_ZLAVA the same way.
		columnSet[0] = new TngColumnSql("ID", 										"ID");
		columnSet[1] = new TngColumnSql("EXPID", 									"EXPID");
		columnSet[2] = new TngColumnSql("Stav-príznak", 							"TNG_STAV");
		columnSet[3] = new TngColumnSql("Export-príznak", 							"TNG_EXPORT");
		columnSet[4] = new TngColumnSql("Kód dodávateľa (IČO)", 					"FOUCNUF");
		columnSet[5] = new TngColumnSql("Názov dodávateľa", 						"FOULIBL");
        columnSet[6] = new TngColumnSql("Popis servisného kontraktu", 				"FCSLIB");
        // The optional third argument chooses how values are rendered; date columns such as
        // FCSDDEB and FCSDFIN take TngVisualizerDate.
        columnSet[7] = new TngColumnSql("Začiatok platnosti servisného kontraktu", 	"FCSDDEB",  new TngVisualizerDate());
        columnSet[8] = new TngColumnSql("Koniec platnosti servisného kontraktu", 	"FCSDFIN", new TngVisualizerDate());
        // TngVisualizer(4) is built separately for each column that uses it, so changing how one
        // column is shown touches only its own constructor call.
        columnSet[9] = new TngColumnSql("Uzol sieťe(site)", 						"LISSITE", new TngVisualizer(4) );
        columnSet[10] = new TngColumnSql("Spôsob komunikácie pre objednávky", 			"LISCOMC", new TngVisualizer(4) );
        // Columns come in pairs here: the raw value LISCOMC with a visualizer, then a T_ prefixed
        // column with the same label and none. The same pattern repeats for LISCOMR, LISCOMF,
        // LISTLIV and FCSCOMM.
        columnSet[11] = new TngColumnSql("Spôsob komunikácie pre objednávky", 			"T_LISCOMC");

        columnSet[12] = new TngColumnSql("Spôsob komunikácie pre dodávky", 			"LISCOMR", new TngVisualizer(4) );
        columnSet[13] = new TngColumnSql("Spôsob komunikácie pre dodávky", 			"T_LISCOMR");

        columnSet[14] = new TngColumnSql("Spôsob komunikácie pre faktúry", 			"LISCOMF", new TngVisualizer(4) );
        columnSet[15] = new TngColumnSql("Spôsob komunikácie pre faktúry", 			"T_LISCOMF");

        columnSet[16] = new TngColumnSql("Príznak typu záznamu", 				        "CSFFLAG", new TngVisualizer(4) );
        columnSet[17] = new TngColumnSql("Kód adresy (poradové číslo)", 			    "LISNFILF", new TngVisualizer(4) );
        columnSet[18] = new TngColumnSql("Číslo adresového reťazca dodávateľa al.site-u", "LISNFILC", new TngVisualizer(4) );
        columnSet[19] = new TngColumnSql("Začiatok spojenia kontrakt-site", 		    "LISDDEB", new TngVisualizerDate());
        columnSet[20] = new TngColumnSql("Koniec spojenia kontrakt-site", 		        "LISDFIN", new TngVisualizerDate());
		columnSet[21] = new TngColumnSql("Interné poradové č. ponuky / komerčného kontraktu", "FCCNUM");
		columnSet[22] = new TngColumnSql("Popis kontraktu", 					         "FCCLIB");
		columnSet[23] = new TngColumnSql("Interné poradové č. ponuky / servisného kontraktu", "FCSNUM");
	    columnSet[24] = new TngColumnSql("Spôsob dodávky", 						     "LISTLIV", new TngVisualizer(4) );
        columnSet[25] = new TngColumnSql("Spôsob dodávky", 						     "T_LISTLIV");
        // FCSTSLI and FCSTSQP are the only columns in this table rendered with
        // TngVisualizerBigDecimal, both with argument 2.
        columnSet[26] = new TngColumnSql("Servisná hodnota : dodávky on-time v %", "FCSTSLI", new TngVisualizerBigDecimal(2));
        columnSet[27] = new TngColumnSql("Služba duality produktov v %", 		   "FCSTSQP", new TngVisualizerBigDecimal(2));
        columnSet[28] = new TngColumnSql("Spôsob objednávania", 			     "FCSCOMM", new TngVisualizer(4) );
        columnSet[29] = new TngColumnSql("Spôsob objednávania", 			     "T_FCSCOMM");


        columnSet[30] = new TngColumnSql("Objednávanie pre prípad nedostatku", "FCSRIRU", new TngVisualizer(4) );
        columnSet[31] = new TngColumnSql("Správa pripomínania", 				 "FCSRELI", new TngVisualizer(4) );
        columnSet[32] = new TngColumnSql("Počet dni pripomínania", 			 "FCSRENB", new TngVisualizer(4) );
        columnSet[33] = new TngColumnSql("Opätovné dodávky (v dňoch)", "FCSREAP", new TngVisualizer(4) );
        // Weekday columns sit in blocks of seven consecutive indices in the day order of the
        // labels, Monday to Sunday. The same order recurs in the blocks starting at 41, 51, 58, 65
        // and 72, each SQL name ending in LU, MA, ME, JE, VE, SA, DI in turn.
        columnSet[34] = new TngColumnSql("Objednávanie v pondelok", 	 	     "FCSCDLU", new TngVisualizer(4) );
        columnSet[35] = new TngColumnSql("Objednávanie v utorok", 			     "FCSCDMA", new TngVisualizer(4) );
        columnSet[36] = new TngColumnSql("Objednávanie v stredu", 			     "FCSCDME", new TngVisualizer(4) );
        columnSet[37] = new TngColumnSql("Objednávanie v štvrtok", 			     "FCSCDJE", new TngVisualizer(4) );
        columnSet[38] = new TngColumnSql("Objednávanie v piatok", 			     "FCSCDVE", new TngVisualizer(4) );
        columnSet[39] = new TngColumnSql("Objednávanie v sobotu", 		         "FCSCDSA", new TngVisualizer(4) );
        columnSet[40] = new TngColumnSql("Objednávanie v nedeľu", 			     "FCSCDDI", new TngVisualizer(4) );

        columnSet[41] = new TngColumnSql("Čas dodania pre objednávky z pondelka", 	   "FCSLILU",  new TngVisualizer(4) );
        columnSet[42] = new TngColumnSql("Čas dodania pre objednávky z utorka", 	   "FCSLIMA",  new TngVisualizer(4) );
        columnSet[43] = new TngColumnSql("Čas dodania pre objednávky zo stredy", 	   "FCSLIME",  new TngVisualizer(4) );
        columnSet[44] = new TngColumnSql("Čas dodania pre objednávky zo štvrtka", 	"FCSLIJE",  new TngVisualizer(4) );
        columnSet[45] = new TngColumnSql("Čas dodania pre objednávky z piatka", 	   "FCSLIVE",  new TngVisualizer(4) );
        columnSet[46] = new TngColumnSql("Čas dodania pre objednávky zo soboty", 	   "FCSLISA",  new TngVisualizer(4) );
        columnSet[47] = new TngColumnSql("Čas dodania pre objednávky z nedele", 	"FCSLIDI",  new TngVisualizer(4) );
        columnSet[48] = new TngColumnSql("Dátum posledného návrhu", 				"FCSDPRO",  new TngVisualizerDate());
        columnSet[49] = new TngColumnSql("Automatické spracovanie objednávok v GOLDe", "FCSAVAL", new TngVisualizer(4) );
        columnSet[50] = new TngColumnSql("Predbežné balenie objednávky", 	         "LISVCOM",  new TngVisualizer(4) );

        // The pickup-time block (51 to 57) and the delivery-time block (58 to 64) pass no
        // visualizer, unlike the blocks around them, so they use the two-argument TngColumnSql
        // constructor.
        columnSet[51] = new TngColumnSql("Čas odvozu v pondelok", 	"FCSHRLU" );
        columnSet[52] = new TngColumnSql("Čas odvozu v utorok", 		"FCSHRMA" );
        columnSet[53] = new TngColumnSql("Čas odvozu v stredu", 		"FCSHRME" );
        columnSet[54] = new TngColumnSql("Čas odvozu v štvrtok", 	    "FCSHRJE" );
        columnSet[55] = new TngColumnSql("Čas odvozu v piatok", 		"FCSHRVE" );
        columnSet[56] = new TngColumnSql("Čas odvozu v sobotu", 		"FCSHRSA" );
        columnSet[57] = new TngColumnSql("Čas odvozu v nedelu", 		"FCSHRDI" );

        columnSet[58] = new TngColumnSql("Čas dodania v pondelok", 	"FCSHLLU" );
        columnSet[59] = new TngColumnSql("Čas dodania v utorok", 	    "FCSHLMA" );
        columnSet[60] = new TngColumnSql("Čas dodania v stredu", 	"FCSHLME" );
        columnSet[61] = new TngColumnSql("Čas dodania v štvrtok", 	    "FCSHLJE" );
        columnSet[62] = new TngColumnSql("Čas dodania v piatok", 	    "FCSHLVE" );
        columnSet[63] = new TngColumnSql("Čas dodania v sobotu", 	    "FCSHLSA" );
        columnSet[64] = new TngColumnSql("Čas dodania v nedelu", 	    "FCSHLDI" );

        columnSet[65] = new TngColumnSql("Zdržanie na ceste pondelok", 	  "FCSDRLU",  new TngVisualizer(4) );
        columnSet[66] = new TngColumnSql("Zdržanie na ceste utorok", 	     "FCSDRMA",  new TngVisualizer(4) );
        columnSet[67] = new TngColumnSql("Zdržanie na ceste streda", 	   "FCSDRME",  new TngVisualizer(4) );
        columnSet[68] = new TngColumnSql("Zdržanie na ceste štvrtok", 	   "FCSDRJE",  new TngVisualizer(4) );
        columnSet[69] = new TngColumnSql("Zdržanie na ceste piatok", 	   "FCSDRVE",  new TngVisualizer(4) );
        columnSet[70] = new TngColumnSql("Zdržanie na ceste sobota", 	   "FCSDRSA",  new TngVisualizer(4) );
        columnSet[71] = new TngColumnSql("Zdržanie na ceste nedela", 	  "FCSDRDI",  new TngVisualizer(4) );

        columnSet[72] = new TngColumnSql("Zdržanie pri príprave pondelok", 	"FCSDPLU",  new TngVisualizer(4) );
        columnSet[73] = new TngColumnSql("Zdržanie pri príprave utorok", 	    "FCSDPMA",  new TngVisualizer(4) );
        columnSet[74] = new TngColumnSql("Zdržanie pri príprave streda", 	"FCSDPME",  new TngVisualizer(4) );
        columnSet[75] = new TngColumnSql("Zdržanie pri príprave štvrtok", 	"FCSDPJE",  new TngVisualizer(4) );
        columnSet[76] = new TngColumnSql("Zdržanie pri príprave piatok", 	"FCSDPVE",  new TngVisualizer(4) );
        columnSet[77] = new TngColumnSql("Zdržanie pri príprave sobota", 	"FCSDPSA",  new TngVisualizer(4) );
        columnSet[78] = new TngColumnSql("Zdržanie pri príprave nedeľa", 	"FCSDPDI",  new TngVisualizer(4) );
        columnSet[79] = new TngColumnSql("Sprava dodávania", 		"LISTOP",  new TngVisualizer(4) );

        //pomocné hodnoty pre internú synchronizáciu
        columnSet[80] = new TngColumnSql("Kód akcie", 	"KODAKCIE",  new TngVisualizer(4) );
        // These synchronization columns close each of the three tables in the same order; only
        // KODAKCIE gets a visualizer.
        columnSet[81] = new TngColumnSql("Popis akcie", 	"POPISAKCIE" );
        columnSet[82] = new TngColumnSql("Príznak zmeny", 	"PRIZNAKZMENY" );
        columnSet[83] = new TngColumnSql("Detail zmeny", 	"DETAILZMENY" );

		// The whole array is passed in one call, in index order.
		tableModel.setColumns(columnSet);
		// Source table name; rowOperation repeats it as a separate literal, so both must be
		// changed together.
		tableModel.setSqlTables("IP6_SRVK");
        // Rows are sorted by ID, the SQL column behind index 0.
        tableModel.setSqlOrder("ID");

        // The title is the same literal passed in rowOperation; renaming one without the other
        // gives the filter set and row actions different titles.
        this.createFilterSet("Tov. predakcie (servisný kontrakt)");
	}

	/**
	 * Entry point for row actions; operationCode is passed through unchanged, and what each code
	 * does is decided by the base class.
	 */
	public void rowOperation(int operationCode) {
		super.rowOperation("Tov. predakcie (servisný kontrakt)", "IP6_SRVK", operationCode );
	}
}
