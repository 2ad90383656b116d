/*
 * Sets up the grid for the IK6_FINK table of financial contracts. initializeUser builds 42
 * SQL-backed columns into a fresh TngAurigaSqlTableModel. Each column pairs a Slovak header with a
 * column name, and some also get a visualizer. The model reads IK6_FINK ordered by ID, and a
 * filter set is created under the table title. rowOperation later forwards row actions to the base
 * class under that same title and table name. The layout matches the two other contract tables:
 * five leading bookkeeping columns, then four trailing change-tracking columns.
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
 * Konfiguracni trida pro Kontrakty (finan&#269;n&#253; kontrakt).
 * @see TngAurigaSqlTable
 */
public class Table_IK6_FINK extends TngAurigaSqlTable {
	
	/**
	 * Binds the table to the static xConfig.conn value, the same one the other two contract tables
	 * pass to the base constructor.
	 */
	public Table_IK6_FINK () {
		super (xConfig.conn);
	}
	
	
	/**
	 * Calls the base initialization first and only then assigns tableModel, so the model built
	 * here replaces whatever the field held after the base call.
	 */
	public void initializeUser () {
		super.initializeUser ();
		tableModel = new TngAurigaSqlTableModel ();
		// The array length must equal the highest index plus one (41 + 1 = 42). A skipped index
		// would leave a null entry in the array passed to setColumns, and an extra index would
		// throw ArrayIndexOutOfBoundsException.
		TngColumn[] c = new TngColumn [42];
		// Indices 0 to 4 hold the identifier, export id, type, state flag and export flag columns,
		// all without a visualizer.
		c[0] = new TngColumnSql ("ID", 				"ID");
		c[1] = new TngColumnSql ("EXPID", 			"EXPID");
		c[2] = new TngColumnSql ("Typ", 			"TNG_TYP");
		c[3] = new TngColumnSql ("Stav-pr\u00EDznak",	"TNG_STAV");
		c[4] = new TngColumnSql ("Export-pr\u00EDznak", "TNG_EXPORT");
		c[5] = new TngColumnSql ("K\u00F3d dod\u00E1vate\u013Ea (I\u010CO)", "FOUCNUF");
		c[6] = new TngColumnSql ("N\u00E1zov dod\u00E1vate\u013Ea", "FOULIBL");
		c[7] = new TngColumnSql ("Popis finan\u010Dn\u00E9ho  kontraktu", "FCRLIB");
		// TngVisualizerDate is used for the validity start and end of the contract (8, 9) and for
		// the contract-site link dates (11, 12).
		c[8] = new TngColumnSql ("Za\u010Diatok platnosti finan\u010Dn\u00E9ho kontraktu", "FCRDDEB", new TngVisualizerDate ());
		c[9] = new TngColumnSql ("Koniec platnosti finan\u010Dn\u00E9ho kontraktu", "FCRDFIN", new TngVisualizerDate ());
		c[10] = new TngColumnSql ("Uzol siete(site)", "LIRSITE", new TngVisualizer ( 4 ));
		c[11] = new TngColumnSql ("Za\u010Diatok spojenia kontrakt-site", "LIRDDEB", new TngVisualizerDate ());
		c[12] = new TngColumnSql ("Koniec spojenia kontrakt-site", "LIRDFIN", new TngVisualizerDate ());
		c[13] = new TngColumnSql ("Pr\u00EDznak typu z\u00E1znamu", "CRFFLAG", new TngVisualizer ( 4 ));
		c[14] = new TngColumnSql ("K\u00F3d adresy (poradov\u00E9 \u010D\u00EDslo)", "LIRNFILF", new TngVisualizer ( 4 ));
		c[15] = new TngColumnSql ("Z\u00E1kladn\u00FD k\u00F3d datumu faktury", "FCRDBAS", new TngVisualizer ( 4 ));
		// Coded fields come in pairs: the raw column with a TngVisualizer, then a T_-prefixed
		// column under the same header with no visualizer, as with FCRDBAS and T_FCRDBAS here.
		c[16] = new TngColumnSql ("Z\u00E1kladn\u00FD k\u00F3d datumu faktury", "T_FCRDBAS");
		c[17] = new TngColumnSql ("Po\u010Diato\u010Dn\u00FD k\u00F3d intervalu", "FCRDDEP", new TngVisualizer ( 4 ));
		c[18] = new TngColumnSql ("Po\u010Diato\u010Dn\u00FD k\u00F3d intervalu", "T_FCRDDEP");
		c[19] = new TngColumnSql ("K\u00F3d intervalu pr\u00EDchodu", "FCRDARR", new TngVisualizer ( 4 ));
		c[20] = new TngColumnSql ("K\u00F3d intervalu pr\u00EDchodu", "T_FCRDARR");
		c[21] = new TngColumnSql ("Sp\u00F4sob platby", "FCRMREG", new TngVisualizer ( 4 ));
		c[22] = new TngColumnSql ("Sp\u00F4sob platby", "T_FCRMREG");
		c[23] = new TngColumnSql ("Doba splatnosti v d\u0148och", "FCRCRED", new TngVisualizer ( 4 ));
		c[24] = new TngColumnSql ("Typ kreditu pre splatnos\u0165", "FCRTYPDA", new TngVisualizer ( 4 ));
		c[25] = new TngColumnSql ("Typ kreditu pre splatnos\u0165", "T_FCRTYPDA");
		c[26] = new TngColumnSql ("Po\u010Det dn\u00ED v mesiaci", "FCRNBJM", new TngVisualizer ( 4 ));
		c[27] = new TngColumnSql ("Kone\u010Dn\u00FD k\u00F3d intervalu", "FCRDDS", new TngVisualizer ( 4 ));
		c[28] = new TngColumnSql ("Spravovan\u00E9 vo faktura\u010Dnom procese", "FCRRELE", new TngVisualizer ( 4 ));
		c[29] = new TngColumnSql ("Intern\u00E9 poradov\u00E9 \u010D. ponuky / komer\u010Dn\u00E9ho kontraktu", "FCCNUM");
		c[30] = new TngColumnSql ("Popis kontraktu", "FCCLIB");
		c[31] = new TngColumnSql ("K\u00F3d finan\u010Dn\u00E9ho kontraktu", "FCRNUM");
		// FCRESCO is the only column in this table given a TngVisualizerBigDecimal.
		c[32] = new TngColumnSql ("Sadzba z\u013Eavy (skonto)", "FCRESCO", new TngVisualizerBigDecimal ( 2 ));
		c[33] = new TngColumnSql ("Po\u010Det dn\u00ED pre skonto", "FCRNJESC", new TngVisualizer ( 4 ));
		c[34] = new TngColumnSql ("Sp\u00F4sob faktur\u00E1cie transportn\u00FDch obaloV", "FCRFACE", new TngVisualizer ( 4 ));
		c[35] = new TngColumnSql ("Sp\u00F4sob faktur\u00E1cie transportn\u00FDch obalov", "T_FCRFACE");
		c[36] = new TngColumnSql ("Sp\u00F4sob faktur\u00E1cie vratn\u00FDch obaloV", "FCRFACC", new TngVisualizer ( 4 ));
		c[37] = new TngColumnSql ("Sp\u00F4sob faktur\u00E1cie vratn\u00FDch obalov", "T_FCRFACC");
		// Indices 38 to 41 are the action code, action description, change flag and change detail
		// columns, which also close the other two contract tables.
		c[38] = new TngColumnSql ("K\u00F3d akcie", "KODAKCIE", new TngVisualizer ( 4 ));
		c[39] = new TngColumnSql ("Popis akcie", "POPISAKCIE");
		c[40] = new TngColumnSql ("Pr\u00EDznak zmeny", "PRIZNAKZMENY");
		c[41] = new TngColumnSql ("Detail zmeny", "DETAILZMENY");
		// The order of the array is the column order handed to the model.
		tableModel.setColumns ( c );
		tableModel.setSqlTables ( "IK6_FINK" );
		// Rows are sorted by the ID column.
		tableModel.setSqlOrder ( "ID" );
		// Uses the same title string that rowOperation passes, so the two literals have to be
		// changed together.
		createFilterSet ("Kontrakty (finan\u010Dn\u00FD kontrakt)");
	}
	
	
	/**
	 * Passes the operation type unchanged to the base rowOperation, together with this table's
	 * title and SQL table name.
	 */
	public void rowOperation (int type) {
		super.rowOperation ( "Kontrakty (finan\u010Dn\u00FD kontrakt)", "IK6_FINK", type );
	}
	
}
