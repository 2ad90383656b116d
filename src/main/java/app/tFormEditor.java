/*
 * Builds a scrollable Swing form with one label and one text field per column of a database table,
 * and saves the form back as SQL text. Construction runs jbInit, which calls createColumns: it
 * reads column metadata, loads the row matching the ID column unless the mode is new, and calls
 * createField for each column. On save, doSave sends the mode to an INSERT or UPDATE builder, and
 * getColumnValue turns each field into a SQL literal. The static maps and the indexes array are
 * read while columns are built, so they must be filled before an editor is constructed. The static
 * lastColumns always points at the most recently built form's columns.
 */
package app;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import tangram.TngCiselnikController;
import tangram.library.TngConnection;
import tangram.library.TngUtilities;
import tangram.swing.button.TngButtonCiselnik;
import tangram.swing.panel.TngPanel;
import tangram.swing.table.TngTableRow;
import tangram.swing.table.TngTableSql;
import tangram.swing.textfield.TngTextField;
import tangram.swing.textfield.TngTextFieldBigDecimal;
import tangram.swing.textfield.TngTextFieldDate;
import tangram.swing.textfield.TngTextFieldInteger;
import tangram.swing.textfield.TngTextFieldUpperCase;

public class tFormEditor extends TngPanel {
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JPanel jPanelFields = new JPanel();
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
  /**
   * Column names that mark a field as required; each entry's toString is compared with the column
   * name, so the array must be non-null before construction.
   */
  public static Object[] indexes;

  /**
   * Errors during jbInit are shown to the user, not thrown, so a panel may exist with no columns;
   * saveColumns then returns false.
   */
  public tFormEditor(String title, TngConnection conn, String sqlTable, int mode, Object idValue) {
    setTitle(title);

    this.conn = conn;
    this.sqlTable = sqlTable;
    this.mode = mode;
    this.idValue = idValue;

    try {
      jbInit();
    }
    catch(Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }

  /**
   * Example of the size rule: a preferred size of 380x720 gives 400x500, since width gets 20 added
   * and height is capped at 500.
   */
  private void jbInit() throws Exception {
    TngUtilities.setTabKeys(this);

    this.setLayout(gridBagLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);

    jPanelFields.setLayout(gridBagLayout2);

    jScrollPane1.getViewport().add(jPanelFields, null);
    jScrollPane1.setViewportBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

    this.add(jScrollPane1,
          new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 6), 0, 11));

    createColumns();

    Dimension ps = getPreferredSize();
    setSize(new Dimension((int)getPreferredSize().getWidth() + 20, (ps.getHeight() > 500 ? 500 : (int)ps.getHeight())));
  }

  /**
   * Cleared by doCancel; callers can read it after the form closes.
   */
  public boolean ok = false;

  /**
   * VIEW is read-only; EDIT updates the row by ID; NEW starts blank and inserts; COPY loads an
   * existing row and inserts it under a fresh sequence ID.
   */
  public static final int MODE_VIEW = 0;
  public static final int MODE_EDIT = 1;
  public static final int MODE_NEW = 2;
  public static final int MODE_COPY = 3;

  private TngConnection conn;
  private String sqlTable;
  private Object idValue;
  /**
   * Text of TNG_STAV from the loaded row, or null; used to decide which flag an edit writes back.
   */
  private String flagValue;
  private int mode;
  public static final String FLAG_INSERTED = "I";
  public static final String FLAG_UPDATED = "U";

  /**
   * False when no columns were built, the mode is unknown, or the SQL failed; the failure itself
   * is already shown inside sqlCmdAndCommit.
   */
  @Override
  public boolean doSave() throws Exception {
    if (saveColumns()) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean doCancel() throws Exception {
    ok = false;
    return true;
  }

  /**
   * objExists turns false only when a non-new load found no row; in NEW mode it stays true, so no
   * warning appears.
   */
  @Override
  public void doShown() {
    if (!objExists) {
      TngUtilities.msgWarning("Záznam nebol nájdený");
    }
  }

  /**
   * Key column used in the load filter, in the UPDATE WHERE clause and for the sequence value.
   */
  public static String COLUMN_ID = "ID";
  public static final String COLUMN_FLAG_STAV = "TNG_STAV";
  public static final String COLUMN_FLAG_EXPORT = "TNG_EXPORT";

  /**
   * fieldEnable disables the fields of these columns, though their values are still written on
   * save.
   */
  public static final String[] COLUMNS_DISABLED = {
  COLUMN_ID, COLUMN_FLAG_STAV, COLUMN_FLAG_EXPORT,
  "EXPID", "KODAKCIE", "POPISAKCIE", "PRIZNAKZMENY", "DETAILZMENY", "TNG_EXPORT"};
  private String primaryColumn;
  private Object primaryValue;

  /**
   * VIEW counts as a successful save without touching the database.
   */
  private boolean saveColumns() {
    if (columns == null) {
      return false;
    } else if (mode == MODE_NEW || mode == MODE_COPY) {
      return saveColumnsNew();
    } else if (mode == MODE_EDIT) {
      return saveColumnsEdit();
    } else if (mode == MODE_VIEW) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Column names and values are appended in the same order, so positions match. Example: ID and
   * NAZOV with values 41 and Abc give INSERT INTO T (ID,NAZOV) VALUES (41,'Abc').
   */
  private boolean saveColumnsNew() {
    StringBuilder cols = new StringBuilder();
    StringBuilder vals = new StringBuilder();

    for (int i = 0; i < columns.length; i++) {
      if (i != 0) {
        cols.append(',');
        vals.append(',');
      }

      cols.append(columns[i].name);
      vals.append(getColumnValue(columns[i]));
    }

    String cmd = "INSERT INTO " + sqlTable + "\n(" + cols.toString() + ")\nVALUES\n(" + vals.toString() + ")";

    return sqlCmdAndCommit(cmd);
  }

  /**
   * Every column, disabled ones included, is written back; idValue goes into WHERE as is, without
   * the quotes createColumns puts around it.
   */
  private boolean saveColumnsEdit() {
    StringBuilder set = new StringBuilder();

    for (int i = 0; i < columns.length; i++) {
      if (i != 0) {
        set.append(',');
      }

      set.append(columns[i].name);
      set.append('=');
      set.append(getColumnValue(columns[i]));
    }

    String cmd = "UPDATE " + sqlTable + "\nSET " + set.toString() + "\nWHERE " + COLUMN_ID + "=" + idValue;
    return sqlCmdAndCommit(cmd);
  }

  /**
   * Commit follows exec only when exec did not throw; any Throwable is shown with a message and
   * turned into false.
   */
  private boolean sqlCmdAndCommit(String cmd) {
    boolean ret = false;

    try {
      conn.exec(cmd);
      conn.commit();
      ret = true;
    }
    catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri ukladaní hodnôt", e);
    }

    return ret;
  }

  /**
   * Returns SQL literal text. Where it returns a Java null, StringBuilder.append writes the four
   * letters null, which SQL reads as NULL.
   */
  private String getColumnValue(ColumnTag column) {
    if ((mode == MODE_NEW || mode == MODE_COPY) && column.name.equals(COLUMN_ID)) {
      Object ob = getColumnValueForId();

      if (ob == null) {
        return null;
      } else {
        return ob.toString();
      }
    } else if (column.name.equals(COLUMN_FLAG_STAV)) {
      // Both flag columns are checked before the empty-text test, so whatever is typed in their
      // fields is ignored.
      return getColumnValueForFlagStav();
    } else if (column.name.equals(COLUMN_FLAG_EXPORT)) {
      return getColumnValueForFlagExport();
    } else {
      String value = column.field.getText();

      if (value == null || value.length() == 0) {
        return "NULL";
      } else if (column.typeName.equals("NUMBER")) {
        // The integer field's parsed value is used rather than the raw text, so any formatting in
        // the field is dropped.
        if (column.field instanceof TngTextFieldInteger) {
          return String.valueOf(((TngTextFieldInteger)column.field).getInteger());
        } else if (column.field instanceof TngTextFieldBigDecimal) {
          BigDecimal bd = ((TngTextFieldBigDecimal)column.field).getBigDecimalOrNull();

          if (bd == null) {
            return null;
          } else {
            return String.valueOf(bd);
          }
        } else {
          return value;
        }
      } else if (column.typeName.equals("TIMESTAMP") || column.typeName.equals("DATE")) {
        // Both TIMESTAMP and DATE text are passed to TngUtilities.getTimestamp, whose result goes
        // into the SQL unquoted.
        return TngUtilities.getTimestamp(value);
      } else {
        // escape quotes for the SQL string literal
        return "'" + value.replace("'", "''") + "'";
      }
    }
  }

  /**
   * New and copy always write 'I'; an edit keeps 'I' only if the loaded flag was I, so a loaded
   * null or U becomes 'U'. VIEW returns the raw loaded text, but VIEW never builds SQL.
   */
  private String getColumnValueForFlagStav() {
    if (mode == MODE_VIEW) {
      return flagValue;
    } else if (mode == MODE_NEW || mode == MODE_COPY) {
      return "'" + FLAG_INSERTED + "'";
    } else {
      return (FLAG_INSERTED.equals(flagValue) ? "'" + FLAG_INSERTED + "'" : "'" + FLAG_UPDATED + "'");
    }
  }

  private String getColumnValueForFlagExport() {
    return "NULL";
  }

  /**
   * Cached so the sequence is read once per form; a second save reuses the same ID. Callers can
   * read it after saving to learn the assigned ID.
   */
  public Object insId = null;
  private Object getColumnValueForId() {
    if (insId == null) {
      // Expects a sequence named after the table plus _SEQ, so table ORDERS uses
      // ORDERS_SEQ.nextval.
      insId = conn.queryObjectWet("select " + sqlTable + "_SEQ.nextval from dual");
    }

    return insId;
  }

  /**
   * Returns the table's columns as a comma list, or null if the metadata read failed.
   */
  public String getColumns() {
    StringBuilder cols = new StringBuilder(1024);
    String[] all = getTableColumns(sqlTable);

    if (all == null) {
      return null;
    } else {
      // The order array is empty, so the first loop adds nothing; names listed there would come
      // first and be nulled in all so the second loop skips them.
      String[] order = new String[0];

      for (int i = 0; i < order.length; i++) {
        int f = findColumn(all, order[i]);

        if (f >= 0) {
          if (cols.length() != 0)
            cols.append(',');

          cols.append(all[f]);
          all[f] = null;
        }
      }

      for (int i = 0; i < all.length; i++) {
        if (all[i] != null) {
          if (cols.length() != 0)
            cols.append(',');

          cols.append(all[i]);
          all[i] = null;
        }
      }

      return cols.toString();
    }
  }

  /**
   * Exact, case-sensitive match; a null name or no match gives -1.
   */
  private int findColumn(String[] columns, String col) {
    if (col == null)
      return -1;

    for (int i = 0; i < columns.length; i++) {
      if (col.equals(columns[i])) {
        return i;
      }
    }

    return -1;
  }

  /**
   * The WHERE 1=0 filter returns no rows, only metadata; on error the message is shown and null
   * returned, and both resources are closed in finally either way.
   */
  private String[] getTableColumns(String table) {
    String[] columns = null;
    Statement stmt = null;
    ResultSet res = null;

    String sqlSelect = "SELECT * FROM " + table + " WHERE 1=0";

    try {
      stmt = conn.execStatement(stmt, sqlSelect);
      res = stmt.getResultSet();

      ResultSetMetaData resMeta = res.getMetaData();
      int c = resMeta.getColumnCount();

      columns = new String[c];

      for (int i = 1; i <= c; i++) {
        columns[i - 1] = resMeta.getColumnName(i);
      }
    }
    catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri analýze tabuľky", e);
    }
    finally {
      conn.close(res);
      conn.close(stmt);
    }

    return columns;
  }

  /**
   * One per result column: its metadata, the loaded value, and the Swing parts built for it.
   */
  class ColumnTag {
    public String name;
    public String title;
    public int type;
    public String typeName;
    public int size;
    public Object value;
    public int scale;
    public int precision;
    public boolean isIndex;
    public JLabel label;
    public JTextField field;
    public JButton button;
    public String fieldType;
  }

  /**
   * lastColumns is assigned before the array is filled, so its entries stay null until each column
   * finishes.
   */
  private ColumnTag[] columns;
  private static ColumnTag[] lastColumns;
  /**
   * Keyed by column name: toolTips gives the label title, ciselnik a code-list spec, typ the value
   * UPPER for an uppercase field, and povinna the value P for a required field.
   */
  public static HashMap<String, String> toolTips = new HashMap<String, String>();
  public static HashMap<String, String> ciselnik = new HashMap<String, String>();
  public static HashMap<String, String> typ = new HashMap<String, String>();
  public static HashMap<String, String> povinna = new HashMap<String, String>();

  boolean objExists = true;

  /**
   * NEW mode keeps the 1=0 filter and reads only metadata; other modes, COPY included, load the
   * row whose ID equals the quoted idValue.
   */
  private void createColumns() {
    columns = null;
    flagValue = null;

    Statement stmt = null;
    ResultSet res = null;
    String filter = "1=0";

    if (mode != MODE_NEW) {
      filter = COLUMN_ID + "='" + idValue + "'";
    }
    String sqlSelect = "SELECT " + getColumns() + " FROM " + sqlTable + " WHERE " + filter;

    try {
      stmt = conn.execStatement(stmt, sqlSelect);
      res = stmt.getResultSet();

      if (mode != MODE_NEW) {
        // Only the first row is read; if none exists, objExists is false and every loaded value
        // stays null.
        objExists = res.next();
      }

      ResultSetMetaData resMeta = res.getMetaData();
      int c = resMeta.getColumnCount();

      columns = new ColumnTag[c];
      lastColumns = columns;

      for (int i = 1; i <= c; i++) {
        ColumnTag column = new ColumnTag();

        column.name = resMeta.getColumnName(i);
		// An empty tooltip counts as missing, so the column name is used as the title.
		column.title = (toolTips.get(column.name) != null && !toolTips.get(column.name).equals("") ? toolTips.get(column.name) : column.name);
        column.size = resMeta.getColumnDisplaySize(i);
        column.precision = resMeta.getPrecision(i);
        column.scale = resMeta.getScale(i);
        column.type = resMeta.getColumnType(i);
        column.typeName = resMeta.getColumnTypeName(i);
        column.isIndex = false;
        column.fieldType = (typ.get(column.name) != null && !typ.get(column.name).equals("") ? typ.get(column.name) : "");
        for (int j = 0; j < indexes.length; j++) {
			// TNG_TYP is never marked required, even when listed in indexes.
			if (!column.name.equals("TNG_TYP") && indexes[j].toString().equals(column.name)) {
				column.isIndex = true;
				break;
			}
		}			

        // New rows start empty except for primaryColumn.
        if (mode == MODE_NEW) {
          column.value = null;

          if (column.name.equals(primaryColumn)) {
            column.value = primaryValue;
          }
        } else {
          if (objExists) {
            column.value = res.getObject(i);
          }

          if (column.name.equals(COLUMN_FLAG_STAV)) {
            flagValue = (column.value == null ? null : column.value.toString());
          }
        }

        // The row index i - 1 places each field on the grid row matching its column order.
        createField(i - 1, column);

        columns[i - 1] = column;
      }
    }
    catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri načítavaní stĺpcov", e);
    }
    finally {
      conn.close(res);
      conn.close(stmt);
    }
  }

  /**
   * Lays out the label in grid column 0, an optional code-list button in column 1 and the field in
   * column 2.
   */
  private void createField(int row, ColumnTag column) {
	final String columnCiselnik = ciselnik.get(column.name);
    final boolean enabled = fieldEnable(column);
    final boolean editabled = fieldEditabled();

    JLabel label = new JLabel();
	String t = column.title;
	// A 50-character title shows as its first 40 characters plus "..."; the tooltip keeps the full
	// text.
	if (t.length() > 40)
		t = t.substring(0, 40) + "...";
    label.setText(t);
    label.setToolTipText(column.name + " - " + column.title);
    label.setHorizontalAlignment(SwingConstants.RIGHT);
    label.setOpaque(true);
	final JTextField field = createFieldByType(column);


    // Scrolls the panel to the focused field so that moving with Tab keeps it visible.
    field.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
          Component focusedComponent = e.getComponent();
          jPanelFields.scrollRectToVisible(focusedComponent.getBounds(null));
          repaint();
        }
        @Override
        public void focusLost(FocusEvent e) {
      }
    });
    // Enabled follows the disabled-column list; editable and focusable are false only in view
    // mode.
    field.setEnabled(enabled);
    field.setEditable(editabled);
    field.setFocusable(editabled);

	// A right click copies the field text to the system clipboard and confirms with a message.
	field.addMouseListener(new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON3) {
				StringSelection ss = new StringSelection(field.getText());
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
				TngUtilities.msgOK("Hodnota bola skopírovaná do clipboardu");
			}
		}
	});

    jPanelFields.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 3), 0, 0));


    if (columnCiselnik != null) {
		TngButtonCiselnik button = new TngButtonCiselnik();

		// "TNG-" format: table>col1@col2@...[>targetColumn]
		if (columnCiselnik.startsWith("TNG-")) {
			// Example: TNG-TOVARY>EAN@NAZOV>POPIS gives elem1 TOVARY, elem2 EAN@NAZOV and elem3
			// POPIS. The spec needs at least two parts split by >, or nextToken throws.
			String cis = columnCiselnik.replaceAll("TNG-", "");
			StringTokenizer strTok = new StringTokenizer(cis, ">");
			final String elem1 = strTok.nextToken();
			final String elem2 = strTok.nextToken();
			final String elem3;
			if (strTok.hasMoreTokens())
				elem3 = strTok.nextToken();
			else
				elem3 = null;
		
			StringTokenizer strTok2 = new StringTokenizer(elem2, "@");
			ArrayList<String> colsToShow = new ArrayList<String>();

			while (strTok2.hasMoreTokens())
				colsToShow.add(strTok2.nextToken());
				
			// c1[0] is the first listed column; when elem3 is set, c1[1] is also read, so at least
			// two columns are needed then.
			final String[] c1 = new String[colsToShow.size()];
			colsToShow.toArray(c1);

			// After a row is picked, the value of the second listed column is copied into the
			// field of the column named elem3.
			TngCiselnikController coop_ctrl = new TngCiselnikController() {
				@Override
				public void setOtherValues(TngTableSql t, TngTableRow row) {
					super.setOtherValues(t, row);

					if (elem3 != null) {
						int col = t.tableModel.getColumnPosition(c1[1]);
						((TngTextField)(tFormEditor.this.findColumnTag(elem3)).field).setText(row.values[col].toString());
					}
				}
            };

			// Uses the shared xConfig.conn, not this form's conn.
			coop_ctrl.setData(field, button, null, xConfig.conn, c1[0], elem1, c1[0], c1);
			coop_ctrl.create();
		} else {
			// Any other spec is a partabl value; after a pick, a column named T_ plus this
			// column's name, if present, gets the picked tparlibl value.
			TngCiselnikController coop_ctrl = new TngCiselnikController() {
				@Override
				public void setOtherValues(TngTableSql t, TngTableRow row) {
					super.setOtherValues(t, row);

					ColumnTag ct = tFormEditor.this.findColumnTag("T_" + column.name);

					if (ct != null && ct.field != null) {
						int col = t.tableModel.getColumnPosition("tparlibl");
						ct.field.setText(row.values[col].toString());
					}
				}
            };
			String[] c1 = {"partabl", "parpost", "tparlibc", "tparlibl"};

			coop_ctrl.setData(field, button, (TngTextField)null, xConfig.conn, "TPARLIBC", "ic6_hodnota", "parpost", c1);
			coop_ctrl.setSqlFilterExt("partabl=\'" + columnCiselnik + "\'");
			coop_ctrl.create();
		}
		
		if (mode == MODE_VIEW)
			button.setEnabled(false);
			
		jPanelFields.add(button, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 3), 0, 0));
		// Not focusable, so Tab moves from field to field past the button.
		button.setFocusable(false);

      column.button = button;
    }

    jPanelFields.add(field, new GridBagConstraints(2, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 3), 0, 0));

    column.label = label;
    column.field = field;
  }

  /**
   * Picks the field class from the column type and sets its value and required rule. Integer and
   * decimal fields are chosen by scale 0 or not; a decimal field's width is precision + scale + 2,
   * so 5 and 2 give 9.
   */
  private JTextField createFieldByType(ColumnTag column) {
    JTextField field = null;
	String columnPovinna = povinna.get(column.name);

    if (column.typeName.equals("NUMBER")) {
      if (column.scale == 0) {
        field = new TngTextFieldInteger(column.precision);

        if (column.value != null) {
          ((TngTextFieldInteger)field).setInteger(column.value);
        }

        if (column.isIndex) {
          ((TngTextFieldInteger)field).setNullable(false);
        }
		if (columnPovinna != null && columnPovinna.equals("P")) {
			((TngTextFieldInteger)field).setNullable(false);
		}		
      } else {
        field = new TngTextFieldBigDecimal(column.precision + column.scale + 2);

        // For precision 5 and scale 2 the bound is 10^3 - 0.01, about 999.99; it comes from a
        // double, so it keeps binary rounding digits.
        BigDecimal bd = new BigDecimal((Math.pow(10d, column.precision - column.scale) - Math.pow(0.1d, column.scale)));
        ((TngTextFieldBigDecimal)field).setMaxValue(bd);
        ((TngTextFieldBigDecimal)field).setMinValue(bd.negate());

        if (column.value != null) {
          ((TngTextFieldBigDecimal)field).setBigDecimal(column.value);
        }

        if (column.isIndex) {
          ((TngTextFieldBigDecimal)field).setNullable(false);
        }
		if (columnPovinna != null && columnPovinna.equals("P")) {
			((TngTextFieldBigDecimal)field).setNullable(false);
		}		
      }
    } else if (column.typeName.equals("TIMESTAMP") || column.typeName.equals("DATE")) {
      field = new TngTextFieldDate();

      // A value that fails to parse leaves the date field empty without any message.
      if (column.value != null) {
		Date d = null;
		try {
			d = (TngUtilities.dateStringToCalendar(column.value.toString())).getTime();
		}
		catch (ParseException exc) {
		}

		if (d != null) {
			((TngTextFieldDate)field).setDate(d);
		}
      }

      if (column.isIndex) {
        ((TngTextFieldDate)field).setNullable(false);
      }
		if (columnPovinna != null && columnPovinna.equals("P")) {
			((TngTextFieldDate)field).setNullable(false);
		}		
    } else {
		if (column.fieldType.equals("UPPER"))
			field = new TngTextFieldUpperCase(column.precision);
		else
			field = new TngTextField(column.precision);

		if (column.value != null) {
			field.setText(column.value.toString());
		}
		if (column.isIndex) {
			((TngTextField)field).setNullable(false);
		}
		if (columnPovinna != null && columnPovinna.equals("P")) {
			((TngTextField)field).setNullable(false);
		}		
	}

    // In NEW mode the ID comes from the sequence at save time, so its field may stay empty.
    if (column.name.equals(COLUMN_ID) && mode == MODE_NEW) {
      ((TngTextField)field).setNullable(true);
    }

    field.setMaximumSize(new Dimension(200, 20));
    field.setPreferredSize(new Dimension(200, 20));
    // Every field gets the same 200x20 size; text columns are capped at 40, so a size of 100 gives
    // 40.
    field.setColumns(column.size > 40 ? 40 : column.size);

    return field;
  }

  /**
   * Only COLUMNS_DISABLED entries and primaryColumn give false.
   */
  private boolean fieldEnable(ColumnTag column) {
    for (int i = 0; i < COLUMNS_DISABLED.length; i++) {
      if (column.name.equals(COLUMNS_DISABLED[i])) {
        return false;
      }
    }

    if (column.name.equals(primaryColumn)) {
      return false;
    }
    if (COLUMNS_DISABLED == null) {
      return true;
    }

    return true;
  }

  private boolean fieldEditabled() {
    if (mode == MODE_VIEW) {
      return false;
    }

    return true;
  }

  /**
   * Searches the form built most recently, whichever instance that was; a missing name or a null
   * array gives null, with any exception printed.
   */
  public static ColumnTag getByName(String name) {
    try {
      for (int i = 0; i < lastColumns.length; i++) {
        if (lastColumns[i].name.equals(name)) {
          return lastColumns[i];
        }
      }

      return null;
    }
    catch (Throwable e) {
      e.printStackTrace();

      return null;
    }
  }

  /**
   * Searches only this form's columns and skips entries not yet filled; no match gives null.
   */
  private ColumnTag findColumnTag(String name) {
    if (columns != null) {
      for (int i = 0; i < columns.length; i++) {
        if (columns[i] != null && columns[i].name.equals(name)) {
          return columns[i];
        }
      }
    }

    return null;
  }

}
