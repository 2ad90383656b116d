/*
 * Sets up the grid for the IK6_KOMKDOD table, which links a commercial contract to a supplier.
 * initializeUser builds 16 SQL columns into a new model over IK6_KOMKDOD ordered by ID and creates
 * a filter set. rowOperation forwards row actions to the base class with the same title and table
 * name.
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerDate;

/**
 * Konfiguracni trida pro Kontrakty (kom. kontrakt - dod&#225;vate&#318;).
 * @see TngAurigaSqlTable
 */
public class Table_IK6_KOMKDOD extends TngAurigaSqlTable {
	
	public Table_IK6_KOMKDOD () {
		super (xConfig.conn);
	}
	
	
	public void initializeUser () {
		super.initializeUser ();
		tableModel = new TngAurigaSqlTableModel ();
		// Sixteen slots cover indices 0 to 15, and the size has to follow the last index used.
		TngColumn[] c = new TngColumn [16];
		c[0] = new TngColumnSql ("ID", 				"ID");
		c[1] = new TngColumnSql ("EXPID", 			"EXPID");
		c[2] = new TngColumnSql ("Typ", 			"TNG_TYP");
		c[3] = new TngColumnSql ("Stav-pr\u00EDznak",	"TNG_STAV");
		c[4] = new TngColumnSql ("Export-pr\u00EDznak", "TNG_EXPORT");
		c[5] = new TngColumnSql ("Intern\u00E9 poradov\u00E9 \u010D. ponuky / komer\u010Dn\u00E9ho kontraktu", "FCCNUM");
		c[6] = new TngColumnSql ("Popis kontraktu", "FCCLIB");
		c[7] = new TngColumnSql ("K\u00F3d dod\u00E1vate\u013Ea (I\u010CO)", "FOUCNUF");
		c[8] = new TngColumnSql ("N\u00E1zov dod\u00E1vate\u013Ea", "FOULIBL");
		c[9] = new TngColumnSql ("K\u00F3d adresy (poradov\u00E9 \u010D\u00EDslo)", "LICNFILF", new TngVisualizer ( 4 ));
		// Columns 10 and 11 hold the start and end dates of the contract-supplier link and are
		// shown through TngVisualizerDate.
		c[10] = new TngColumnSql ("Za\u010Diatok spojenia komer\u010Dn\u00FD kontrakt-dod\u00E1vate\u013E", "LICDDEB", new TngVisualizerDate ());
		c[11] = new TngColumnSql ("Koniec spojenia komer\u010Dn\u00FD kontrakt-dod\u00E1vate\u013E", "LICDFIN", new TngVisualizerDate ());
		c[12] = new TngColumnSql ("K\u00F3d akcie", "KODAKCIE", new TngVisualizer ( 4 ));
		c[13] = new TngColumnSql ("Popis akcie", "POPISAKCIE");
		c[14] = new TngColumnSql ("Pr\u00EDznak zmeny", "PRIZNAKZMENY");
		c[15] = new TngColumnSql ("Detail zmeny", "DETAILZMENY");
		tableModel.setColumns ( c );
		tableModel.setSqlTables ( "IK6_KOMKDOD" );
		tableModel.setSqlOrder ( "ID" );
		createFilterSet ("Kontrakty (kom. kontrakt - dod\u00E1vate\u013E)");
	}
	
	
	/**
	 * Uses the same delegation as the other contract tables, with this table's title and SQL table
	 * name.
	 */
	public void rowOperation (int type) {
		super.rowOperation ( "Kontrakty (kom. kontrakt - dod\u00E1vate\u013E)", "IK6_KOMKDOD", type );
	}
	
}
