/*
 * Defines a Swing table view over the database table IR6_ZLAVA through TngAurigaSqlTable and the
 * connection in xConfig.conn. initializeUser lets the base initialize, then installs a new model
 * with 47 columns. Each column pairs a display label with an SQL column and an optional
 * visualizer: TngVisualizerDate for dates, TngVisualizerBigDecimal for three value columns,
 * TngVisualizer(4) for most of the rest. After naming the source table and ordering rows by ID, it
 * creates a filter set. rowOperation hands row actions to the base class with the same title and
 * table name.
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

public class Table_IR6_ZLAVA
	extends TngAurigaSqlTable
{
	public Table_IR6_ZLAVA()
	{
		super(xConfig.conn);
	}

	/**
	 * Base initialization must run first, because the assignment to tableModel right after it
	 * replaces any model the base set up.
	 */
	public void initializeUser()
	{
		super.initializeUser();

		tableModel = new TngAurigaSqlTableModel();

		// 47 slots for indices 0 to 42 plus the four synchronization columns at 43 to 46; adding a
		// column means raising this size, otherwise the new index throws
		// ArrayIndexOutOfBoundsException.
		TngColumn [] columnSet = new TngColumn[47];
		columnSet[0] = new TngColumnSql("ID", 										"ID");
		columnSet[1] = new TngColumnSql("EXPID", 									"EXPID");
		columnSet[2] = new TngColumnSql("Stav-príznak", 							"TNG_STAV");
		columnSet[3] = new TngColumnSql("Export-príznak", 							"TNG_EXPORT");
		columnSet[4] = new TngColumnSql("Kód dodávateľa (IČO)", 					            "FOUCNUF");
		columnSet[5] = new TngColumnSql("Názov dodávateľa", 						            "FOULIBL");
		columnSet[6] = new TngColumnSql("Interné poradové č. ponuky / komerčného kontraktu",  "FCCNUM");

		columnSet[7] = new TngColumnSql("Kód zľavy", 						        "TRECEXREM");
        columnSet[8] = new TngColumnSql("Začiatok platnosti zľavy", 				"TREDDEB", new TngVisualizerDate());
		columnSet[9] = new TngColumnSql("Koniec platnosti zľavy", 					"TREDFIN", new TngVisualizerDate());
        // Coded columns are paired as elsewhere: the raw column with TngVisualizer(4), then a T_
        // prefixed column with the same label. Here that pairing covers TRETREM, TREREGL, TREGLOB,
        // TRIDGLO, TXXUREM, TXXUMIN, TRICALC, TGRUGRA, TRIMTVA and REFTBR.
        columnSet[10] = new TngColumnSql("Uzol siete(site)", 							"TXXSITE", new TngVisualizer(4) );
        columnSet[11] = new TngColumnSql("Typ zľavy", 								    "TRETREM", new TngVisualizer(4) );
        columnSet[12] = new TngColumnSql("Typ zľavy", 								    "T_TRETREM");
        columnSet[13] = new TngColumnSql("Spôsob uvedenia zľavy", 					 "TREREGL", new TngVisualizer(4) );
        columnSet[14] = new TngColumnSql("Spôsob uvedenia zľavy", 					 "T_TREREGL");
        columnSet[15] = new TngColumnSql("Způsob,jak má být sleva na dokumentu definována. Jednotlivé typy slev jsou na jednom dokumentu VŽDY", 				    "TREGLOB", new TngVisualizer(4) );
        columnSet[16] = new TngColumnSql("Způsob,jak má být sleva na dokumentu definována. Jednotlivé typy slev jsou na jednom dokumentu VŽDY", 				     "T_TREGLOB");
        columnSet[17] = new TngColumnSql("Typ dátumu", 				                     "TRIDGLO", new TngVisualizer(4) );;
        columnSet[18] = new TngColumnSql("Typ dátumu", 				                     "T_TRIDGLO");
        columnSet[19] = new TngColumnSql("Jednotka zľavy", 				                     "TXXUREM", new TngVisualizer(4) );
        columnSet[20] = new TngColumnSql("Jednotka zľavy", 				                     "T_TXXUREM");
        // REFREPA uses TngVisualizerBigDecimal with argument 5, while TREBASE below uses 2 and
        // TGRNGRA uses 4; each column carries its own argument.
        columnSet[21] = new TngColumnSql("Hodnota zľavy", 				                     "REFREPA", new TngVisualizerBigDecimal(5));
        columnSet[22] = new TngColumnSql("Kód skupiny položiek", 				                     "TGACEXGAT");
        columnSet[23] = new TngColumnSql("Poradie výpočtu zľavy", 				                            "TREORDC", new TngVisualizer(4) );
        columnSet[24] = new TngColumnSql("Jednotka podmienky zľavy", 				    "TXXUMIN", new TngVisualizer(4) );
        columnSet[25] = new TngColumnSql("Jednotka podmienky zľavy", 				    "T_TXXUMIN");
        // Two validity ranges are kept apart: TREDDEB and TREDFIN at 8 and 9, and TXXDDEB and
        // TXXDFIN here; all four use the date visualizer.
        columnSet[26] = new TngColumnSql("Začiatok platnosti podmienky", 			            "TXXDDEB", new TngVisualizerDate());
        columnSet[27] = new TngColumnSql("Koniec platnosti podmienky", 				            "TXXDFIN", new TngVisualizerDate());
        columnSet[28] = new TngColumnSql("Minimum", 				                                "TXXMINI", new TngVisualizer(4) );
        columnSet[29] = new TngColumnSql("Maximum", 				                                "TXXMAXI", new TngVisualizer(4) );

        // The two labels differ only in letter case, so headers 30 and 31 show slightly different
        // text for one raw-plus-T_ pair.
        columnSet[30] = new TngColumnSql("Perioda výpočtu zliaV", 				                             "TRICALC", new TngVisualizer(4) );
        columnSet[31] = new TngColumnSql("Perioda výpočtu zliav", 				                              "T_TRICALC");
        columnSet[32] = new TngColumnSql("Aplik.poradie zľavy", 				                            "TREORDA", new TngVisualizer(4) );
        // TREBASE uses the BigDecimal visualizer with argument 2, not the TngVisualizer(4) used on
        // neighbouring columns.
        columnSet[33] = new TngColumnSql("Základ pre  výpočet v %", 			 "TREBASE", new TngVisualizerBigDecimal(2) );
        columnSet[34] = new TngColumnSql("Jednotka pre tovary zdarma", 			        "TGRUGRA", new TngVisualizer(4) );;
        columnSet[35] = new TngColumnSql("Jednotka pre tovary zdarma", 			        "T_TGRUGRA");
        columnSet[36] = new TngColumnSql("Počet položiek zdarma", 		                       "TGRNGRA", new TngVisualizerBigDecimal(4));
        columnSet[37] = new TngColumnSql("Platnosť zľavy", 		                                "TRIVALID", new TngVisualizer(4) );
        columnSet[38] = new TngColumnSql("DPH zľavy", 		                                   "TRIMTVA", new TngVisualizer(4) );
        columnSet[39] = new TngColumnSql("DPH zľavy", 		                                   "T_TRIMTVA");
        columnSet[40] = new TngColumnSql("Počet dní v ktorých sú vratky kalkulované do objemu pre zľavy", 		                                   "TRINBJR", new TngVisualizer(4) );
        columnSet[41] = new TngColumnSql("zľava na nákup/predaj", 		                                   "REFTBR", new TngVisualizer(4) );
        columnSet[42] = new TngColumnSql("zľava na nákup/predaj", 		                          "T_REFTBR");

        //pomocné hodnoty pre internú synchronizáciu
        columnSet[43] = new TngColumnSql("Kód akcie", 	"KODAKCIE",  new TngVisualizer(4) );
        // These synchronization columns close each of the three tables in the same order, and only
        // KODAKCIE gets a visualizer.
        columnSet[44] = new TngColumnSql("Popis akcie", 	"POPISAKCIE" );
        columnSet[45] = new TngColumnSql("Príznak zmeny", 	"PRIZNAKZMENY" );
        columnSet[46] = new TngColumnSql("Detail zmeny", 	"DETAILZMENY" );

		tableModel.setColumns(columnSet);
		// Must match the table-name literal repeated in rowOperation.
		tableModel.setSqlTables("IR6_ZLAVA");
        tableModel.setSqlOrder("ID");

        // The title literal must match the one in rowOperation so both use the same name.
        this.createFilterSet("Dodávateľské zľavy (zľavy)");
	}

	/**
	 * Forwards operationCode unchanged; what each code does is decided by the base class, using
	 * this title and table name.
	 */
	public void rowOperation(int operationCode) {
		super.rowOperation("Dodávateľské zľavy (zľavy)", "IR6_ZLAVA", operationCode );
	}
}
