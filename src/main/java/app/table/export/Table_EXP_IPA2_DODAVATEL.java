/*
 * Presents the EXP_IPA2_DODAVATEL table as six columns ordered by ID, with ID as the integer key
 * and TNG_STAV used for state checks. No column has a visualizer, so every filter except the
 * TNG_STAV item is a text filter.
 */
package app.table.export;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;

public class Table_EXP_IPA2_DODAVATEL extends TngAurigaSqlTable {

    public Table_EXP_IPA2_DODAVATEL() {
        super(xConfig.conn);
    }

    @Override
    public void initializeUser() {
        super.initializeUser();

        tableModel = new TngAurigaSqlTableModel();
        TngColumn c[] = new TngColumn[6];
        c[0] = new TngColumnSql("ID", "ID");
        c[1] = new TngColumnSql("Stav-príznak", "TNG_STAV");
        c[2] = new TngColumnSql("Kód akcie", "AKCIANO");
        c[3] = new TngColumnSql("Kód dodávateľa", "VENDNO");
        c[4] = new TngColumnSql("Hodnotenie", "VENDRATE");
        c[5] = new TngColumnSql("Poznámka", "NOTE");

        tableModel.setColumns(c);
        tableModel.setSqlTables("EXP_IPA2_DODAVATEL");
        tableModel.setSqlOrder("ID");

        createFilterSet("Export (hodnotenie dodávateľa)");
    }

    @Override
    public void rowOperation(int type) {
        // The table name matches the one set on the model.
        super.rowOperation("Export (hodnotenie dodávateľa)", "EXP_IPA2_DODAVATEL", type);
    }
}
