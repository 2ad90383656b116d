/*
 * Presents the EXP_IP1_OBJEDNAVKA table as 35 columns ordered by ID, and opens the shared row
 * editor for it with a fixed title. ID must stay in column 0 as the integer key read by
 * rowOperation, and TNG_STAV must stay present for the state checks. The model is replaced and
 * fully configured before createFilterSet runs, because the filter set is built from these
 * columns.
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

public class Table_EXP_IP1_OBJEDNAVKA extends TngAurigaSqlTable {

    public Table_EXP_IP1_OBJEDNAVKA() {
        super(xConfig.conn);
    }

    @Override
    public void initializeUser() {
        super.initializeUser();

        // This replaces whatever model the superclass initialisation left in tableModel.
        tableModel = new TngAurigaSqlTableModel();
        TngColumn c[] = new TngColumn[35];
        c[0] = new TngColumnSql("ID", "ID");
        c[1] = new TngColumnSql("Stav-príznak", "TNG_STAV");
        // Each column with a plain TngVisualizer, such as SITE or PORDLINE, gets an integer
        // filter.
        c[2] = new TngColumnSql("Číslo PJ", "SITE", new TngVisualizer(4));
        c[3] = new TngColumnSql("Číslo CJ objednávky", "PORDNO");
        c[4] = new TngColumnSql("Číslo riadku na objednávke", "PORDLINE", new TngVisualizer(4));
        c[5] = new TngColumnSql("Číslo dodavatela", "VENDNO");
        c[6] = new TngColumnSql("Číslo kontraktu", "CCNO");
        c[7] = new TngColumnSql("Číslo pobocky dodávateľa", "VENDBRAN", new TngVisualizer(4));
        c[8] = new TngColumnSql("Potvrdenie objednavky (0/1)", "PORDCONF", new TngVisualizer(4));
        c[9] = new TngColumnSql("Externe cislo celkovej objednavky (v pripade distr.listu)", "PORDEXNO");
        c[10] = new TngColumnSql("Typ objednavky", "PORDTYPE", new TngVisualizer(4));
        c[11] = new TngColumnSql("Stav objednavky", "PORDSTAT", new TngVisualizer(4));
        c[12] = new TngColumnSql("Mena", "CURRCODE", new TngVisualizer(4));
        // EXCHRATE, QUANPC and PURCHPRICE use decimal visualizers and so get number filters.
        c[13] = new TngColumnSql("Kurz", "EXCHRATE", new TngVisualizerBigDecimal(6));
        // PORDDATE, DELIVDATE, DEADLINE and PAYDATE get date filters.
        c[14] = new TngColumnSql("Datum objednavky", "PORDDATE", new TngVisualizerDate());
        c[15] = new TngColumnSql("Planovane datum dodania", "DELIVDATE", new TngVisualizerDate());
        c[16] = new TngColumnSql("Deadline dodavky", "DEADLINE", new TngVisualizerDate());
        c[17] = new TngColumnSql("EAN tovaru", "EAN");
        c[18] = new TngColumnSql("Číslo logistického variantu tovaru", "LVNO", new TngVisualizer(4));
        c[19] = new TngColumnSql("Kód nákupnej varianty", "PVNO", new TngVisualizer(4));
        c[20] = new TngColumnSql("Code of reference to order", "VENDREF");
        c[21] = new TngColumnSql("Objednane mnozstvo v SKU", "QUANPC", new TngVisualizerBigDecimal(3));
        c[22] = new TngColumnSql("Nakupna cena", "PURCHPRICE", new TngVisualizerBigDecimal(5));
        c[23] = new TngColumnSql("Merna jednotka aplikácie nákupnej ceny", "PRICEUNIT", new TngVisualizer(4));
        c[24] = new TngColumnSql("Dodavatelske cislo objednavky.", "VENDPORDNO");
        c[25] = new TngColumnSql("Indikator naliehavosti", "URGIND", new TngVisualizer(4));
        c[26] = new TngColumnSql("Krajina povodu", "COUNTRY", new TngVisualizer(4));
        c[27] = new TngColumnSql("Typ platby", "PAYMODE", new TngVisualizer(4));
        c[28] = new TngColumnSql("Datum platby", "PAYDATE", new TngVisualizerDate());
        c[29] = new TngColumnSql("Kod DPH", "VATCODE", new TngVisualizer(4));
        // The five NOTE columns share one title; the editor tooltips are keyed by column name, so
        // they remain separate entries.
        c[30] = new TngColumnSql("Poznamky", "NOTE1");
        c[31] = new TngColumnSql("Poznamky", "NOTE2");
        c[32] = new TngColumnSql("Poznamky", "NOTE3");
        c[33] = new TngColumnSql("Poznamky", "NOTE4");
        c[34] = new TngColumnSql("Poznamky", "NOTE5");

        tableModel.setColumns(c);
        tableModel.setSqlTables("EXP_IP1_OBJEDNAVKA");
        tableModel.setSqlOrder("ID");

        createFilterSet("Export (plnenie kontraktov - nákupy)");
    }

    @Override
    public void rowOperation(int type) {
        // The table name passed here matches the model's setSqlTables value, so the editor and the
        // slovnik lookup use the same table.
        super.rowOperation("Export (plnenie kontraktov - nákupy)", "EXP_IP1_OBJEDNAVKA", type);
    }
}
