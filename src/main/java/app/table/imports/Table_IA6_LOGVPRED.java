/*
 * Shows the rows of the SQL table IA6_LOGVPRED as a Swing table built on TngAurigaSqlTable, using
 * the shared connection held in xConfig.conn. The constructor hands that connection to the base
 * class. initializeUser then builds a new model, fills it with 130 column definitions that pair a
 * caption with an SQL column name, names the source table and sort column, and registers a filter
 * set under a caption. rowOperation passes row operations to the base class with the same caption
 * and table name. The caption and the table name therefore appear twice and must stay identical in
 * both places.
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
 * A table bound to a single SQL table; all of its setup happens in initializeUser.
 */
public class Table_IA6_LOGVPRED extends TngAurigaSqlTable {

    public Table_IA6_LOGVPRED() {
        // The value of xConfig.conn is read when the table is constructed, so that connection must
        // already be set before any instance is created.
        super(xConfig.conn);
    }
    
    @Override
    public void initializeUser() {
        // The base initialization runs first, and the model assigned on the next line then
        // replaces any model the base class may have set up.
        super.initializeUser();

        // Each call builds a new model, so calling this method again discards the earlier column
        // setup instead of adding to it.
        tableModel = new TngAurigaSqlTableModel();
        // The size must equal the number of entries filled below, indices 0 to 129. Adding a
        // column means enlarging this array. A slot left unset stays null, and writing index 130
        // throws ArrayIndexOutOfBoundsException.
        TngColumn[] tc = new TngColumn[130];

        // The first argument is the displayed caption and the second is the SQL column name. ID is
        // also the sort column set further down.
        tc[0] = new TngColumnSql("ID", "ID");
        tc[1] = new TngColumnSql("EXPID", "EXPID");
        tc[2] = new TngColumnSql("Typ", "TNG_TYP");
        tc[3] = new TngColumnSql("Stav-príznak", "TNG_STAV");
        tc[4] = new TngColumnSql("Export-príznak", "TNG_EXPORT");
        // After the three TNG_ columns, the item's identifying columns follow: external code, long
        // description, supplier and supplier item code.
        tc[5] = new TngColumnSql("Externý kód položky(EAN)", "ARFCEXT");
        tc[6] = new TngColumnSql("Dlhý popis položky", "ARFLIBL");
        tc[7] = new TngColumnSql("Kód dodáv. (IČO)", "ARFCNUF");
        tc[8] = new TngColumnSql("Názov dodávateľa", "FOULIBL");
        tc[9] = new TngColumnSql("Kód položky dodávateľa", "ARFREFC");
        // Columns that hold codes or counts pass new TngVisualizer(4). Plain text columns pass no
        // visualizer.
        tc[10] = new TngColumnSql("Poradové číslo logistickej varianty", "ARFCEXVL", new TngVisualizer(4));
        // The argument to TngVisualizerBigDecimal follows one pattern throughout: 1 for the
        // storage temperatures, 3 for gross weights and the quantity in ARFPUVC, and 2 for
        // lengths, widths, heights and ARFPOD.
        tc[11] = new TngColumnSql("Min. skladovacia teplota oC", "ARFTMIN", new TngVisualizerBigDecimal(1));
        tc[12] = new TngColumnSql("Max. skladovacia teplota oC", "ARFTMAX", new TngVisualizerBigDecimal(1));
        // From here the columns repeat in five packaging groups, with suffixes 1 to 5. Each group
        // has type, description, barcode type, barcode, barcode validity dates, weight unit, gross
        // weight, dimension unit, three dimensions and packaging code. Groups 2 to 5 add an
        // ARFCOEFF count.
        tc[13] = new TngColumnSql("Typ SKU", "ARFTYPUL1", new TngVisualizer(4));
        // Each coded column is followed by a T_-prefixed column with the same caption. The code
        // column gets TngVisualizer(4) and its T_ partner gets none.
        tc[14] = new TngColumnSql("Typ SKU", "T_ARFTYPUL1");
        tc[15] = new TngColumnSql("Popis položky SKU", "ARFDESC1");
        tc[16] = new TngColumnSql("Typ čiarového kódu pre SKU", "CUFTCOD1", new TngVisualizer(4));
        tc[17] = new TngColumnSql("Typ čiarového kódu pre SKU", "T_CUFTCOD1");
        tc[18] = new TngColumnSql("Čiarový kód SKU (EAN)", "CUFCODE1");
        tc[19] = new TngColumnSql("Začiatok platnosti čiarového kódu", "CUFDDEB1", new TngVisualizerDate());
        tc[20] = new TngColumnSql("Koniec platnosti čiarového kódu", "CUFDFIN1", new TngVisualizerDate());
        tc[21] = new TngColumnSql("Kód hmotn. Jednotky SKU", "ARFUPDS1", new TngVisualizer(4));
        // The partner column name here is T_AFUPDS1, not T_ARFUPDS1, so it must match the database
        // exactly as written.
        tc[22] = new TngColumnSql("Kód hmotn. Jednotky SKU", "T_AFUPDS1");
        tc[23] = new TngColumnSql("Brutto hmotnosť SKU", "ARFPBRU1", new TngVisualizerBigDecimal(3));
        tc[24] = new TngColumnSql("Kód rozmerovej jednotky SKU", "ARFUMES1", new TngVisualizer(4));
        tc[25] = new TngColumnSql("Kód rozmerovej jednotky SKU", "T_ARFUMES1");
        tc[26] = new TngColumnSql("Dľžka SKU", "ARFLONG1", new TngVisualizerBigDecimal(2));
        tc[27] = new TngColumnSql("Šírka SKU", "ARFLARG1", new TngVisualizerBigDecimal(2));
        tc[28] = new TngColumnSql("Výška SKU", "ARFHAUT1", new TngVisualizerBigDecimal(2));
        tc[29] = new TngColumnSql("Externý kód balenia Sku", "ARFEMB1");
        // Group 2 starts here. Compared with group 1, it adds ARFCOEFF2 right after the
        // description.
        tc[30] = new TngColumnSql("Typ subkartónu", "ARFTYPUL2", new TngVisualizer(4));
        tc[31] = new TngColumnSql("Typ subkartónu", "T_ARFTYPUL2");
        tc[32] = new TngColumnSql("Popis subkartónu", "ARFDESC2");
        // The ARFCOEFF captions chain the groups together: SKUs per subcarton, subcartons per
        // carton, cartons per layer and layers per pallet.
        tc[33] = new TngColumnSql("Počet SKU v subkartóne", "ARFCOEFF2", new TngVisualizer(4));
        tc[34] = new TngColumnSql("Typ čiarového kódu pre subkartón", "CUFTCOD2", new TngVisualizer(4));
        tc[35] = new TngColumnSql("Typ čiarového kódu pre subkartón", "T_CUFTCOD2");
        tc[36] = new TngColumnSql("Čiarový kód subkartónu", "CUFCODE2");
        tc[37] = new TngColumnSql("Začiatok  platnosti čiarového kódu subkrt", "CUFDDEB2", new TngVisualizerDate());
        tc[38] = new TngColumnSql("Koniec platnosti čiarového kódu subkrt", "CUFDFIN2", new TngVisualizerDate());
        tc[39] = new TngColumnSql("Kód hmotnostnej jednotky subkartónu", "ARFUPDS2", new TngVisualizer(4));
        tc[40] = new TngColumnSql("Kód hmotnostnej jednotky subkartónu", "T_ARFUPDS2");
        tc[41] = new TngColumnSql("Brutto hmotnosť subkartónu", "ARFPBRU2", new TngVisualizerBigDecimal(3));
        tc[42] = new TngColumnSql("Kód rozmerovej jednotky subkartónu", "ARFUMES2", new TngVisualizer(4));
        tc[43] = new TngColumnSql("Kód rozmerovej jednotky subkartónu", "T_ARFUMES2");
        tc[44] = new TngColumnSql("Dľžka subkartónu", "ARFLONG2", new TngVisualizerBigDecimal(2));
        tc[45] = new TngColumnSql("Šírka subkartónu", "ARFLARG2", new TngVisualizerBigDecimal(2));
        tc[46] = new TngColumnSql("Výška subkartónu", "ARFHAUT2", new TngVisualizerBigDecimal(2));
        tc[47] = new TngColumnSql("Externý kód balenia subkartónu", "ARFEMB2");
        // Group 3 has the same layout as group 2, with the suffix 3.
        tc[48] = new TngColumnSql("Typ kartónu", "ARFTYPUL3", new TngVisualizer(4));
        tc[49] = new TngColumnSql("Typ kartónu", "T_ARFTYPUL3");
        tc[50] = new TngColumnSql("Popis kartónu", "ARFDESC3" );
        tc[51] = new TngColumnSql("Počet subkartónov v kartóne", "ARFCOEFF3", new TngVisualizer(4));
        tc[52] = new TngColumnSql("Typ čiarového kódu pre kartón", "CUFTCOD3", new TngVisualizer(4));
        tc[53] = new TngColumnSql("Typ čiarového kódu pre kartón", "T_CUFTCOD3");
        tc[54] = new TngColumnSql("Čiarový kód kartónu", "CUFCODE3");
        tc[55] = new TngColumnSql("Začiatok platnosti čiarového kódu kartónu", "CUFDDEB3", new TngVisualizerDate());
        tc[56] = new TngColumnSql("Koniec platnosti čiarového kódu pre kartón", "CUFDFIN3", new TngVisualizerDate());
        tc[57] = new TngColumnSql("Kód hmotnostnej jednotky kartónu", "ARFUPDS3", new TngVisualizer(4));
        tc[58] = new TngColumnSql("Kód hmotnostnej jednotky kartónu", "T_ARFUPDS3");
        tc[59] = new TngColumnSql("Brutto hmotnosť kartónu", "ARFPBRU3", new TngVisualizerBigDecimal(3));
        tc[60] = new TngColumnSql("Kód rozmerovej jednotky kartónu", "ARFUMES3", new TngVisualizer(4));
        tc[61] = new TngColumnSql("Kód rozmerovej jednotky kartónu", "T_ARFUMES3");
        tc[62] = new TngColumnSql("Dľžka kartónu", "ARFLONG3", new TngVisualizerBigDecimal(2));
        tc[63] = new TngColumnSql("Šírka kartónu", "ARFLARG3", new TngVisualizerBigDecimal(2));
        tc[64] = new TngColumnSql("Výška kartónu", "ARFHAUT3", new TngVisualizerBigDecimal(2));
        tc[65] = new TngColumnSql("Externý kód balenia kartónu", "ARFEMB3");
        // Group 4 has the same layout, with the suffix 4.
        tc[66] = new TngColumnSql("Typ vrstvy", "ARFTYPUL4", new TngVisualizer(4));
        tc[67] = new TngColumnSql("Typ vrstvy", "T_ARFTYPUL4");
        tc[68] = new TngColumnSql("Popis vrstvy", "ARFDESC4");
        tc[69] = new TngColumnSql("Počet kartónov vo vrstve palety", "ARFCOEFF4", new TngVisualizer(4));
        tc[70] = new TngColumnSql("Typ čiarového kódu pre vrstvy", "CUFTCOD4", new TngVisualizer(4));
        tc[71] = new TngColumnSql("Typ čiarového kódu pre vrstvy", "T_CUFTCOD4");
        tc[72] = new TngColumnSql("Čiarový kód vrstvy palety", "CUFCODE4");
        tc[73] = new TngColumnSql("Začiatok  platnosti čiarového kódu vrstvy palety", "CUFDDEB4", new TngVisualizerDate());
        tc[74] = new TngColumnSql("Koniec platnosti čiarového kódu vrstvy palety", "CUFDFIN4", new TngVisualizerDate());
        tc[75] = new TngColumnSql("Kód hmotn. jednotky vrtstvy palety", "ARFUPDS4", new TngVisualizer(4));
        tc[76] = new TngColumnSql("Kód hmotn. jednotky vrtstvy palety", "T_ARFUPDS4");
        tc[77] = new TngColumnSql("Brutto hmotnosť vrstvy", "ARFPBRU4", new TngVisualizerBigDecimal(3));
        tc[78] = new TngColumnSql("Kód rozmerovej jednotky vrstvy", "ARFUMES4", new TngVisualizer(4));
        tc[79] = new TngColumnSql("Kód rozmerovej jednotky vrstvy", "T_ARFUMES4");
        tc[80] = new TngColumnSql("Dľžka vrstvy", "ARFLONG4", new TngVisualizerBigDecimal(2));
        tc[81] = new TngColumnSql("Šírka vrstvy", "ARFLARG4", new TngVisualizerBigDecimal(2));
        tc[82] = new TngColumnSql("Výška vrstvy", "ARFHAUT4", new TngVisualizerBigDecimal(2));
        tc[83] = new TngColumnSql("Externý kód balenia vrstvy", "ARFEMB4");
        // In group 5 the description comes before the type/T_ pair, unlike groups 2 to 4. The
        // order of columns in the array is therefore not exactly the same across groups.
        tc[84] = new TngColumnSql("Popis palety", "ARFDESC5");
        tc[85] = new TngColumnSql("Typ palety", "ARFTYPUL5", new TngVisualizer(4));
        tc[86] = new TngColumnSql("Typ palety", "T_ARFTYPUL5");
        tc[87] = new TngColumnSql("Počet vrsiev na palete", "ARFCOEFF5", new TngVisualizer(4));
        tc[88] = new TngColumnSql("Typ čiarového kódu pre paletu", "CUFTCOD5", new TngVisualizer(4));
        tc[89] = new TngColumnSql("Typ čiarového kódu pre paletu", "T_CUFTCOD5");
        tc[90] = new TngColumnSql("Čiarový kód palety", "CUFCODE5");
        tc[91] = new TngColumnSql("Začiatok  platnosti čiarového kódu  palety", "CUFDDEB5", new TngVisualizerDate());
        tc[92] = new TngColumnSql("Koniec platnosti čiarového kódu palety", "CUFDFIN5", new TngVisualizerDate());
        tc[93] = new TngColumnSql("Kód hmotnostnej jednotky palety", "ARFUPDS5", new TngVisualizer(4));
        tc[94] = new TngColumnSql("Kód hmotnostnej jednotky palety", "T_ARFUPDS5");
        tc[95] = new TngColumnSql("Brutto hmotnosť palety", "ARFPBRU5", new TngVisualizerBigDecimal(3));
        tc[96] = new TngColumnSql("Kód rozmerovej jednotky palety", "ARFUMES5", new TngVisualizer(4));
        tc[97] = new TngColumnSql("Kód rozmerovej jednotky palety", "T_ARFUMES5");
        tc[98] = new TngColumnSql("Dľžka palety", "ARFLONG5", new TngVisualizerBigDecimal(2));
        tc[99] = new TngColumnSql("Šírka palety", "ARFLARG5", new TngVisualizerBigDecimal(2));
        tc[100] = new TngColumnSql("Výška palety", "ARFHAUT5", new TngVisualizerBigDecimal(2));
        tc[101] = new TngColumnSql("Externý kód balenia palety", "ARFEMB5");
        // After the five groups come the stock flag and the columns for the sales variant: its
        // code, EAN, measure unit, promotion flag, Nielsen code and validity dates.
        tc[102] = new TngColumnSql("Položka vedená v sklade", "ARFSTOCK", new TngVisualizer(4));
        tc[103] = new TngColumnSql("Trvalý stav/Promo", "ARFSPRO");
        tc[104] = new TngColumnSql("Predajnosť výrobku", "ARFUV", new TngVisualizer(4));
        tc[105] = new TngColumnSql("Krátky názov položky + hmotnosť", "ARFLIBC");
        tc[106] = new TngColumnSql("Poradové číslo predajnej varianty výrobku", "ARFCEXV", new TngVisualizer(4));
        tc[107] = new TngColumnSql("Čiarový kód predajnej varianty(EAN)", "ARFUVEAN");
        tc[108] = new TngColumnSql("Kód mernej jednotky pre SKU", "ARFUUVC", new TngVisualizer(4));
        tc[109] = new TngColumnSql("Kód mernej jednotky pre SKU", "T_ARFUUVC");
        tc[110] = new TngColumnSql("Množstvo v mernej jednotke (SKU)", "ARFPUVC", new TngVisualizerBigDecimal(3));
        tc[111] = new TngColumnSql("Promočný indikátor predajného variantu", "ARFPERM", new TngVisualizer(4));
        tc[112] = new TngColumnSql("Promočný indikátor predajného variantu", "T_ARFPERM");
        tc[113] = new TngColumnSql("Nielsen kód", "ARFNIEL");
        tc[114] = new TngColumnSql("Začiatok platnosti čiarového kódu predajného variantu", "ARFCDDEB", new TngVisualizerDate());
        tc[115] = new TngColumnSql("Koniec platnosti čiarového kódu predajného variantu", "ARFCDFIN", new TngVisualizerDate());
        // ARFPOD uses two decimal digits like the dimensions, although its caption describes a
        // content per piece.
        tc[116] = new TngColumnSql("Obsah cukru v g/ks", "ARFPOD", new TngVisualizerBigDecimal(2));
        tc[117] = new TngColumnSql("Stav predajného výrobku", "ARFUVETAT", new TngVisualizer(4));
        tc[118] = new TngColumnSql("Stav predajného výrobku", "T_ARFUVETAT");
        tc[119] = new TngColumnSql("Zloženie výrobku dlhý popis", "ZLODLPO");
        tc[120] = new TngColumnSql("Zloženie výrobku krátky popis", "ZLOKRPO");
        // The two country columns are pairs with a text-description column, but neither column in
        // a pair gets a visualizer.
        tc[121] = new TngColumnSql("Krajina chovu", "ARFKRCH");
        tc[122] = new TngColumnSql("Krajina chovu – textový popis", "T_ARFKRCH");
        tc[123] = new TngColumnSql("Krajina porážky", "ARFKRPO");
        tc[124] = new TngColumnSql("Krajina porážky – textový popis", "T_ARFKRPO");
        tc[125] = new TngColumnSql("Po otvorení spotrebujte do v\u00a0hod.:", "SPOTRPOOT");
        // The closing four columns hold the action code and description and the change flag and
        // detail. Only the action code gets TngVisualizer(4).
        tc[126] = new TngColumnSql("Kód akcie", "KODAKCIE", new TngVisualizer(4));
        tc[127] = new TngColumnSql("Popis akcie", "POPISAKCIE");
        tc[128] = new TngColumnSql("Príznak zmeny", "PRIZNAKZMENY");
        tc[129] = new TngColumnSql("Detail zmeny", "DETAILZMENY");

        // The array is handed over only after every slot is filled, so the model never sees a
        // partly built column set.
        tableModel.setColumns(tc);
        // This table name must match the one passed in rowOperation, so that row operations work
        // on the same table the model reads from.
        tableModel.setSqlTables("IA6_LOGVPRED");
        // Rows are sorted by ID, the column defined at index 0.
        tableModel.setSqlOrder("ID");

        // This caption is the same string passed in rowOperation. Changing one without the other
        // makes the filter set and the row operations use different captions.
        createFilterSet("Tovary (log. a predajné varianty)");
    }

    @Override
    public void rowOperation(int aOperation) {
        super.rowOperation("Tovary (log. a predajné varianty)", "IA6_LOGVPRED", aOperation);
    }

}
