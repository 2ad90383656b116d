/*
 * Presents the EXP_EIV1_VETA table as eight columns ordered by ID. ID comes first because
 * rowOperation parses it as the key, and TNG_STAV comes second for the state checks.
 * initializeUser replaces the model and sets its columns, table and order before building the
 * filter set, which reads those columns.
 */
package app.table.export;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizerBigDecimal;

public class Table_EXP_EIV extends TngAurigaSqlTable {

    public Table_EXP_EIV() {
        super(xConfig.conn);
    }

    @Override
    public void initializeUser() {
        super.initializeUser();

        tableModel = new TngAurigaSqlTableModel();
        TngColumn c[] = new TngColumn[8];
        c[0] = new TngColumnSql("ID", "ID");
        c[1] = new TngColumnSql("Stav-príznak", "TNG_STAV");
        c[2] = new TngColumnSql("Popis riadku", "IDROW");
        c[3] = new TngColumnSql("Ukazovateľ", "UKAZOVATEL");
        c[4] = new TngColumnSql("Riadok", "RIADOK");
        // AMOUNT, BRUTTO and CORRECTION use a decimal visualizer, so each gets a number filter;
        // IDROW, UKAZOVATEL and RIADOK get text filters.
        c[5] = new TngColumnSql("Hodnota", "AMOUNT", new TngVisualizerBigDecimal(5));
        c[6] = new TngColumnSql("Brutto", "BRUTTO", new TngVisualizerBigDecimal(5));
        c[7] = new TngColumnSql("Korekcia", "CORRECTION", new TngVisualizerBigDecimal(5));

        tableModel.setColumns(c);
        tableModel.setSqlTables("EXP_EIV1_VETA");
        tableModel.setSqlOrder("ID");

        createFilterSet("Export (elektronická informačná veta)");
    }

    @Override
    public void rowOperation(int type) {
        // The table name matches the one set on the model, which setFromSlovnik compares against
        // slovnik keys.
        super.rowOperation("Export (elektronická informačná veta)", "EXP_EIV1_VETA", type);
    }
}
