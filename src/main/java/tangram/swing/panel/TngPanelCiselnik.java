/*
 * Shows an SQL-backed table inside a TngDlg as a pick list, where a double click, Enter or F2
 * confirms through the dialog's OK button. In multi mode a row header is added and the key
 * handling is replaced. Space then marks the current row and moves down, Escape cancels, and Enter
 * or F2 confirms. On save, if no row is marked, the current row is marked.
 */
package tangram.swing.panel;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;

import tangram.library.TngUtilities;
import tangram.swing.table.TngTableSql;
import tangram.swing.table.TngViewport;

public class TngPanelCiselnik extends TngPanel {

  private TngTableSql table;
  private TngViewport vp = new TngViewport();
  private JScrollPane scroll = new JScrollPane();
  private BorderLayout borderLayout1 = new BorderLayout();
  private boolean multi = false;

  public TngPanelCiselnik(TngTableSql table, boolean multi) {
    super();
    this.table = table;
    this.multi = multi;
    try {
      jbInit();
    } catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }

  private void jbInit() throws Exception {
    setTitle("Číselník");
    this.setLayout(borderLayout1);
    // The width follows the table: a total width of 500 gives 530, and anything over 770 gives
    // 800. The height is fixed at 400, and TngDlg keeps this as the preferred content size.
    this.setSize(table.getTotalWidth() > 770 ? 800 : table.getTotalWidth() + 30, 400);
    vp.setView(table);
    scroll.setViewport(vp);
    scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2) {
          return;
        }
        e.consume();
        // Acts only when the panel sits directly in a TngDlg; buttonOkAction then runs the
        // dialog's usual validate-and-save path.
        if (getTopLevelAncestor() instanceof TngDlg) {
          TngDlg dlg = (TngDlg) getTopLevelAncestor();
          dlg.buttonOkAction();
        }
      }
    });
    table.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_ENTER && e.getKeyCode() != KeyEvent.VK_F2) {
          return;
        }
        e.consume();
        if (getTopLevelAncestor() instanceof TngDlg) {
          TngDlg dlg = (TngDlg) getTopLevelAncestor();
          dlg.buttonOkAction();
        }
      }
    });
    // addMulti runs after the listeners above, so it drops the Enter/F2 key handler just added but
    // keeps the double-click one.
    if (multi) {
      addMulti();
    }
    this.add(scroll, BorderLayout.CENTER);
  }

  @Override
  public boolean doSave() {
    // Confirming with nothing marked marks the current row, so the caller finds a selection.
    if (table.getTableModel().getCountMarkSelect() == 0) {
      table.markRowSelect();
    }
    return true;
  }

  private void addMulti() {
    table.setRowHeader();
    scroll.setRowHeaderView(table.getRowHeader());
    // Every key listener returned for the table is removed, not only the one added in jbInit.
    for (KeyListener kl : table.getKeyListeners()) {
      table.removeKeyListener(kl);
    }
    table.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          if (getTopLevelAncestor() instanceof TngDlg) {
            ((TngDlg) getTopLevelAncestor()).buttonCancelAction();
          }
        } else if (e.getKeyCode() == KeyEvent.VK_F2 || e.getKeyCode() == KeyEvent.VK_ENTER) {
          if (getTopLevelAncestor() instanceof TngDlg) {
            ((TngDlg) getTopLevelAncestor()).buttonOkAction();
          }
        } else if (e.getKeyCode() == KeyEvent.VK_SPACE) {
          table.markRowSelect();
          TngUtilities.simulateKey(KeyEvent.VK_DOWN);
        }
      }
    });
  }

}
