/*
 * Sets up the grid for the IK6_KOMKHLAV commercial contract table, the widest of the three at 43
 * columns. initializeUser calls the base setup and builds a new TngAurigaSqlTableModel filled with
 * the column array. The model reads IK6_KOMKHLAV sorted by ID, and a filter set is created under
 * the table title. rowOperation passes row actions to the base class with that title and table
 * name. Besides the shared leading and trailing columns, it carries contract terms, currency,
 * transport and bank account fields.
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
 * Konfiguracni trida pro Kontrakty (komer&#269;n&#253; kontrakt).
 * @see TngAurigaSqlTable
 */
public class Table_IK6_KOMKHLAV extends TngAurigaSqlTable {
	
	public Table_IK6_KOMKHLAV () {
		super (xConfig.conn);
	}
	
	
	public void initializeUser () {
		super.initializeUser ();
		tableModel = new TngAurigaSqlTableModel ();
		// Indices run from 0 to 42, hence 43. Adding a column means raising this size and shifting
		// the trailing indices.
		TngColumn[] c = new TngColumn [43];
		c[0] = new TngColumnSql ("ID", 				"ID");
		c[1] = new TngColumnSql ("EXPID", 			"EXPID");
		c[2] = new TngColumnSql ("Typ", 			"TNG_TYP");
		c[3] = new TngColumnSql ("Stav-pr\u00EDznak",	"TNG_STAV");
		c[4] = new TngColumnSql ("Export-pr\u00EDznak", "TNG_EXPORT");
		c[5] = new TngColumnSql ("Intern\u00E9 poradov\u00E9 \u010D. ponuky / komer\u010Dn\u00E9ho kontraktu", "FCCNUM");
		// The contract validity start and end dates are shown through TngVisualizerDate.
		c[6] = new TngColumnSql ("Za\u010Diatok platnosti kontraktu", "FCCDDEB", new TngVisualizerDate ());
		c[7] = new TngColumnSql ("Koniec platnosti kontraktu", "FCCDFIN", new TngVisualizerDate ());
		c[8] = new TngColumnSql ("Popis kontraktu", "FCCLIB");
		c[9] = new TngColumnSql ("Povaha kontraktu", "FCCNATC", new TngVisualizer ( 4 ));
		// T_FCCNATC repeats the header of FCCNATC without a visualizer. The same pairing recurs
		// for FCCMUNIT, FCCDEVI, FCCINCO, FCCTRSP, FCCUFRA and FCCDVAL.
		c[10] = new TngColumnSql ("Povaha kontraktu", "T_FCCNATC");
		c[11] = new TngColumnSql ("K\u00F3d dod\u00E1vate\u013Ea (I\u010CO)", "FOUCNUF");
		c[12] = new TngColumnSql ("N\u00E1zov dod\u00E1vate\u013Ea", "FOULIBL");
		c[13] = new TngColumnSql ("K\u00F3d komer\u010Dn\u00E9ho kontraktu dod\u00E1vate\u013Ea", "FCCFCTR");
		c[14] = new TngColumnSql ("Vr\u00E1t. po\u0161koden\u00FDch polo\u017Eiek", "FCCCASS", new TngVisualizer ( 4 ));
		// FCCMINI and FCCFRAN (index 31) are the two columns in this table shown with
		// TngVisualizerBigDecimal.
		c[15] = new TngColumnSql ("Minim\u00E1lna objedn\u00E1vka", "FCCMINI", new TngVisualizerBigDecimal ( 2 ));
		c[16] = new TngColumnSql ("Jednotka minim\u00E1lnej objedn\u00E1vky", "FCCMUNIT", new TngVisualizer ( 4 ));
		c[17] = new TngColumnSql ("Jednotka minim\u00E1lnej objedn\u00E1vky", "T_FCCMUNIT");
		c[18] = new TngColumnSql ("Vr\u00E1tenie tovaru (vratky)", "FCCRET", new TngVisualizer ( 4 ));
		c[19] = new TngColumnSql ("Hlavn\u00E9 pole p\u00F4sobnosti", "FCCSTRU", new TngVisualizer ( 4 ));
		c[20] = new TngColumnSql ("K\u00F3d meny", "FCCDEVI", new TngVisualizer ( 4 ));
		c[21] = new TngColumnSql ("K\u00F3d meny", "T_FCCDEVI");
		c[22] = new TngColumnSql ("Incoterm", "FCCINCO", new TngVisualizer ( 4 ));
		c[23] = new TngColumnSql ("Incoterm", "T_FCCINCO");
		c[24] = new TngColumnSql ("Sp\u00F4sob prepravy", "FCCTRSP", new TngVisualizer ( 4 ));
		c[25] = new TngColumnSql ("Sp\u00F4sob prepravy", "T_FCCTRSP");
		// The bank columns 26 to 29 carry no visualizer, unlike the account priority column that
		// follows them.
		c[26] = new TngColumnSql ("K\u00F3d banky", "FCBCBANK");
		c[27] = new TngColumnSql ("Pobo\u010Dka banky", "FCBCBRANCH");
		c[28] = new TngColumnSql ("\u010C\u00EDslo \u00FA\u010Dtu", "FCBACOUNT");
		c[29] = new TngColumnSql ("IBAN", "FCBIBAN");
		c[30] = new TngColumnSql ("Priorita pre \u010D\u00EDslo \u00FA\u010Dtu", "FCBPRIOR", new TngVisualizer ( 4 ));
		c[31] = new TngColumnSql ("Franco", "FCCFRAN", new TngVisualizerBigDecimal ( 2 ));
		c[32] = new TngColumnSql ("Franco jednotka", "FCCUFRA", new TngVisualizer ( 4 ));
		c[33] = new TngColumnSql ("Franco jednotka", "T_FCCUFRA");
		c[34] = new TngColumnSql ("D\u00E1tum schv\u00E1lenia n\u00E1kupnej objedn\u00E1vky", "FCCDVAL", new TngVisualizer ( 4 ));
		c[35] = new TngColumnSql ("D\u00E1tum schv\u00E1lenia n\u00E1kupnej objedn\u00E1vky", "T_FCCDVAL");
		c[36] = new TngColumnSql ("Potvrdenie objedn\u00E1vky dod\u00E1vate\u013Eom", "FCCCFCO", new TngVisualizer ( 4 ));
		c[37] = new TngColumnSql ("Poplatky za pr\u00EDstup na trh", "FCCFRAP", new TngVisualizer ( 4 ));
		c[38] = new TngColumnSql ("K\u00F3d analytick\u00E9ho \u00FA\u010Dtu", "FCCCOMP", new TngVisualizer ( 4 ));
		c[39] = new TngColumnSql ("K\u00F3d akcie", "KODAKCIE", new TngVisualizer ( 4 ));
		c[40] = new TngColumnSql ("Popis akcie", "POPISAKCIE");
		c[41] = new TngColumnSql ("Pr\u00EDznak zmeny", "PRIZNAKZMENY");
		c[42] = new TngColumnSql ("Detail zmeny", "DETAILZMENY");
		tableModel.setColumns ( c );
		tableModel.setSqlTables ( "IK6_KOMKHLAV" );
		// Rows are read in ID order.
		tableModel.setSqlOrder ( "ID" );
		createFilterSet ("Kontrakty (komer\u010Dn\u00FD kontrakt)");
	}
	
	
	/**
	 * Delegates with the same literal title and table name that initializeUser uses for the filter
	 * set and SQL table, so a change to one must be made to both.
	 */
	public void rowOperation (int type) {
		super.rowOperation ( "Kontrakty (komer\u010Dn\u00FD kontrakt)", "IK6_KOMKHLAV", type );
	}
	
}
