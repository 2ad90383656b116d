/*
 * Presents the EXP_IP1_PRIJEM table as 29 columns ordered by ID, and opens the shared row editor
 * for it with a fixed title. ID in column 0 is the integer key parsed by rowOperation, and
 * TNG_STAV is required for the state checks. The model is replaced and configured before the
 * filter set is built from its columns.
 */
package app.table.export;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerBigDecimal;
import tangram.swing.table.TngVisualizerDate;

public class Table_EXP_IP1_PRIJEM extends TngAurigaSqlTable {

    public Table_EXP_IP1_PRIJEM() {
        super(xConfig.conn);
    }

    @Override
    public void initializeUser() {
        super.initializeUser();

        // This replaces the model left by the superclass initialisation; createFilterSet below
        // reads the columns set on it.
        tableModel = new TngAurigaSqlTableModel();
        TngColumn c[] = new TngColumn[29];
        c[0] = new TngColumnSql("ID", "ID");
        c[1] = new TngColumnSql("Stav-príznak", "TNG_STAV");
        c[2] = new TngColumnSql("Cislo Situ", "SITE", new TngVisualizer(4));
        c[3] = new TngColumnSql("Číslo príjmu", "RCPTNO");
        c[4] = new TngColumnSql("Poradové číslo na príjemke", "RCPTLINE", new TngVisualizer(4));
        c[5] = new TngColumnSql("Typ pohybu (1 - príjemka, 2 - vratka)", "MOVETYPE", new TngVisualizer(4));
        // Here PORDNO has an integer visualizer and PORDLINE has none, so PORDNO gets an integer
        // filter and PORDLINE a text filter.
        c[6] = new TngColumnSql("Kód centralnej objednavky", "PORDNO", new TngVisualizer(4));
        c[7] = new TngColumnSql("Číslo riadku objednávky", "PORDLINE");
        // RCPTDATE is the only date column, so it is the only one with a date filter.
        c[8] = new TngColumnSql("Dátum prijmu", "RCPTDATE", new TngVisualizerDate());
        c[9] = new TngColumnSql("Externe cislo dodavatela (IČO)", "VENDNO");
        c[10] = new TngColumnSql("Retazec adries dodávatela", "VENDBRAN", new TngVisualizer(4));
        c[11] = new TngColumnSql("Kód komerčného kontraktu", "CCNO");
        c[12] = new TngColumnSql("EAN tovaru", "EAN");
        c[13] = new TngColumnSql("Číslo logistického variantu tovaru", "LVNO", new TngVisualizer(4));
        c[14] = new TngColumnSql("Kód log. jednotky tovaru", "LUNO", new TngVisualizer(4));
        c[15] = new TngColumnSql("Kód nákupnej varianty", "PVNO", new TngVisualizer(4));
        c[16] = new TngColumnSql("Kód položky dodávateľa", "VENDREF");
        // The quantity, weight and price columns use decimal visualizers and therefore get number
        // filters.
        c[17] = new TngColumnSql("Prijate mnozstvo", "RCVQUAN", new TngVisualizerBigDecimal(3));
        c[18] = new TngColumnSql("Vaha prijatych vyrobkov", "RCVWEIGHT", new TngVisualizerBigDecimal(3));
        c[19] = new TngColumnSql("Odmietnute mnozstvo", "REJQUAN", new TngVisualizerBigDecimal(3));
        c[20] = new TngColumnSql("Vaha odmietnutych vyrobkov", "REJWEIGHT", new TngVisualizerBigDecimal(3));
        c[21] = new TngColumnSql("Dovod odmietnutia", "REJREAS", new TngVisualizer(4));
        c[22] = new TngColumnSql("Hruba nákupná cena", "PURCHPRICE", new TngVisualizerBigDecimal(5));
        c[23] = new TngColumnSql("Jednotka aplikácie nákupnej ceny", "PRICEUNIT", new TngVisualizer(4));
        c[24] = new TngColumnSql("Kód DPH", "VATCODE", new TngVisualizer(4));
        c[25] = new TngColumnSql("kód meny", "CURRCODE", new TngVisualizer(4));
        c[26] = new TngColumnSql("Typ príjemky", "RCPTTYPE", new TngVisualizer(4));
        c[27] = new TngColumnSql("Číslo DL", "DELIVNO");
        c[28] = new TngColumnSql("Číslo riadku DL", "DELIVLINE", new TngVisualizer(4));

        tableModel.setColumns(c);
        tableModel.setSqlTables("EXP_IP1_PRIJEM");
        tableModel.setSqlOrder("ID");

        createFilterSet("Export (plnenie kontraktov - príjmy)");
    }

    @Override
    public void rowOperation(int type) {
        // The table name matches setSqlTables above; setFromSlovnik uses the model's value to
        // select slovnik entries.
        super.rowOperation("Export (plnenie kontraktov - príjmy)", "EXP_IP1_PRIJEM", type);
    }
}
