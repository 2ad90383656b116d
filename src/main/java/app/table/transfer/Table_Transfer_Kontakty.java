/*
 * Lists supplier contact rows from ID6_KONTAKT for export, joined through ID6_HLAVDATA to
 * TNG_CONV_DOD and limited to suppliers with a Tangram code and export flag 'A'. The table is
 * read-only, because row operations only warn. Both refreshAndReset and a successful model refresh
 * select all rows. initializeUser sets up the model, columns, SQL and filter in that order.
 */
package app.table.transfer;

import app.filter.FilterItemExportType;
import app.xConfig;

import tangram.filter.FilterItemString;
import tangram.filter.FilterSet;
import tangram.library.TngOrderNamed;
import tangram.library.TngUtilities;
import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableSql;
import tangram.swing.table.TngVisualizer;

public class Table_Transfer_Kontakty extends TngTableSql {

    @Override
    public void refreshAndReset() {
        super.refreshAndReset();
        forceSelectAll();
    }
    
    public Table_Transfer_Kontakty() {
        super(xConfig.conn);
    }

    @Override
    public void initializeUser() {
        super.initializeUser();

        // Selects every row only when the base refresh returns true; a failed refresh leaves the
        // selection alone and returns false.
        tableModel = new TngTableModelSql() {
            @Override
            public boolean refreshSafe() {
                if (super.refreshSafe()) {
                    Table_Transfer_Kontakty.this.forceSelectAll();
                    return true;
                }
                return false;
            }
        };
        
        TngColumn[] c = new TngColumn[13];
        // Column 0 is read from SQL but hidden, so it still occupies index 0 in each row.
        c[0] = new TngColumnSql("Kód akcie", "D.kodakcie", new TngVisualizer(4)).setHiddenSys();
        c[1] = new TngColumnSql("ID", "D.id");
        c[2] = new TngColumnSql("Kód dodávateľa (IČO)", "D.foucnuf");
        c[3] = new TngColumnSql("Názov dodávateľa", "D.FOULIBL");
        c[4] = new TngColumnSql("PČ. kódu adresy", "D.cctadre", new TngVisualizer(4));
        c[5] = new TngColumnSql("PČ. kontaktu", "D.cctid", new TngVisualizer(4));
        c[6] = new TngColumnSql("Meno kontaktu", "D.cctcont");
        c[7] = new TngColumnSql("Pozícia", "D.t_cctpos");
        c[8] = new TngColumnSql("Email", "D.cctmail");
        c[9] = new TngColumnSql("Tel.č. ústredne", "D.cctphostd");
        c[10] = new TngColumnSql("Priama telefónna linka", "D.cctphodir");
        c[11] = new TngColumnSql("Fax", "D.ccttelc");
        c[12] = new TngColumnSql("Mobilný telefón", "D.cctphomob");

        tableModel.setColumns(c);

        // T and C serve only the join and the main filter; every column reads from the D alias.
        tableModel.setSqlTables("ID6_HLAVDATA T,ID6_KONTAKT D,TNG_CONV_DOD C");
        tableModel.setSqlFilterJoin("C.kod_coop=T.foucnuf AND T.foucnuf=D.foucnuf");
        tableModel.setSqlFilterMain("c.kod_tng is NOT NULL AND C.export='A'");
        tableModel.setSqlOrder("D.foucnuf,D.cctadre");

        createFilterSet();
    }

    @Override
    public void rowOperation(int type) {
        TngUtilities.msgWarning("Úprava záznamov nie je povolená");
    }

    private void createFilterSet() {
        FilterSet f = new FilterSet();
        f.setLabel("Kontakty (export) - filter");
        FilterItemExportType fi;

        // podla typu transferu
        fi = new FilterItemExportType("T;D","Typ exportu");
        f.add(fi);
        
        // Filter items use the same SQL expressions as the matching columns, so a renamed column
        // expression has to be changed here too.
        f.add(new FilterItemString("D.foucnuf", "Kód dodávateľa (IČO)", false));
        f.add(new FilterItemString("D.FOULIBL", "Názov dodávateľa", false));
                
        tableModel.setSqlFilterExt(f.createFilterExpression());
        setFilterSet(f);
        // The only named order repeats the default order set in initializeUser.
        setOrderNamed(new TngOrderNamed[]{
            new TngOrderNamed("Dodávateľ, kód adresy", "D.foucnuf,D.cctadre")
        });
    }
}
