/*
 * Financial contract window whose toolbar adds one "Dodávateľ" button. The button needs a selected
 * row, then opens the supplier list window with its table filtered to the selected row's FOUCNUF.
 */
package app.window.imports;

import app.Auriga;
import app.swing.button.MenuButton;
import app.table.imports.Table_ID6_HLAVDATA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_IK6_FINK extends TngTableWindow {

    public static final String NAME="IK6_FINK";
    
    public Window_IK6_FINK() {
        
        // nastavenie prislusnych atributov
        setName(NAME);
        setTitle("Kontrakty (finančný kontrakt)");  
        
    }
    
    // vytvori toolbar
    @Override
    protected void createToolbar() {
        
        // The anonymous toolbar subclass overrides createUserButtons to add the single drill-down
        // button.
        toolbar=new TngTableToolbar(this) {

            @Override
            public void createUserButtons() {
                    
                // dodavatel
                MenuButton btn;
                btn = new MenuButton();
                btn.setText("Dodávateľ");
                btn.setToolTipText("Detail dodávateľa");
                btn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                        // vytvorit okno a tabulku
                        if (!Window_IK6_FINK.this.rowSelected("Nevybrali ste žiadny záznam")) return;
                        // The handler only gets here once rowSelected has returned true, so a
                        // selected row exists for the filter to read.
                        Window_ID6_HLAVDATA window = new Window_ID6_HLAVDATA();
                        Table_ID6_HLAVDATA table = new Table_ID6_HLAVDATA()  {
                            @Override
                            public void initializeUser() {
                                super.initializeUser();
                                
                                // nastavit filter
                                Object val = Window_IK6_FINK.this.sqlTable.tableModel.getObject(Window_IK6_FINK.this.sqlTable.getSelectedRow(), Window_IK6_FINK.this.sqlTable.tableModel.getColumnPosition("FOUCNUF"));
                                // FOUCNUF is read from the selected row when initializeUser runs,
                                // after super's setup, with single quotes doubled; a null cell
                                // becomes FOUCNUF='null'.
                                tableModel.setSqlFilterMain("FOUCNUF='"+String.valueOf(val).replace("'", "''")+"'");

                            }
                        };

                        // po vytvoreni naplnime objekty a zobrazime novu formu
                        window.setSqlTable(table);
                        // The table is attached before the window is added to the main MDI
                        // container.
                        Auriga.mainMDI.addChild(window); 
                        
                    }
                });
                add(btn);

                // The wider gap follows the only custom button.
                addSpace(12);
                
            }
            
            
        };
        
    }            
    
}
