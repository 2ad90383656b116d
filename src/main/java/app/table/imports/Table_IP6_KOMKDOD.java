/*
 * Sets up a grid over the IP6_KOMKDOD table, which links commercial contracts to suppliers through
 * an address code and the start and end dates of each link. It follows the same steps as the other
 * import tables: it passes the shared connection to the base class, builds a fresh model with
 * fifteen columns, reads IP6_KOMKDOD sorted by ID, creates a filter set, and forwards row
 * operations with a matching title and table name.
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerDate;

public class Table_IP6_KOMKDOD extends TngAurigaSqlTable {

    public Table_IP6_KOMKDOD() {
        super(xConfig.conn);
    }

    @Override
    public void initializeUser() {
        super.initializeUser();
        tableModel = new TngAurigaSqlTableModel();

        // No column here has a T_-prefixed partner. The two LIC date columns use TngVisualizerDate
        // and the coded columns use TngVisualizer(4).
        TngColumn[] c = {
            new TngColumnSql("ID","ID"),
            new TngColumnSql("EXPID","EXPID"),
            new TngColumnSql("Stav-príznak","TNG_STAV"),
            new TngColumnSql("Export-príznak","TNG_EXPORT"),
            new TngColumnSql("Interné poradové č. ponuky / komerčného kontraktu","FCCNUM"),
            new TngColumnSql("Popis kontraktu","FCCLIB"),
            new TngColumnSql("Kód dodávateľa (IČO)","FOUCNUF"),
            new TngColumnSql("Názov dodávateľa","FOULIBL"),
            new TngColumnSql("Kód adresy (poradové číslo)", "LICNFILF", new TngVisualizer(4)),
            new TngColumnSql("Začiatok spojenia komerčný kontrakt-dodávateľ","LICDDEB", new TngVisualizerDate()),
            new TngColumnSql("Koniec spojenia komerčný kontrakt-dodávateľ","LICDFIN", new TngVisualizerDate()),
            new TngColumnSql("Kód akcie", "KODAKCIE", new TngVisualizer(4)),
            new TngColumnSql("Popis akcie", "POPISAKCIE"),
            new TngColumnSql("Príznak zmeny", "PRIZNAKZMENY"),
            new TngColumnSql("Detail zmeny", "DETAILZMENY")
        };
        tableModel.setColumns(c);
        tableModel.setSqlTables("IP6_KOMKDOD");
        tableModel.setSqlOrder("ID");
        createFilterSet("Tov. predakcie (kom. kontrakt - dodávateľ)");
    }

    @Override
    public void rowOperation(int type) {
        // The literal title and table name must stay identical to the ones passed to
        // createFilterSet and setSqlTables in initializeUser.
        super.rowOperation("Tov. predakcie (kom. kontrakt - dodávateľ)", "IP6_KOMKDOD", type);
    }
    
}
