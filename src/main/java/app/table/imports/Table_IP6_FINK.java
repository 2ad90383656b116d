/*
 * Sets up a grid view over the IP6_FINK database table, whose columns hold financial contract
 * records with supplier, site link, payment, invoicing and change-tracking fields. The constructor
 * hands the shared connection from xConfig to the base table. initializeUser then builds a fresh
 * model, gives it the column definitions, points it at IP6_FINK sorted by ID and creates a filter
 * set under a Slovak title. rowOperation forwards each requested operation type to the base class
 * with that same title and table name.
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

public class Table_IP6_FINK  extends TngAurigaSqlTable {

    /**
     * The base table receives whatever value the static xConfig.conn field holds when this
     * instance is constructed, not a later one.
     */
    public Table_IP6_FINK() {
        super(xConfig.conn);
    }

    @Override
    public void initializeUser() {
        // The superclass setup runs first. Because tableModel is assigned after it, any model the
        // superclass created is replaced by this new one, and only the new one receives the
        // configuration calls below.
        super.initializeUser();
        tableModel = new TngAurigaSqlTableModel();

        // Each entry pairs a Slovak header with an SQL column name. Date columns use
        // TngVisualizerDate, the discount rate uses TngVisualizerBigDecimal(2), and coded fields
        // use TngVisualizer(4). Several headers appear twice: once for a code column such as
        // FCRDBAS and once for its T_-prefixed partner such as T_FCRDBAS. Only the SQL name tells
        // these columns apart.
        TngColumn[] c = {
            new TngColumnSql("ID","ID"),
            new TngColumnSql("EXPID","EXPID"),
            new TngColumnSql("Stav-príznak","TNG_STAV"),
            new TngColumnSql("Export-príznak","TNG_EXPORT"),
            new TngColumnSql("Kód dodávateľa (IČO)","FOUCNUF"),
            new TngColumnSql("Názov dodávateľa","FOULIBL"),
            new TngColumnSql("Popis finančného  kontraktu","FCRLIB"),
            new TngColumnSql("Začiatok platnosti finančného kontraktu","FCRDDEB", new TngVisualizerDate()),
            new TngColumnSql("Koniec platnosti finančného kontraktu","FCRDFIN", new TngVisualizerDate()),
            new TngColumnSql("Uzol siete(site)", "LIRSITE", new TngVisualizer(4)),
            new TngColumnSql("Začiatok spojenia kontrakt-site","LIRDDEB", new TngVisualizerDate()),
            new TngColumnSql("Koniec spojenia kontrakt-site","LIRDFIN", new TngVisualizerDate()),
            new TngColumnSql("Príznak typu záznamu", "CRFFLAG", new TngVisualizer(4)),
            new TngColumnSql("Kód adresy (poradové číslo)", "LIRNFILF", new TngVisualizer(4)),
            new TngColumnSql("Základný kód datumu faktury", "FCRDBAS", new TngVisualizer(4)),
            new TngColumnSql("Základný kód datumu faktury","T_FCRDBAS"),
            new TngColumnSql("Počiatočný kód intervalu", "FCRDDEP", new TngVisualizer(4)),
            new TngColumnSql("Počiatočný kód intervalu","T_FCRDDEP"), 
            new TngColumnSql("Kód intervalu príchodu", "FCRDARR", new TngVisualizer(4)),
            new TngColumnSql("Kód intervalu príchodu","T_FCRDARR"),
            new TngColumnSql("Spôsob platby", "FCRMREG", new TngVisualizer(4)),
            new TngColumnSql("Spôsob platby","T_FCRMREG"),
            new TngColumnSql("Doba splatnosti v dňoch","FCRCRED", new TngVisualizer(4)),
            new TngColumnSql("Typ kreditu pre splatnosť","FCRTYPDA", new TngVisualizer(4)),
            new TngColumnSql("Typ kreditu pre splatnosť","T_FCRTYPDA"),  
            new TngColumnSql("Počet dní v mesiaci","FCRNBJM", new TngVisualizer(4)),
            new TngColumnSql("Konečný kód intervalu", "FCRDDS", new TngVisualizer(4)),
            new TngColumnSql("Spravované vo fakturačnom procese", "FCRRELE", new TngVisualizer(4)),
            new TngColumnSql("Interné poradové č. ponuky / komerčného kontraktu","FCCNUM"),
            new TngColumnSql("Popis kontraktu","FCCLIB"),
            new TngColumnSql("Kód finančného kontraktu","FCRNUM"),
            new TngColumnSql("Sadzba zľavy (skonto)","FCRESCO",new TngVisualizerBigDecimal(2)),
            new TngColumnSql("Počet dní pre skonto","FCRNJESC", new TngVisualizer(4)),
            new TngColumnSql("Spôsob fakturácie transportných obaloV", "FCRFACE", new TngVisualizer(4)),
            new TngColumnSql("Spôsob fakturácie transportných obalov","T_FCRFACE"),
            new TngColumnSql("Spôsob fakturácie vratných obalov ","FCRFACC", new TngVisualizer(4)),
            new TngColumnSql("Spôsob fakturácie vratných obalov","T_FCRFACC"),
            new TngColumnSql("Kód akcie", "KODAKCIE", new TngVisualizer(4)),
            new TngColumnSql("Popis akcie", "POPISAKCIE"),
            new TngColumnSql("Príznak zmeny", "PRIZNAKZMENY"),
            new TngColumnSql("Detail zmeny", "DETAILZMENY")      
        };
        tableModel.setColumns(c);
        tableModel.setSqlTables("IP6_FINK");
        // Rows are sorted by ID, the first column in the array.
        tableModel.setSqlOrder("ID");
        // This title string is repeated word for word in rowOperation, so change both together.
        createFilterSet("Tov. predakcie (finančný kontrakt)");
    }

    @Override
    public void rowOperation(int type) {
        // Passes the same title and table name that initializeUser uses, and forwards type
        // unchanged.
        super.rowOperation("Tov. predakcie (finančný kontrakt)", "IP6_FINK", type);
    }
}
