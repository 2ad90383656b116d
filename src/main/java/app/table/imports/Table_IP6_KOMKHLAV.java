/*
 * Sets up a grid over the IP6_KOMKHLAV table, the header records of commercial contracts. Besides
 * validity dates, each record holds supplier, minimum order, currency, Incoterm, transport, franco
 * and bank account fields. The constructor passes the shared xConfig connection to the base table.
 * initializeUser replaces the model, gives it the columns, binds it to IP6_KOMKHLAV ordered by ID
 * and creates a filter set. rowOperation sends each operation type to the base class with the same
 * title and table name.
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

public class Table_IP6_KOMKHLAV extends TngAurigaSqlTable {
    
    public Table_IP6_KOMKHLAV() {
        super(xConfig.conn);
    }

    @Override
    public void initializeUser() {
        // Superclass setup comes first, so the model assigned on the next line replaces any model
        // it may have set.
        super.initializeUser();
        tableModel = new TngAurigaSqlTableModel();

        // Coded fields FCCNATC, FCCMUNIT, FCCDEVI, FCCINCO, FCCTRSP and FCCDVAL each sit next to a
        // T_-prefixed column with the same header. The FCB-prefixed columns hold bank code,
        // branch, account, IBAN and priority. Amounts FCCMINI, FCCFRAN and FCCFRAP use
        // TngVisualizerBigDecimal(2), and only FCCDDEB and FCCDFIN use the date visualizer.
        TngColumn[] c = {
            new TngColumnSql("ID","ID"),
            new TngColumnSql("EXPID","EXPID"),
            new TngColumnSql("Stav-príznak","TNG_STAV"),
            new TngColumnSql("Export-príznak","TNG_EXPORT"),
            new TngColumnSql("Interné poradové č. ponuky / komerčného kontraktu","FCCNUM"),
            new TngColumnSql("Začiatok platnosti kontraktu","FCCDDEB", new TngVisualizerDate()),
            new TngColumnSql("Koniec platnosti kontraktu","FCCDFIN", new TngVisualizerDate()),
            new TngColumnSql("Popis kontraktu","FCCLIB"),
            new TngColumnSql("Povaha kontraktu", "FCCNATC", new TngVisualizer(4)),
            new TngColumnSql("Povaha kontraktu","T_FCCNATC"),
            new TngColumnSql("Kód dodávateľa (IČO)","FOUCNUF"),
            new TngColumnSql("Názov dodávateľa","FOULIBL"),
            new TngColumnSql("Kód komerčného kontraktu dodávateľa","FCCFCTR"),
            new TngColumnSql("Vrát. poškodených položiek", "FCCCASS", new TngVisualizer(4)),
            new TngColumnSql("Minimálna objednávka", "FCCMINI",new TngVisualizerBigDecimal(2)),
            new TngColumnSql("Jednotka minimálnej objednávky", "FCCMUNIT", new TngVisualizer(4)),
            new TngColumnSql("Jednotka minimálnej objednávky","T_FCCMUNIT"),
            new TngColumnSql("Vrátenie tovaru (vratky)", "FCCRET", new TngVisualizer(4)),
            new TngColumnSql("Hlavné pole pôsobnosti", "FCCSTRU"),
            new TngColumnSql("Kód meny", "FCCDEVI", new TngVisualizer(4)),
            new TngColumnSql("Kód meny","T_FCCDEVI"),
            new TngColumnSql("Incoterm", "FCCINCO", new TngVisualizer(4)),
            new TngColumnSql("Incoterm","T_FCCINCO"),
            new TngColumnSql("Spôsob prepravy", "FCCTRSP", new TngVisualizer(4)),
            new TngColumnSql("Spôsob prepravy","T_FCCTRSP"),
            new TngColumnSql("Kód banky", "FCBCBANK"),
            new TngColumnSql("Pobočka banky", "FCBCBRANCH"),
            new TngColumnSql("Číslo účtu", "FCBACOUNT"),
            new TngColumnSql("IBAN", "FCBIBAN"),
            new TngColumnSql("Priorita pre číslo účtu", "FCBPRIOR", new TngVisualizer(4)),
            new TngColumnSql("Franco","FCCFRAN", new TngVisualizerBigDecimal(2)),
            new TngColumnSql("Franco jednotka", "FCCUFRA", new TngVisualizer(4)),
            new TngColumnSql("Dátum schválenia nákupnej objednávky", "FCCDVAL", new TngVisualizer(4)),
            new TngColumnSql("Dátum schválenia nákupnej objednávky","T_FCCDVAL"),
            new TngColumnSql("Potvrdenie objednávky dodávateľom", "FCCCFCO", new TngVisualizer(4)),
            new TngColumnSql("Poplatky za prístup na trh","FCCFRAP", new TngVisualizerBigDecimal(2)),
            new TngColumnSql("Kód analytického účtu","FCCCOMP", new TngVisualizer(4)),
            new TngColumnSql("Kód akcie", "KODAKCIE", new TngVisualizer(4)),
            new TngColumnSql("Popis akcie", "POPISAKCIE"),
            new TngColumnSql("Príznak zmeny", "PRIZNAKZMENY"),
            new TngColumnSql("Detail zmeny", "DETAILZMENY")              
        };
        tableModel.setColumns(c);
        // This table name is repeated in rowOperation, so keep the two literals equal.
        tableModel.setSqlTables("IP6_KOMKHLAV");
        tableModel.setSqlOrder("ID");
        // The same title is passed again in rowOperation.
        createFilterSet("Tov. predakcie (komerčný kontrakt)");
    }

    @Override
    public void rowOperation(int type) {
        // Forwards type unchanged, together with the title and table name that initializeUser also
        // uses.
        super.rowOperation("Tov. predakcie (komerčný kontrakt)", "IP6_KOMKHLAV", type);
    }
    
}
