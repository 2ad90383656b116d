/*
 * A scrolling JTable that shows rows of a TngTableModelSql and edits them through a TngMask
 * dialog. The constructor runs initialize, the initializeUser hook, createTable and
 * refreshAndReset in that order: the model must exist before createTable gives it the connection,
 * and the data loads only at the end. Select and delete marks live in the model and the row header
 * draws them, so every change to them is followed by a header repaint. A filter or order change is
 * written into the model and then reloaded through refreshAndReset. Column widths are measured
 * from the rendered labels by tableAutoresize.
 */
package tangram.swing.table;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import tangram.filter.FilterSet;
import tangram.library.TngConnection;
import tangram.library.TngOrderNamed;
import tangram.library.TngUtilities;
import tangram.swing.TngCheckBox;
import tangram.swing.panel.TngDlg;
import tangram.swing.panel.TngPanelBrowserParams;
import tangram.swing.panel.TngPanelFilter;
import tangram.swing.panel.TngPanelOrder;
import tangram.swing.table.writer.TngTableFileWriter;
import tangram.swing.table.writer.TngTableFileWriterPanel;
import tangram.swing.textfield.TngLabel;

public class TngTableSql extends TngTable {
  /**
   * When non-null, only columns whose names match an entry (ignoring case) get a width, and
   * double-click or Enter no longer opens the update mask.
   */
  protected String[] ciselnik;
  protected long currentTimeMillis = System.currentTimeMillis();
  /**
   * Starts at 30 and is reset to 30 on every tableAutoresize, which then adds the width of each
   * shown column.
   */
  protected int totalWidth = 30;
  public TngTableRowHeader table_row_header;
  public JScrollPane mainScroll = new JScrollPane();
  public TngTableModelSql tableModel;
  TngLabel dataCounter = new TngLabel();
  private TngMask maska;
  private FilterSet filterSet;
  private TngOrderNamed[] orderNamed;

  public TngTableModelSql getTableModel() {
    return this.tableModel;
  }

  public TngTableSql(TngConnection connection) {
    initialize();
    initializeUser();
    createTable(connection);
    refreshAndReset();
  }

  protected void initialize() {
    totalWidth = 30;
    tableModel = new TngTableModelSql();
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Cells whose column class is TngColumn are drawn by TngTableCellRenderer. find casts cell
    // values to TngColumn as well.
    setDefaultRenderer(TngColumn.class, new TngTableCellRenderer());
    this.getTableHeader().setDefaultRenderer(new TngTableHeaderRenderer());
    this.getTableHeader().addMouseListener(new TngTableHeaderListener());
    addListenerTable();
  }

  protected void initializeUser() {

  }

  /**
   * The column model is replaced before setModel, so the columns are built fresh from the model.
   * tableAutoresize relies on it being a DefaultTableColumnModel. Unregistering from
   * ToolTipManager stops tooltips on the table and its header.
   */
  protected synchronized void createTable(TngConnection connection) {
    tableModel.setConnection(connection);
    setColumnModel(new DefaultTableColumnModel());
    this.setModel(tableModel);
    setScrollPane();
    ToolTipManager.sharedInstance().unregisterComponent(this);
    ToolTipManager.sharedInstance().unregisterComponent(this.getTableHeader());
  }

  /**
   * Makes a new row header on every call, and refreshAndReset calls it on each reload. The scroll
   * pane then shows the new header in place of the old one.
   */
  public void setRowHeader() {
    table_row_header = new TngTableRowHeader(this);
    mainScroll.setRowHeaderView(table_row_header);
    this.mainScroll.repaint();
  }

  public TngTableRowHeader getRowHeader() {
    return table_row_header;
  }

  public int getTotalWidth() {
    return totalWidth;
  }

  public void setTotalWidth(int width) {
    this.totalWidth = width;
  }

  public void addListenerTable() {
    getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Adjusting events come while a selection drag is still in progress, so the counter is
        // updated only once the selection settles.
        if (!e.getValueIsAdjusting())
          rowSelectionChanged(getSelectedRow());
      }
    });
    this.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          if (ciselnik == null)
            rowOperation(TngMask.FUNC_UPDATE);
        }
      }
    });
    this.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          // Consuming Enter stops JTable's own key binding, which would move the selection to the
          // next row, from also running.
          e.consume();
          if (ciselnik == null)
            rowOperation(TngMask.FUNC_UPDATE);
        }
        else if (e.getKeyCode() == KeyEvent.VK_F12) {
          e.consume();
          TngUtilities.textShow("SQL príkaz", tableModel.toString());
        }
      }
    });
    // The "selectAll" name replaces JTable's own select-all action. Ctrl+A therefore marks every
    // row instead of selecting them, which single selection would not allow anyway. The
    // focused-component input map is checked before JTable's ancestor bindings.
    ActionMap map = getActionMap();
    map.put("toFirst", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        toFirstRow();
      }
    });
    map.put("toLast", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        toRow(tableModel.getRowCount() - 1);
      }
    });
    map.put("selectAll", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        forceSelectAll();
      }
    });

    InputMap input = getInputMap();
    input.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), "toFirst");
    input.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), "toLast");
    input.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK), "selectAll");
  }

  /**
   * If the corner checkbox is unchecked, checking it makes its item listener call markSelectedAll.
   * If it is already checked, setting it again would fire no event, so the rows are marked
   * directly.
   */
  public void forceSelectAll() {
    boolean b = selectAll.isSelected();
    if (b == false) {
      selectAll.setSelected(true); // aby sa spustila udalost event
    }
    else markSelectedAll();
  }

  public void markSelectedAll() {
    for (int i = 0; i < tableModel.getRowCount(); i++) {
      this.tableModel.setRowMarkSelect(i);
    }
    if (this.table_row_header != null) {
      this.table_row_header.repaint();
    }
    // Focus returns to the table, so keys keep working after the corner checkbox was clicked.
    requestFocusInWindow();
  }

  public void unmarkSelectedAll() {
    for (int i = 0; i < tableModel.getRowCount(); i++) {
      this.tableModel.clearRowMarkSelect(i, 0);
    }
    if (this.table_row_header != null) {
      this.table_row_header.repaint();
    }
    requestFocusInWindow();
  }

  public TngLabel getTableCounter() {
    return dataCounter;
  }

  public JScrollPane getMainScroll() {
    return this.mainScroll;
  }

  protected void setColumnVisibility() {

  }

  public void setMaska(TngMask maska) {
    this.maska = maska;
  }

  /**
   * Every type except insert needs a selected row. The mask receives the key column name and the
   * row's key value, then runs as a modal dialog. Only on confirmation does the model change:
   * insert and copy add a row for maska.editId, and update reloads row r with it. Any other type
   * changes nothing but still refreshes.
   */
  public void rowOperation(int type) {
    int r = this.getSelectedRow();
    if (r == -1 && type != TngMask.FUNC_INSERT)
      return;
    if (this.maska != null) {
      maska.setEditId(tableModel.getSqlKeyColumn(), this.tableModel.getRowKeyValue(r));
      maska.type = type;
      if (TngDlg.runModal(maska)) {
        switch (type) {
          case TngMask.FUNC_INSERT:
          case TngMask.FUNC_COPY:
            tableModel.insertRow(maska.editId);
            break;
          case TngMask.FUNC_UPDATE:
            tableModel.updateRow(r, maska.editId);
            break;
        }
        this.refresh();
        if (this.table_row_header != null)
          this.table_row_header.repaint();
      }
    }
  }

  /**
   * Toggles the select mark on the current row. Setting the selection interval again keeps the
   * same row selected after the header repaint.
   */
  public void markRowSelect() {
    int r = this.getSelectedRow();
    if (r == -1) return;
    tableModel.changeRowMarkSelect(r);
    table_row_header.repaint();
    setRowSelectionInterval(r, r);
  }

  public void markRowDelete() {
    int r = this.getSelectedRow();
    if (r == -1) return;
    tableModel.changeRowMarkDelete(r);
    table_row_header.repaint();
    setRowSelectionInterval(r, r);
  }

  /**
   * With no rows marked for deletion, only the selected row is erased, after one question. With
   * marks, the user is asked twice, and the second question shows the count, e.g. 3. Exceptions
   * are shown in a dialog and not passed on.
   */
  public void deleteMarkedRows() {
    if (tableModel.getCountMarkDelete() == 0) {
      int r = this.getSelectedRow();
      if (r == -1) return;
      try {
        if (TngUtilities.msgAsk("Naozaj si želáte zmazať aktuálny riadok")) {
          tableModel.eraseRow(r);
        }
      }
      catch (Exception er) {
        TngUtilities.exceptionShow("Zmazanie záznamu", er);
      }
    }
    else {
      try {
        int c = this.tableModel.getCountMarkDelete();
        if (TngUtilities.msgAsk("Naozaj si želáte zmazať označené riadky")) {
          if (TngUtilities.msgAsk("Počet riadkov označených na zmazanie: " + c + "\n\nNaozaj si želáte zmazať označené riadky")) {
            this.tableModel.eraseMarkedRows();
          }
        }
      }
      catch (Exception er) {
        TngUtilities.exceptionShow("Zmazanie záznamu", er);
      }
    }
    if (this.table_row_header != null) this.table_row_header.repaint();
  }

  public void refresh() {
    if (getSelectedRow() == -1) {
      toFirstRow();
    }
    // Passing false means columns only grow to fit the rows now in view. They never shrink here.
    this.tableAutoresizeVisible(false);
  }

  public void refreshAndReset() {
    // Reloads the data, rebuilds the row header and selects the first row. It then fits the
    // columns to the visible rows, this time allowing them to shrink.
    tableModel.refreshSafe();
    setRowHeader();
    toFirstRow();
    this.tableAutoresizeVisible(true);
    this.requestFocusInWindow();
  }

  public void setFilterSet(FilterSet filterSet) {
    this.filterSet = filterSet;
  }

  public void setOrderNamed(TngOrderNamed[] orderNamed) {
    this.orderNamed = orderNamed;
  }

  /**
   * Cancelling the dialog leaves the model untouched. Confirming writes the new filter expression
   * and order into the model, and then a full reload runs.
   */
  public void createFilter() {
    if (filterSet == null) {
      TngUtilities.msgWarning("Tabuľku nie je možné filtrovať");
      return;
    }
    TngPanelFilter filter = new TngPanelFilter(filterSet, 1);
    TngPanelOrder order = new TngPanelOrder(orderNamed, tableModel.columns, tableModel.getSqlOrder());
    TngPanelBrowserParams paramsPanel = new TngPanelBrowserParams();
    paramsPanel.setData(order, filter);
    if (!TngDlg.runModal(paramsPanel))
      return;
    tableModel.setSqlFilterExt(filterSet.createFilterExpression());
    tableModel.setSqlOrder(order.getOrder());
    refreshAndReset();
  }

  /**
   * The writer is picked by the type chosen in the dialog. An unknown type gives null and nothing
   * is written, as does an output stream that cannot be created.
   */
  public void writeToFile() {
    TngTableFileWriterPanel writerPanel = new TngTableFileWriterPanel();
    if (TngDlg.runModal(writerPanel)) {
      int type = writerPanel.type;
      File fileToWrite = writerPanel.fileToWrite;
      TngTableFileWriter tw = TngTableFileWriter.getWriter(type);
      if (tw == null) return;
      tw.setFile(fileToWrite);
      tw.setTableModel(tableModel);
      if (tw.createOutputStream()) {
        tw.write();
      }
    }
  }

  /**
   * A null value counts as found. Otherwise the cells of the column are compared exactly, as text,
   * through the toString of their renderValue. The first match is selected, and changeSelection on
   * the same row brings that cell into view.
   */
  public boolean find(int column, String value) {
    if (value == null)
      return true;
    for (int i = 0; i < getRowCount(); i++) {
      Object val = ((TngColumn) tableModel.getValueAt(i, column)).renderValue;
      if (val != null && val.toString().equals(value)) {
        toFirstRow();
        setRowSelectionInterval(i, i);
        changeSelection(i, column, true, true);
        requestFocusInWindow();
        return true;
      }
    }
    return false;
  }

  /**
   * This checkbox sits in the scroll pane's upper-left corner, and its checked state drives
   * marking or unmarking of all rows.
   */
  TngCheckBox selectAll = new TngCheckBox();

  /**
   * The custom viewport must be in place before the view is set, since it paints grid lines under
   * the table. The item listener is added on every call, so this is run once, from createTable.
   */
  public JScrollPane setScrollPane() {
    TngViewport vp = new TngViewport();
    vp.setView(this);
    mainScroll.setViewport(vp);
    mainScroll.setViewportView(this);
    selectAll.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (selectAll.isSelected() == true) {
          markSelectedAll();
        }
        else unmarkSelectedAll();
      }
    });
    selectAll.setToolTipText("Označiť/odznačiť všetky záznamy");
    selectAll.setHorizontalAlignment(JLabel.RIGHT);
    mainScroll.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, selectAll);
    return mainScroll;
  }

    /**
     * The pixel limit on any column's automatic width. It is static, so it holds for all tables at
     * once.
     */
    public static int maxResizeColumn = 500;

  public void tableAutoresizeAll(boolean canShrink) {
    int firstRow = 0;
    int lastRow = getRowCount()-1;
    tableAutoresize(canShrink, true, firstRow, lastRow);
  }

  /**
   * The visible rows are found at the top and bottom edges of the visible rectangle. If the table
   * has no height yet, or its rows end above the bottom edge, rowAtPoint gives -1. The range then
   * becomes the first row plus 50, cut to the row count: with 20 rows it is 0 to 19. An empty
   * table ends with lastRow -1.
   */
  public void tableAutoresizeVisible(boolean canShrink) {
    Rectangle vis = getVisibleRect();
    int firstRow = rowAtPoint(new Point(0, vis.y));
    int lastRow = -1;
    if (getHeight() > 0)
      lastRow = rowAtPoint(new Point(0, vis.y + vis.height - 1));
    if (lastRow < 0) {
      lastRow = firstRow + 50;
      if (lastRow >= getRowCount())
        lastRow = getRowCount() - 1;
    }
    tableAutoresize(canShrink, true, firstRow, lastRow);
  }

  public void tableAutoresizeVisibleLater(boolean canShrink) {
    final boolean shrink = canShrink;
    Runnable runnable = new Runnable() {
      public void run() {
        tableAutoresizeVisible(shrink);
      }
    };
    SwingUtilities.invokeLater(runnable);
  }

  /**
   * With canShrink, widths start at 0. Otherwise they start at the current preferred widths, so
   * they can only grow. Each header label adds 20 px and each cell adds the column margin,
   * everything is capped at maxResizeColumn, and the largest value wins. A 700 px cell text gives
   * 500. All measuring and setting runs only when withHeader is true.
   */
  public void tableAutoresize(boolean canShrink, boolean withHeader, int firstRow, int lastRow) {
    this.totalWidth = 30;
    DefaultTableColumnModel mc = (DefaultTableColumnModel) this.getColumnModel();
    int[] widths = new int[mc.getColumnCount()];
    for (int i = 0; i < widths.length; i++) {
      if (canShrink)
        widths[i] = 0;
      else
        widths[i] = mc.getColumn(i).getPreferredWidth();
    }
    if (withHeader) {
      JTableHeader hdr = this.getTableHeader();
      for (int i = 0; i < widths.length; i++) {
        TableColumn col = mc.getColumn(i);
        TableCellRenderer rend = col.getHeaderRenderer();
        if (rend == null) rend = hdr.getDefaultRenderer();
        Component c = rend.getTableCellRendererComponent(this, col.getHeaderValue(), false, false, 0, i);
        if (c instanceof JLabel) {
          int width = computeJLabelWidth((JLabel) c) + 20;
          width = Math.min(width, maxResizeColumn);
          widths[i] = Math.max(widths[i], width);
        }
      }
      // A negative firstRow means no rows are in view. lastRow = -2 then keeps the row loop from
      // running.
      if (firstRow < 0)
        lastRow = -2;
      int gap = ((DefaultTableColumnModel) this.getColumnModel()).getColumnMargin();
      for (int r = firstRow; r <= lastRow; r++) {
        for (int i = 0; i < widths.length; i++) {
          Component c = this.prepareRenderer(this.getCellRenderer(r, i), r, i);
          if (c instanceof JLabel) {
            int width = computeJLabelWidth((JLabel) c) + gap;
            width = Math.min(width, maxResizeColumn);
            widths[i] = Math.max(widths[i], width);
          }
        }
      }
      // Hidden columns, whether not visible or not listed in ciselnik, are pinned to width 0
      // through their preferred, minimum and maximum widths. Only shown columns add to totalWidth.
      for (int i = 0; i < widths.length; i++) {
        TngColumn c = this.tableModel.getColumns()[i];
        if (c.isVisible() && showCiselnikColumn(c.name)) {
          totalWidth += widths[i];
          mc.getColumn(i).setPreferredWidth(widths[i]);
        }
        else {
          mc.getColumn(i).setPreferredWidth(0);
          mc.getColumn(i).setMinWidth(0);
          mc.getColumn(i).setMaxWidth(0);
        }
      }
    }
  }

  private boolean showCiselnikColumn(String colName) {
    if (ciselnik == null) return true;
    for (int i = 0; i < ciselnik.length; i++) {
      if (ciselnik[i].equalsIgnoreCase(colName))
        return true;
    }
    return false;
  }

  /**
   * The width is the text width plus the left and right border insets plus 2, plus the icon and
   * its gap when there is one. A 40 px text with 1 px insets gives 44. A 16 px icon with a gap of
   * 4 makes it 64.
   */
  public static int computeJLabelWidth(JLabel component) {
    FontMetrics fm = component.getFontMetrics(component.getFont());
    int width = SwingUtilities.computeStringWidth(fm, component.getText());
    Border border = component.getBorder();
    Insets is = null;
    if (border == null)
      is = new Insets(0, 0, 0, 0);
    else
      is = border.getBorderInsets(component);
    width += is.left + is.right + 2;
    if (component.getIcon() != null)
      width += component.getIcon().getIconWidth() + component.getIconTextGap();
    return width;
  }

  public void rowSelectionChanged(int row) {
    // Shows the 1-based row and the total count. Row 4 of 120 shows "5/120", and no selection (-1)
    // shows "0/120".
    dataCounter.setText((row + 1) + "/" + tableModel.getRowCount());
  }

  public void toFirstRow() {
    toRow(0);
  }

  /**
   * Out-of-range rows, including any row of an empty table, are ignored. Column -1 gives the
   * full-height rect of the row, so only the vertical scroll follows it.
   */
  public void toRow(int row) {
    if (row >= 0 && this.getRowCount() > row) {
      setRowSelectionInterval(row, row);
      scrollRectToVisible(this.getCellRect(row, -1, false));
    }
  }
}
