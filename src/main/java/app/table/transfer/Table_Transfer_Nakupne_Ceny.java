/*
 * Shows negotiated purchase price rows from IK6_CENYNOBJ for export, joined to the TNG_CONV_TOV
 * goods mapping, and adds a per-row export status computed by the inherited check. When the model
 * loads a row with an ID, it runs getLastCheck through a new Check_Nakupne_Ceny. The type letter
 * and text are written into two non-SQL columns, and the row is coloured by the letter. The table
 * is read-only, and each successful refresh selects all rows.
 */
package app.table.transfer;

import app.filter.FilterItemExportTypeCeny;
import app.function.export.tng.Check_Nakupne_Ceny;
import app.function.export.tng.Check_Transfer;
import app.xConfig;

import tangram.filter.FilterItemDate;
import tangram.filter.FilterItemInteger;
import tangram.filter.FilterItemString;
import tangram.filter.FilterSet;
import tangram.library.TngOrderNamed;
import tangram.library.TngUtilities;
import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableRow;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerDate;

public class Table_Transfer_Nakupne_Ceny extends Table_Transfer {

    /**
     * Indexes into row.values. They must stay equal to the positions of the ID, Stav and Info
     * columns in the array built in initializeUser.
     */
    public static final int IDX_ID = 1;
    public static final int IDX_STATUS = 2;
    public static final int IDX_INFO = 3;
    
    public Table_Transfer_Nakupne_Ceny() {
        super(xConfig.conn);
    }

    @Override
    public void initializeUser() {
        super.initializeUser();
                
        tableModel = new TngTableModelSql() {
            @Override
            public boolean refreshSafe() {
                if (super.refreshSafe()) {
                    Table_Transfer_Nakupne_Ceny.this.forceSelectAll();
                    return true;
                }
                return false;
            }
            
            @Override
            protected void getRowValues (TngTableRow row) {
                String[] statusAndInfo;
                super.getRowValues(row);
                
                // Rows without an ID skip the check and keep the default colour.
                if (row.values[IDX_ID] != null) {
                    // Each loaded row triggers a full transfer check: the row is loaded as an
                    // xTransfer and checked, and the combined result is split into a type letter
                    // and text. For example, a combined result "Utext" gives type "U" and info
                    // "text". These are stored in columns 2 and 3, and the row is painted with
                    // COL_UPDATE.
                    statusAndInfo = getStatusAndInfo(row.getInternalRow());
                    String type = statusAndInfo[0];
                    String info = statusAndInfo[1];
                    
                    row.values[IDX_STATUS] = type;
                    row.values[IDX_INFO] = info;
                    // An empty check result gives a null type, so no colour is set. Letters other
                    // than I, U, D, E and X also keep the default colour.
                    if (type != null) {
                        if (type.equals("I")) {row.foregroundColor = COL_INSERT;}
                        else if (type.equals("U")) {row.foregroundColor = COL_UPDATE;}
                        else if (type.equals("D")) {row.foregroundColor = COL_DELETE;}
                        else if (type.equals("E")) {row.foregroundColor = COL_ERROR;}
                        else if (type.equals("X")) {row.foregroundColor = COL_IGNORE;}
                    }
                }
            }            
        };
                
        TngColumn[] c = new TngColumn[19];
        c[0] = new TngColumnSql("Kód akcie","K.KODAKCIE",new TngVisualizer(4)).setHiddenSys();
        c[1] = new TngColumnSql("ID", "K.id");
        // Stav and Info have no SQL expression, and getRowValues fills them. Stav is hidden but
        // still holds the type letter.
        c[2] = new TngColumn("Stav").setHiddenSys();
        c[3] = new TngColumn("Info");
        c[4] = new TngColumnSql("Kód položky (EAN)", "K.arfcext");
        c[5] = new TngColumnSql("Dlhý popis položky", "K.ARFLIBL");
        c[6] = new TngColumnSql("Log. variant", "K.arfuccexvl", new TngVisualizer(4));
        c[7] = new TngColumnSql("Kód dodáv. (IČO)", "K.arfcnuf");
        c[8] = new TngColumnSql("Názov dodávateľa", "K.FOULIBL");
        c[9] = new TngColumnSql("IČO pôvodného dodávateľa", "K.KODKONLC");
        c[10] = new TngColumnSql("Kód tovaru (Tangram)", "C.kod_tng");
        
        c[11] = new TngColumnSql("Dátum cenovej dohody", "K.PAFDTAR", new TngVisualizerDate());
        c[12] = new TngColumnSql("Platnosť od", "K.pafdeb", new TngVisualizerDate());
        c[13] = new TngColumnSql("Platnosť do", "K.paffin", new TngVisualizerDate());
        c[14] = new TngColumnSql("Cena bez DPH", "K.pafbrut", new TngVisualizer(4));
        c[15] = new TngColumnSql("DPH", "K.t_arfctva", new TngVisualizer(4));
        c[16] = new TngColumnSql("Kód adresy (poradové číslo)", "K.arfnfilf", new TngVisualizer(4)).setHiddenSys();
        c[17] = new TngColumnSql("Interné č.", "K.arfccnum");
        c[18] = new TngColumnSql("Uzol siete", "K.arfucsite", new TngVisualizer(4));
        
        tableModel.setColumns(c);
        tableModel.setSqlTables("IK6_CENYNOBJ K, TNG_CONV_TOV C");
        
        // Only rows with arfuctypul 1 are shown. A price row matches the mapping only when the
        // EAN, the logistic variant and the supplier code all agree.
        tableModel.setSqlFilterJoin("K.arfuctypul=1 AND C.kod_coop=K.arfcext AND C.logv_coop=K.arfuccexvl AND C.dod_coop=K.arfcnuf");
       
        tableModel.setSqlFilterMain("C.kod_tng is NOT NULL AND C.export='A'");
        tableModel.setSqlOrder("K.ID");

        createFilterSet();
    }
    @Override
    public void rowOperation(int type) {
        TngUtilities.msgWarning("Úprava záznamov nie je povolená");
    }
    
       
    private void createFilterSet() {
        FilterSet f = new FilterSet();
        f.setLabel("Dohodnuté nákupné ceny (export) - filter");
        FilterItemExportTypeCeny fi;
        
        // The export-type item gets the K alias and the PAFDTAR column, which is the price
        // agreement date shown in column 11.
        fi = new FilterItemExportTypeCeny("K","Typ exportu","PAFDTAR");
        f.add(fi);
        f.add(new FilterItemInteger("K.id", "ID položky"));
        f.add(new FilterItemString("K.arfcext", "Kód položky (EAN)",false));
        f.add(new FilterItemString("K.arfcnuf", "Kód dodávateľa (IČO)",false));
        f.add(new FilterItemString("K.FOULIBL", "Názov dodávateľa",false));
        f.add(new FilterItemDate("K.pafdeb", "Začiatok platnosti ceny"));
        f.add(new FilterItemDate("K.paffin", "Koniec platnosti ceny"));

        f.add(new FilterItemString("C.KOD_TNG", "Kód tovaru (Tangram)",false));

        tableModel.setSqlFilterExt(f.createFilterExpression());
        setFilterSet(f);
        
        setOrderNamed(new TngOrderNamed[] {
            new TngOrderNamed ("ID","K.ID")
        });        
    }

    private String[] getStatusAndInfo(int irow) {
        // Passes the model's internal row index, which getLastCheck hands on to xTransfer.loadOne
        // together with this table.
        return getLastCheck(irow);
    }

    @Override
    public Check_Transfer getTransferCheck() {
        // Returns a new checker on every call, so each row is checked with its own instance and
        // its own listener.
        return new Check_Nakupne_Ceny();
    }
}
