/*
 * Shows supplier address rows for export in a read-only SQL table. Rows from ID6_ADRESA are joined
 * through ID6_HLAVDATA to the TNG_CONV_DOD mapping and kept only when a Tangram code exists and
 * export is 'A'. initializeUser builds the model first, then the columns, the SQL parts and the
 * filter, and each successful refresh selects every row. The text colour of a row follows the
 * value in column index 4, and any edit attempt only shows a warning.
 */
package app.table.transfer;

import app.filter.FilterItemExportType;
import app.xConfig;

import java.awt.Color;

import tangram.filter.FilterItemString;
import tangram.filter.FilterSet;
import tangram.library.TngOrderNamed;
import tangram.library.TngUtilities;
import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableRow;
import tangram.swing.table.TngTableSql;
import tangram.swing.table.TngVisualizer;

public class Table_Transfer_Dodavatelia extends TngTableSql {

    /**
     * Foreground colours for rows whose column 4 value is "A", "B" or "C"; any other value keeps
     * the default colour.
     */
    final static Color COL_A = new Color(0,187,0);
    final static Color COL_B = new Color(160,160,160);
    final static Color COL_C = new Color(0,0,187);
    
    public Table_Transfer_Dodavatelia() {
        super(xConfig.conn);
    }


    @Override
    public void initializeUser() {
        super.initializeUser();

        // The model is replaced before columns and SQL are set on it, so the setters below act on
        // this subclass. refreshSafe selects all rows only when the base refresh succeeds, and it
        // passes that result on.
        tableModel = new TngTableModelSql() {
            @Override
            public boolean refreshSafe() {
                if (super.refreshSafe()) {
                    Table_Transfer_Dodavatelia.this.forceSelectAll();
                    return true;
                }
                return false;
            }
            
            @Override
            protected void getRowValues (TngTableRow row) {
                super.getRowValues(row);
                // Index 4 is the D.fadadre column in the array below, so reordering the columns
                // changes which value drives the colour. A null value leaves the colour as it is.
                Object value = row.values[4];
                if (value != null) {
                    if (value.equals("A")) {
                        row.foregroundColor = Table_Transfer_Dodavatelia.COL_A;
                    } else if (value.equals("B")) {
                        row.foregroundColor = Table_Transfer_Dodavatelia.COL_B;
                    } else if (value.equals("C")) {
                        row.foregroundColor = Table_Transfer_Dodavatelia.COL_C;
                    }
                }
            }
        };

        TngColumn[] c = new TngColumn[12];
        
        // Columns 0 and 5 are read from SQL but hidden with setHiddenSys, so they still take up
        // their indexes in row.values.
        c[0] = new TngColumnSql("Kód akcie","D.kodakcie",new TngVisualizer(4)).setHiddenSys();
        c[1] = new TngColumnSql("ID","D.id");
        c[2] = new TngColumnSql("Kód dodávateľa (IČO)","D.foucnuf");
        c[3] = new TngColumnSql("Názov dodávateľa","D.foulibl");
        c[4] = new TngColumnSql("Kód adresy","D.fadadre");
        c[5] = new TngColumnSql("Kód distribútora (IČO)","D.fadlfon").setHiddenSys();
        c[6] = new TngColumnSql("Adresa-ulica 1","D.fadrue1");
        c[7] = new TngColumnSql("Adresa-ulica 2","D.fadrue2");
        c[8] = new TngColumnSql("PSČ","D.fadcode");
        c[9] = new TngColumnSql("Mesto","D.fadvill");
        c[10] = new TngColumnSql("Región-kód kraja","D.fadregn");
        c[11] = new TngColumnSql("IČO pre DPH","D.fadiden");
        
        tableModel.setColumns(c);
        
        // T and C only link the address rows to the mapping and the main filter; every column
        // reads from D.
        tableModel.setSqlTables("ID6_HLAVDATA T, ID6_ADRESA D,TNG_CONV_DOD C");
        tableModel.setSqlFilterJoin("C.kod_coop=T.foucnuf AND T.foucnuf=D.foucnuf");
        tableModel.setSqlFilterMain("C.kod_tng is NOT NULL AND C.export='A'");
        tableModel.setSqlOrder("D.foucnuf,D.fadadre");
        
        createFilterSet();
    }

    @Override
    public void rowOperation(int type) {

        // Every row operation type ends here, so the table never adds, changes or deletes rows.
        TngUtilities.msgWarning("Úprava záznamov nie je povolená");
        
    }
    
    private void createFilterSet() {
        FilterSet f = new FilterSet();
        f.setLabel("Dodávatelia (export) - filter");
        FilterItemExportType fi;
        
        // podla typu exportu
        fi = new FilterItemExportType("T;D","Typ exportu");
        f.add(fi);
        
        f.add(new FilterItemString("D.foucnuf", "Kód dodávateľa (IČO)",false));
        f.add(new FilterItemString("D.foulibl", "Názov dodávateľa",false));
        f.add(new FilterItemString("D.fadiden", "IČO pre DPH",false));
        // The extra SQL filter is built here from the newly created items, and the same set is
        // then handed to the table for the user to edit.
        tableModel.setSqlFilterExt(f.createFilterExpression());
        setFilterSet(f);
        setOrderNamed(new TngOrderNamed[] {
            new TngOrderNamed ("Dodávateľ, kód adresy","D.foucnuf,D.fadadre")
        });
    }
}
