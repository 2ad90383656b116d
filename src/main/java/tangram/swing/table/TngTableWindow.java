package tangram.swing.table;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import tangram.library.TngUtilities;
import tangram.swing.mdi.TngMdiChild;

public class TngTableWindow extends TngMdiChild {

  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel jPanel1 = new JPanel();
  private JPanel jPanel2 = new JPanel();
  protected JPanel panelNorth;
  private BorderLayout borderLayout3 = new BorderLayout();
  private BorderLayout borderLayout4 = new BorderLayout();
  protected TngTableSql sqlTable;
  protected TngTableToolbar toolbar;
  protected TngMask mask;

  public TngTableWindow() {
    // The toolbar must exist before jbInit places it.
    createToolbar();
    createPanel();
    try {
      jbInit();
    } catch (Throwable e) {
      // Layout failures are shown, not rethrown, so the window is still created.
      TngUtilities.exceptionShow(e);
    }
  }

  public void setVisible(boolean flag) {
    super.setVisible(flag);
  }

  protected void createToolbar() {
    this.toolbar = new TngTableToolbar(this);
  }

  protected void createPanel() {
    this.panelNorth = null;
  }

  public TngTableSql getSqlTable() {
    return sqlTable;
  }

  /**
   * For the buttons that read the selected row: with none selected the warning is shown and
   * false returned.
   */
  protected boolean rowSelected(String warning) {
    if (sqlTable.getSelectedRow() >= 0) return true;
    TngUtilities.msgWarning(warning);
    return false;
  }

  public void setSqlTable(TngTableSql dataTable) {
    this.sqlTable = dataTable;
    jPanel1.add(dataTable.getMainScroll(), BorderLayout.CENTER);
    // The row counter label follows the toolbar buttons.
    toolbar.add(dataTable.getTableCounter());
    dataTable.requestFocusInWindow();
  }

  /**
   * The default clone has no table; this one gets a new table of the same class. A drill-down
   * table is an anonymous subclass that filters by the row of the window it came from: the clone
   * takes its named class and the same filter.
   */
  protected TngMdiChild createClone() throws Exception {
    TngTableWindow clone = (TngTableWindow) super.createClone();
    Class<?> c = sqlTable.getClass();
    while (c.isAnonymousClass()) c = c.getSuperclass();
    TngTableSql table = (TngTableSql) c.newInstance();
    if (c != sqlTable.getClass()) {
      table.tableModel.setSqlFilterMain(sqlTable.tableModel.getSqlFilterMain());
      table.refreshAndReset();
    }
    clone.setSqlTable(table);
    return clone;
  }

  private void jbInit() throws Exception {
    this.setSize(new Dimension(600, 600));
    this.getContentPane().setLayout(borderLayout1);
    this.toolbar.setSize(new Dimension(781, 30));
    // Only the height counts; BorderLayout stretches the width to the panel.
    this.toolbar.setPreferredSize(new Dimension(2, 30));
    this.jPanel1.setLayout(borderLayout3);
    this.jPanel2.setLayout(borderLayout4);
    this.jPanel2.add(toolbar, BorderLayout.SOUTH);
    if (this.panelNorth != null)
    this.jPanel2.add(panelNorth, BorderLayout.CENTER);
    addInternalFrameListener(new InternalFrameAdapter() {public void internalFrameActivated(InternalFrameEvent e) {getSqlTable().requestFocusInWindow();}});
    this.getContentPane().add(this.jPanel2, BorderLayout.NORTH);
    this.getContentPane().add(this.jPanel1, BorderLayout.CENTER);
  }

  public void dispose() {
    ((TngTableModelSql)sqlTable.getModel()).close();
    super.dispose();
  }
}
