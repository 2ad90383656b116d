/*
 * Shows a table window whose toolbar adds two buttons that write an export flag on every marked
 * row, and two buttons that open filtered detail windows for the selected row. Both flag buttons
 * follow one path: check that rows are marked, ask for confirmation, start a progress dialog sized
 * to the mark count, then run an update over the marked rows. The shared statement is closed in a
 * finally block. The detail buttons build anonymous table subclasses whose initializeUser sets a
 * main SQL filter from a column of the selected row.
 */
package app.window.imports;

import app.Auriga;
import app.swing.button.MenuButton;
import app.table.imports.Table_IA6_ZAKLDATA;
import app.table.imports.Table_ID6_HLAVDATA;
import app.xConfig;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.util.Iterator;

import tangram.library.TngException;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;
import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_IP6_CENYNOBJ extends TngTableWindow {

  // Meno okna v menu
  public static final String NAME = "IP6_CENYNOBJ";

  public Window_IP6_CENYNOBJ() {
    setName("IP6_CENYNOBJ");
    setTitle("Tov. predakcie (tovary a ceny)");
  }

  protected void createToolbar() {
    toolbar = new TngTableToolbar(this) {
      public void createUserButtons() {
        // Button +
        MenuButton button1 = new MenuButton();
        button1.setText("+");
        button1.setToolTipText("Nastaviť export označených záznamov do Tangramu");
        button1.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Runs the update path with the flag value W for every marked row.
            setExport();
          }
        });
        button1.setPreferredSize(new Dimension(24, 24));
        this.add(button1);
        addSpace(1);
        // Button -
        MenuButton button2 = new MenuButton();
        button2.setText("-");
        button2.setToolTipText("Zrušiť export označených záznamov do Tangramu");
        button2.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Same path as the + button, but it writes the flag value A.
            unsetExport();
          }
        });
        button2.setPreferredSize(new Dimension(24, 24));
        this.add(button2);
        addSpace(1);
        // Button
        MenuButton button3 = new MenuButton();
        button3.setText("Tovar");
        button3.setToolTipText("Detail tovaru");
        button3.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (!Window_IP6_CENYNOBJ.this.rowSelected("Nevybrali ste žiadny záznam")) return;
            Window_IA6_ZAKLDATA win = new Window_IA6_ZAKLDATA();
            Table_IA6_ZAKLDATA table = new Table_IA6_ZAKLDATA() {
              public void initializeUser() {
                super.initializeUser();
                Object val = Window_IP6_CENYNOBJ.this.sqlTable.tableModel.getObject(Window_IP6_CENYNOBJ.this.sqlTable.getSelectedRow(), Window_IP6_CENYNOBJ.this.sqlTable.tableModel.getColumnPosition("ARFCEXT"));
                // Doubling quotes keeps the value inside the literal: ab'c gives ARFCEXT='ab''c',
                // and a null cell becomes the text null.
                tableModel.setSqlFilterMain("ARFCEXT='" + String.valueOf(val).replace("'", "''") + "'");
              }
            };
            win.setSqlTable(table);
            Auriga.mainMDI.addChild(win);
          }
        });
        this.add(button3);
        addSpace(1);
        // Button
        MenuButton button4 = new MenuButton();
        button4.setText("Dodávateľ");
        button4.setToolTipText("Detail dodávateľa");
        button4.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (!Window_IP6_CENYNOBJ.this.rowSelected("Nevybrali ste žiadny záznam")) return;
            Window_ID6_HLAVDATA win = new Window_ID6_HLAVDATA();
            Table_ID6_HLAVDATA table = new Table_ID6_HLAVDATA() {
              public void initializeUser() {
                super.initializeUser();
                // Reads this window's ARFCNUF column but filters the child on FOUCNUF, so the two
                // columns must carry matching values.
                Object val = Window_IP6_CENYNOBJ.this.sqlTable.tableModel.getObject(Window_IP6_CENYNOBJ.this.sqlTable.getSelectedRow(), Window_IP6_CENYNOBJ.this.sqlTable.tableModel.getColumnPosition("ARFCNUF"));
                tableModel.setSqlFilterMain("FOUCNUF='" + String.valueOf(val).replace("'", "''") + "'");
              }
            };
            win.setSqlTable(table);
            Auriga.mainMDI.addChild(win);
          }
        });
        this.add(button4);
        addSpace(12);
      }
    };
  }

  /**
   * Created by setExport(String) and closed in the finally block of the action that started it; as
   * a field it stays reachable by that caller after the worker throws.
   */
  PreparedStatement stmtUpd = null;
  /**
   * Each flag action creates this anew before the worker runs; the worker reads it for progress
   * and cancellation, so it must already be set when setExport(String) is called.
   */
  TngProgressSingle prg = null;

  private void setExport() {
    // kontrola vybraných záznamov
    if (sqlTable.tableModel.getCountMarkSelect() == 0) {
      TngUtilities.msgWarning("Neoznačili ste žiadne predajné ceny");
      return;
    }
    if (!TngUtilities.msgAsk("Naozaj si želáte ručne nastaviť export označených záznamov do Tangramu?")) return;
    prg = new TngProgressSingle(TngUtilities.mainWindow);
    // maximum podla poctu oznacenych zaznamov
    prg.setMax(sqlTable.tableModel.getCountMarkSelect());
    prg.setTitle("Čakajte, prosím...");
    prg.start("Prebieha nastavovanie exportu označených záznamov");
    try {
      setExport("'W'");
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri nastavovaní exportu označených záznamov", e);
      // On any failure, including user cancellation, the dialog is closed and the method returns
      // before the success message and refresh. Rows already updated stay committed because each
      // row commits on its own.
      prg.end();
      return;
    } finally {
      // This runs on both success and failure, after the catch block's return, so the statement is
      // closed either way.
      xConfig.conn.close(stmtUpd);
    }
    prg.end();
    TngUtilities.msgOK("Nastavovanie exportu prebehlo úspešne");
    // The table is refreshed only after a successful run.
    sqlTable.refreshAndReset();
  }

  private void unsetExport() {
    // kontrola vybraných záznamov
    if (sqlTable.tableModel.getCountMarkSelect() == 0) {
      TngUtilities.msgWarning("Neoznačili ste žiadne predajné ceny");
      return;
    }
    if (!TngUtilities.msgAsk("Naozaj si želáte ručne zrušiť export označených záznamov do Tangramu?")) return;
    prg = new TngProgressSingle(TngUtilities.mainWindow);
    // maximum podla poctu oznacenych zaznamov
    prg.setMax(sqlTable.tableModel.getCountMarkSelect());
    prg.setTitle("Čakajte, prosím...");
    prg.start("Prebieha rušenie exportu označených záznamov");
    try {
      setExport("'A'");
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri rušení exportu označených záznamov", e);
      prg.end();
      return;
    } finally {
      xConfig.conn.close(stmtUpd);
    }
    prg.end();
    TngUtilities.msgOK("Rušenie exportu prebehlo úspešne");
    sqlTable.refreshAndReset();
  }

  private void setExport(String exp) throws Exception {
    int pc = 0;
    // The flag value is put into the SQL text as given, so callers pass it with its own quotes,
    // such as 'W'; only the row id is bound as a parameter.
    stmtUpd = xConfig.conn.prepareStatement("update ip6_cenynobj set tng_export=" + exp + " where id=?");
    Iterator<Integer> iter = sqlTable.tableModel.getIteratorMarkSelect();
    while (iter.hasNext()) {
      prg.setProgress(pc++);
      // Cancellation is checked before each row, so rows processed earlier stay updated; the
      // thrown exception reaches the caller's catch.
      if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");
      int ir = iter.next().intValue();
      // The iterator yields marked indices, which are mapped through getTabularRow before the row
      // key is read.
      int row = sqlTable.tableModel.getTabularRow(ir);
      executeFlagSet(stmtUpd, sqlTable.tableModel.getRowKeyValue(row));
    }
  }

  private void executeFlagSet(PreparedStatement stmt, String id) throws Exception {
    // Apostrophes are stripped from the key before binding, so a key ab'c updates the row whose id
    // is abc.
    stmt.setString(1, id.replaceAll("'", ""));
    stmt.executeUpdate();
    // Committing after each row means a failure later in the loop does not undo rows already
    // written.
    xConfig.conn.commit();
  }


}
