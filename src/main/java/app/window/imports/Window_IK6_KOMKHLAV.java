/*
 * Shows a table window whose toolbar adds five buttons, each opening another table window in the
 * main MDI area, filtered to the row selected here. Every handler first requires a selected row.
 * It then builds an anonymous table subclass whose initializeUser runs the parent setup and sets
 * its main SQL filter from one column value of this window's selected row. The first four buttons
 * key on the FCCNUM value and the fifth on FOUCNUF. In each handler the child table is attached to
 * its window before the window is added to the MDI.
 */
package app.window.imports;

import app.Auriga;
import app.swing.button.MenuButton;
import app.table.imports.Table_ID6_HLAVDATA;
import app.table.imports.Table_IK6_CENYNOBJ;
import app.table.imports.Table_IK6_FINK;
import app.table.imports.Table_IK6_KOMKDOD;
import app.table.imports.Table_IK6_SRVK;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_IK6_KOMKHLAV extends TngTableWindow {

  // Meno okna v menu
  public static final String NAME = "IK6_KOMKHLAV";

  public Window_IK6_KOMKHLAV() {
    // The name passed here matches the NAME constant above; keep the two in step if either
    // changes.
    setName("IK6_KOMKHLAV");
    setTitle("Kontrakty (komerčný kontrakt)");
  }

  /**
   * Replaces the toolbar field with an anonymous toolbar whose createUserButtons adds the buttons
   * left to right, in the order they are added below.
   */
  protected void createToolbar() {
    toolbar = new TngTableToolbar(this) {
      public void createUserButtons() {
        // Button
        MenuButton button1 = new MenuButton();
        button1.setText("Dodávatelia");
        button1.setToolTipText("Zoznam dodávateľov");
        button1.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Returning when rowSelected gives false means the filter below is never built from a
            // selected row that does not exist.
            if (!Window_IK6_KOMKHLAV.this.rowSelected("Nevybrali ste žiadny záznam")) return;
            Window_IK6_KOMKDOD win = new Window_IK6_KOMKDOD();
            Table_IK6_KOMKDOD table = new Table_IK6_KOMKDOD() {
              public void initializeUser() {
                super.initializeUser();
                // The value is read when initializeUser runs, not when the button is clicked, so
                // it follows the parent's selection at that moment. The column is looked up by
                // name, so FCCNUM must exist in this window's table model.
                Object val = Window_IK6_KOMKHLAV.this.sqlTable.tableModel.getObject(Window_IK6_KOMKHLAV.this.sqlTable.getSelectedRow(), Window_IK6_KOMKHLAV.this.sqlTable.tableModel.getColumnPosition("FCCNUM"));
                // Single quotes are doubled so the value stays inside the SQL literal: a value
                // ab'c gives FCCNUM='ab''c'. A null cell becomes the text null through
                // String.valueOf, giving FCCNUM='null'.
                tableModel.setSqlFilterMain("FCCNUM='" + String.valueOf(val).replace("'", "''") + "'");
              }
            };
            win.setSqlTable(table);
            Auriga.mainMDI.addChild(win);
          }
        });
        // A fixed preferred size of 82 by 24 gives all five buttons the same width whatever the
        // length of their labels.
        button1.setPreferredSize(new Dimension(82, 24));
        this.add(button1);
        // A gap of one unit separates neighbouring buttons; only the last button is followed by a
        // gap of 12.
        addSpace(1);
        // Button
        MenuButton button2 = new MenuButton();
        button2.setText("Serv. kontrakty");
        button2.setToolTipText("Zoznam servisných kontraktov");
        button2.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (!Window_IK6_KOMKHLAV.this.rowSelected("Nevybrali ste žiadny záznam")) return;
            Window_IK6_SRVK win = new Window_IK6_SRVK();
            Table_IK6_SRVK table = new Table_IK6_SRVK() {
              public void initializeUser() {
                super.initializeUser();
                Object val = Window_IK6_KOMKHLAV.this.sqlTable.tableModel.getObject(Window_IK6_KOMKHLAV.this.sqlTable.getSelectedRow(), Window_IK6_KOMKHLAV.this.sqlTable.tableModel.getColumnPosition("FCCNUM"));
                // Same filter as the first button, built from the FCCNUM value of this window's
                // selected row, with quotes doubled.
                tableModel.setSqlFilterMain("FCCNUM='" + String.valueOf(val).replace("'", "''") + "'");
              }
            };
            win.setSqlTable(table);
            Auriga.mainMDI.addChild(win);
          }
        });
        button2.setPreferredSize(new Dimension(82, 24));
        this.add(button2);
        addSpace(1);
        // Button
        MenuButton button3 = new MenuButton();
        button3.setText("Fin. kontrakty");
        button3.setToolTipText("Zoznam finančných kontraktov");
        button3.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (!Window_IK6_KOMKHLAV.this.rowSelected("Nevybrali ste žiadny záznam")) return;
            Window_IK6_FINK win = new Window_IK6_FINK();
            Table_IK6_FINK table = new Table_IK6_FINK() {
              public void initializeUser() {
                super.initializeUser();
                Object val = Window_IK6_KOMKHLAV.this.sqlTable.tableModel.getObject(Window_IK6_KOMKHLAV.this.sqlTable.getSelectedRow(), Window_IK6_KOMKHLAV.this.sqlTable.tableModel.getColumnPosition("FCCNUM"));
                tableModel.setSqlFilterMain("FCCNUM='" + String.valueOf(val).replace("'", "''") + "'");
              }
            };
            win.setSqlTable(table);
            Auriga.mainMDI.addChild(win);
          }
        });
        button3.setPreferredSize(new Dimension(82, 24));
        this.add(button3);
        addSpace(1);
        // Button
        MenuButton button4 = new MenuButton();
        button4.setText("Tovary a ceny");
        button4.setToolTipText("Zoznam tovarov a cien");
        button4.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (!Window_IK6_KOMKHLAV.this.rowSelected("Nevybrali ste žiadny záznam")) return;
            Window_IK6_CENYNOBJ win = new Window_IK6_CENYNOBJ();
            Table_IK6_CENYNOBJ table = new Table_IK6_CENYNOBJ() {
              public void initializeUser() {
                super.initializeUser();
                Object val = Window_IK6_KOMKHLAV.this.sqlTable.tableModel.getObject(Window_IK6_KOMKHLAV.this.sqlTable.getSelectedRow(), Window_IK6_KOMKHLAV.this.sqlTable.tableModel.getColumnPosition("FCCNUM"));
                // The value still comes from this window's FCCNUM column, but the child is
                // filtered on its ARFCCNUM column, so the two columns must hold matching values.
                tableModel.setSqlFilterMain("ARFCCNUM='" + String.valueOf(val).replace("'", "''") + "'");
              }
            };
            win.setSqlTable(table);
            Auriga.mainMDI.addChild(win);
          }
        });
        button4.setPreferredSize(new Dimension(82, 24));
        this.add(button4);
        addSpace(1);
        // Button
        MenuButton button5 = new MenuButton();
        button5.setText("Dodávateľ");
        button5.setToolTipText("Detail dodávateľa");
        button5.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (!Window_IK6_KOMKHLAV.this.rowSelected("Nevybrali ste žiadny záznam")) return;
            Window_ID6_HLAVDATA win = new Window_ID6_HLAVDATA();
            Table_ID6_HLAVDATA table = new Table_ID6_HLAVDATA() {
              public void initializeUser() {
                super.initializeUser();
                // Only this button reads FOUCNUF instead of FCCNUM, and it filters the child on
                // the same column name.
                Object val = Window_IK6_KOMKHLAV.this.sqlTable.tableModel.getObject(Window_IK6_KOMKHLAV.this.sqlTable.getSelectedRow(), Window_IK6_KOMKHLAV.this.sqlTable.tableModel.getColumnPosition("FOUCNUF"));
                tableModel.setSqlFilterMain("FOUCNUF='" + String.valueOf(val).replace("'", "''") + "'");
              }
            };
            win.setSqlTable(table);
            Auriga.mainMDI.addChild(win);
          }
        });
        button5.setPreferredSize(new Dimension(82, 24));
        this.add(button5);
        // The wider gap of 12 after the last button sets it off from whatever the toolbar adds
        // next.
        addSpace(12);
      }
    };
  }

}
