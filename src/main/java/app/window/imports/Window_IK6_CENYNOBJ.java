/*
 * Contract window for goods and prices whose toolbar adds two drill-down buttons. Each button
 * needs a selected row, then opens a child window whose table is filtered by a value read from
 * that row. "Tovar" opens the goods window filtered on ARFCEXT, and "Dodávateľ" opens the supplier
 * list filtered on FOUCNUF, using this table's ARFCNUF column as the value.
 */
package app.window.imports;

import app.Auriga;
import app.swing.button.MenuButton;
import app.table.imports.Table_IA6_ZAKLDATA;
import app.table.imports.Table_ID6_HLAVDATA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_IK6_CENYNOBJ extends TngTableWindow {

    public static final String NAME="IK6_CENYNOBJ";
    
    public Window_IK6_CENYNOBJ() {
        
        // nastavenie prislusnych atributov
        setName(NAME);
        setTitle("Kontrakty (tovary a ceny)");  
        
    }
    
    // vytvori toolbar
    @Override
    protected void createToolbar() {
        
        // Buttons are added in createUserButtons in the order Tovar, then Dodávateľ, followed by a
        // wider gap.
        toolbar=new TngTableToolbar(this) {

            @Override
            public void createUserButtons() {
                
                // tovar
                MenuButton btn;
                btn = new MenuButton();
                btn.setText("Tovar");
                btn.setToolTipText("Detail tovaru");
                btn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                        // vytvorit okno a tabulku
                        if (!Window_IK6_CENYNOBJ.this.rowSelected("Nevybrali ste žiadny záznam")) return;
                        // The handler returns before this point unless rowSelected returns true,
                        // so the filter can read the selected row.
                        Window_IA6_ZAKLDATA window = new Window_IA6_ZAKLDATA();
                        Table_IA6_ZAKLDATA table = new Table_IA6_ZAKLDATA()  {
                            @Override
                            public void initializeUser() {
                                super.initializeUser();
                                
                                // nastavit filter
                                Object val = Window_IK6_CENYNOBJ.this.sqlTable.tableModel.getObject(Window_IK6_CENYNOBJ.this.sqlTable.getSelectedRow(), Window_IK6_CENYNOBJ.this.sqlTable.tableModel.getColumnPosition("ARFCEXT"));
                                // ARFCEXT is read from the selected row when initializeUser runs
                                // and single quotes are doubled. For example, X'1 gives
                                // ARFCEXT='X''1', and a null cell gives ARFCEXT='null'.
                                tableModel.setSqlFilterMain("ARFCEXT='"+String.valueOf(val).replace("'", "''")+"'");

                            }
                        };

                        // po vytvoreni naplnime objekty a zobrazime novu formu
                        window.setSqlTable(table);
                        // The table is set on the window before the window is added to the main
                        // MDI container.
                        Auriga.mainMDI.addChild(window); 
                        
                    }
                });
                add(btn);                    
                    
                addSpace(1);
                    
                // dodavatel
                btn = new MenuButton();
                btn.setText("Dodávateľ");
                btn.setToolTipText("Detail dodávateľa");
                btn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                        // vytvorit okno a tabulku
                        if (!Window_IK6_CENYNOBJ.this.rowSelected("Nevybrali ste žiadny záznam")) return;
                        // A supplier window opened from here gets its full toolbar, including the
                        // export buttons, over a one-supplier list.
                        Window_ID6_HLAVDATA window = new Window_ID6_HLAVDATA();
                        Table_ID6_HLAVDATA table = new Table_ID6_HLAVDATA()  {
                            @Override
                            public void initializeUser() {
                                super.initializeUser();
                                
                                // nastavit filter
                                Object val = Window_IK6_CENYNOBJ.this.sqlTable.tableModel.getObject(Window_IK6_CENYNOBJ.this.sqlTable.getSelectedRow(), Window_IK6_CENYNOBJ.this.sqlTable.tableModel.getColumnPosition("ARFCNUF"));
                                // The column names differ on purpose: the value comes from this
                                // table's ARFCNUF and is matched against FOUCNUF in the supplier
                                // table. For example, an ARFCNUF of 500 gives FOUCNUF='500'.
                                tableModel.setSqlFilterMain("FOUCNUF='"+String.valueOf(val).replace("'", "''")+"'");

                            }
                        };

                        // po vytvoreni naplnime objekty a zobrazime novu formu
                        window.setSqlTable(table);
                        Auriga.mainMDI.addChild(window); 
                        
                    }
                });
                add(btn);

                // The wider gap follows the last custom button.
                addSpace(12);
                
            }
            
            
        };
        
    }            
    
}
