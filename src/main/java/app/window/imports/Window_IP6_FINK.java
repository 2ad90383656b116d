/*
 * Shows a table window with one extra toolbar button that opens another table window in the main
 * MDI, filtered to the FOUCNUF value of the selected row. When rowSelected gives false the handler
 * stops. Otherwise the child's initializeUser runs the parent setup and then sets the main SQL
 * filter.
 */
package app.window.imports;

import app.Auriga;
import app.swing.button.MenuButton;
import app.table.imports.Table_ID6_HLAVDATA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_IP6_FINK extends TngTableWindow {

  // Meno okna v menu
  public static final String NAME = "IP6_FINK";

  public Window_IP6_FINK() {
    setName("IP6_FINK");
    setTitle("Tov. predakcie (finančný kontrakt)");
  }

  protected void createToolbar() {
    toolbar = new TngTableToolbar(this) {
      public void createUserButtons() {
        // Button
        MenuButton button3 = new MenuButton();
        button3.setText("Dodávateľ");
        button3.setToolTipText("Detail dodávateľa");
        button3.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (!Window_IP6_FINK.this.rowSelected("Nevybrali ste žiadny záznam")) return;
            Window_ID6_HLAVDATA win = new Window_ID6_HLAVDATA();
            Table_ID6_HLAVDATA table = new Table_ID6_HLAVDATA() {
              public void initializeUser() {
                super.initializeUser();
                // The column is found by name, so FOUCNUF must exist in this window's table model;
                // the row is read when initializeUser runs.
                Object val = Window_IP6_FINK.this.sqlTable.tableModel.getObject(Window_IP6_FINK.this.sqlTable.getSelectedRow(), Window_IP6_FINK.this.sqlTable.tableModel.getColumnPosition("FOUCNUF"));
                // Doubled quotes keep the value inside the literal, so ab'c gives FOUCNUF='ab''c',
                // and a null cell gives FOUCNUF='null'.
                tableModel.setSqlFilterMain("FOUCNUF='" + String.valueOf(val).replace("'", "''") + "'");
              }
            };
            win.setSqlTable(table);
            Auriga.mainMDI.addChild(win);
          }
        });
        this.add(button3);
        addSpace(12);
      }
    };
  }


}
