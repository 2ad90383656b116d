/*
 * Exercises the grids of the Tabuľky menu and the Okná and Pomoc menus against a database built
 * once for the class. GRIDS maps each menu path to the table its window shows, and open walks the
 * menu and waits for a window on that table. key, click, select and header deliver the user's
 * actions on the event dispatch thread and then let Harness settle, and cell reads a model value
 * by column name. Each test seeds tables with SQL, acts through the window, and checks the grid
 * model, the database, the written files and the messages Harness collected. Before every test all
 * windows are closed and the messages cleared.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import com.linuxense.javadbf.DBFReader;

import app.panel.PanelAbout;
import app.swing.button.MenuButton;
import tangram.swing.panel.TngPanelBrowserParams;
import tangram.swing.panel.TngPanelCiselnik;
import tangram.swing.panel.TngPanelFilter;
import tangram.swing.panel.TngPanelOrder;
import tangram.swing.panel.TngPanelText;
import tangram.swing.table.TngTableSql;
import tangram.swing.table.TngTableWindow;
import tangram.swing.table.writer.TngTableFileWriterPanel;
import tangram.swing.textfield.TngLabel;

public class TablesTest {

	/**
	 * Each entry is submenu, item and the table name the opened window reports from getSqlTables;
	 * open finds the table by the first two.
	 */
	static final String[][] GRIDS = {
		{ "Tovary", "Základné data", "IA6_ZAKLDATA" }, { "Tovary", "Logistické a predajné varianty", "IA6_LOGVPRED" },
		{ "Tovary", "Atribúty tovaru", "IA6_ATRIBUT_TOV" }, { "Tovary", "Atribúty", "IA6_ATRIBUT" },
		{ "Dodávatelia", "Hlavné data", "ID6_HLAVDATA" }, { "Dodávatelia", "Adresy", "ID6_ADRESA" },
		{ "Dodávatelia", "Kontakty", "ID6_KONTAKT" }, { "Dodávatelia", "Pobočky", "ID6_POBOCKA" },
		{ "Dodávatelia", "Atribúty", "ID6_ATRIBUT" }, { "Dodávatelia", "Atribúty dodávateľa", "ID6_ATRIBUT_DOD" },
		{ "Kontrakty", "Komerčné kontrakty", "IK6_KOMKHLAV" }, { "Kontrakty", "Komerčné kontrakty (dodávateľ)", "IK6_KOMKDOD" },
		{ "Kontrakty", "Servisné kontrakty", "IK6_SRVK" }, { "Kontrakty", "Finančné kontrakty", "IK6_FINK" },
		{ "Kontrakty", "Tovary a ceny", "IK6_CENYNOBJ" }, { "Číselníky", "Hodnoty", "IC6_HODNOTA" }, { "Číselníky", "Sklady", "IC6_SITE" },
		{ "Predajné akcie", "Komerčné kontrakty", "IP6_KOMKHLAV" }, { "Predajné akcie", "Komerčné kontrakty (dodávateľ)", "IP6_KOMKDOD" },
		{ "Predajné akcie", "Servisné kontrakty", "IP6_SRVK" }, { "Predajné akcie", "Finančné kontrakty", "IP6_FINK" },
		{ "Predajné akcie", "Tovary a ceny", "IP6_CENYNOBJ" }, { "Dod.zľavy", "Skupiny tovarov", "IR6_SKTOV" },
		{ "Dod.zľavy", "Zľavy", "IR6_ZLAVA" }, { "Sortiment", "Hlavička", "IT6_HLAVSORT" },
		{ "Sortiment", "Uzly sortimentu", "IT6_UZLYSORT" }, { "Sortiment", "Tovary sortimentu", "IT6_POLOZKY" },
		{ "Export", "Výhry kupujúceho", "EXP_IPA2_VYHRA" }, { "Export", "Hodnotenie dodávateľa", "EXP_IPA2_DODAVATEL" },
		{ "Export", "Konkurencia", "EXP_IPA2_KONKURENT" }, { "Export", "Elektronická informačná veta", "EXP_EIV1_VETA" } };

	@BeforeAll
	static void database() throws Exception {
		Harness.freshDatabase();
	}

	/**
	 * Each test starts with no child windows and no messages, so its counts of windows and
	 * messages see only its own work.
	 */
	@BeforeEach
	void noWindows() throws Exception {
		closeAll();
		Harness.messages.clear();
	}

	// ---- helpers: the user's clicks and keys ----

	/** Opens a grid by its menu item (Tabuľky → ...); the window of that table. */
	static TngTableWindow open(String... path) throws Exception {
		// Tabuľky is put in front of the path, and the table is looked up in GRIDS by submenu and
		// item. If the pair is missing the table stays null, and t.equals in the wait throws.
		String[] full = new String[path.length + 1];
		full[0] = "Tabuľky";
		System.arraycopy(path, 0, full, 1, path.length);
		String table = null;
		for (String[] g : GRIDS) {
			if (g[0].equals(path[0]) && g[1].equals(path[1])) {
				table = g[2];
			}
		}
		// An effectively final copy, so the lambda can read it.
		String t = table;
		Harness.menu(full);
		// A one-element array carries the found window out of the lambda; if several children show
		// the table, the last one in getChildren wins.
		TngTableWindow[] w = new TngTableWindow[1];
		Harness.waitFor(() -> {
			for (JInternalFrame c : Auriga.mainMDI.getChildren()) {
				if (c instanceof TngTableWindow && t.equals(((TngTableWindow) c).getSqlTable().getTableModel().getSqlTables())) {
					w[0] = (TngTableWindow) c;
				}
			}
			return w[0] != null;
		});
		return w[0];
	}

	static void closeAll() throws Exception {
		Harness.onEdt(() -> {
			Auriga.mainMDI.closeAllChildren();
			return null;
		});
	}

	/** A key pressed on the grid: its own key listeners and bindings (incl. the toolbar's) take it. */
	static void key(TngTableSql t, int code, int modifiers) throws Exception {
		// A bare KEY_PRESSED with CHAR_UNDEFINED is sent straight to the grid from a later EDT
		// task, so its own listeners and bindings handle it; idle then lets the work it started
		// finish.
		SwingUtilities.invokeLater(() -> t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
		Harness.idle();
		if ((code == KeyEvent.VK_SPACE || code == KeyEvent.VK_DELETE) && modifiers == 0) {
			Thread.sleep(300); // the key's own Down (a Robot key press) arrives through the display
			Harness.idle();
		}
	}

	static void select(TngTableSql t, int row) throws Exception {
		Harness.onEdt(() -> {
			t.setRowSelectionInterval(row, row);
			return null;
		});
	}

	static void click(AbstractButton b) throws Exception {
		// doClick(0) presses without a visible delay. It is queued with invokeLater, so a modal
		// dialog the click opens runs on the EDT while the test thread goes on to idle.
		SwingUtilities.invokeLater(() -> b.doClick(0));
		Harness.idle();
	}

	/**
	 * Finds the window's MenuButton by exact text; a missing one fails with its text in the
	 * message.
	 */
	static MenuButton button(TngTableWindow w, String text) {
		for (MenuButton b : Harness.all(w, MenuButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static Object cell(TngTableSql t, int row, String column) {
		// The column name is turned into its model position, so the read does not depend on which
		// columns the view shows first.
		return t.getTableModel().getObject(row, t.getTableModel().getColumnPosition(column));
	}

	static int rowCount(TngTableWindow w) throws Exception {
		// Read on the EDT, where the grid reloads its rows.
		return Harness.onEdt(() -> w.getSqlTable().getRowCount());
	}

	// ---- jobs ----

	@Test
	void everyGridShowsItsRowsAndASecondClickBringsItForward() throws Exception {
		for (String[] g : GRIDS) {
			Harness.sql("DELETE FROM " + g[2], "INSERT INTO " + g[2] + " (ID, TNG_STAV) VALUES (" + g[2] + "_SEQ.NEXTVAL, 'I')",
					"INSERT INTO " + g[2] + " (ID) VALUES (" + g[2] + "_SEQ.NEXTVAL)");
		}
		for (String[] g : GRIDS) {
			TngTableWindow w = open(g[0], g[1]);
			assertEquals(g[2], w.getSqlTable().getTableModel().getSqlTables(), g[1]);
			assertEquals(2, rowCount(w), g[1] + " " + Harness.messages);
			assertEquals("1/2", w.getSqlTable().getTableCounter().getText(), g[1]);
		}
		// Opening each grid again must activate the existing window rather than add one; the child
		// count equal to GRIDS.length confirms no duplicates.
		for (String[] g : GRIDS) {
			TngTableWindow w = open(g[0], g[1]);
			assertSame(w, Auriga.mainMDI.getActiveChild(), g[1]);
		}
		assertEquals(GRIDS.length, Auriga.mainMDI.getChildren().length);
		assertTrue(Harness.messages.isEmpty(), Harness.messages.toString());
		closeAll();
	}

	@Test
	void formInsertsEditsCopiesAndShowsCentralRowsReadOnly() throws Exception {
		// Supplier 31 has one contact without TNG_STAV, which the test treats as central, and one
		// with L, a local row with CCTID 7.
		Harness.sql("DELETE FROM ID6_KONTAKT", "DELETE FROM ID6_HLAVDATA",
				"INSERT INTO ID6_HLAVDATA (ID, FOUCNUF, FOULIBL) VALUES (ID6_HLAVDATA_SEQ.NEXTVAL, '31', 'Alfa s.r.o.')",
				"INSERT INTO ID6_KONTAKT (ID, FOUCNUF, CCTCONT) VALUES (ID6_KONTAKT_SEQ.NEXTVAL, '31', 'Centrálny')",
				"INSERT INTO ID6_KONTAKT (ID, TNG_STAV, FOUCNUF, CCTCONT, CCTID, CCTADRE, CCTANR, CCTPOS) VALUES (ID6_KONTAKT_SEQ.NEXTVAL, 'L', '31', 'Lokálny', 7, 1, 1, 1)");
		// NEXTVAL + 1 because this query itself uses up one sequence value, so the result is the
		// id the next insert will get.
		Object nextId = Harness.value("SELECT ID6_KONTAKT_SEQ.NEXTVAL + 1 FROM DUAL");
		TngTableWindow w = open("Dodávatelia", "Kontakty");
		TngTableSql t = w.getSqlTable();
		Harness.messages.clear();

		// Insert: labels from the slovnik, required fields checked, the code list fills FOUCNUF and FOULIBL
		Harness.on(TngPanelCiselnik.class, p -> {
			TngTableSql list = Harness.find(p, TngTableSql.class);
			list.setRowSelectionInterval(0, 0);
			return true;
		});
		Harness.on(tFormEditor.class, f -> {
			assertEquals("Meno kontaktu", tFormEditor.getByName("CCTCONT").label.getText());
			assertFalse(tFormEditor.getByName("TNG_STAV").field.isEnabled());
			((tangram.swing.panel.TngDlg) f.getTopLevelAncestor()).buttonOkAction();
			tFormEditor.getByName("FOUCNUF").button.doClick(0);
			tFormEditor.getByName("CCTCONT").field.setText("Nový");
			for (String n : new String[] { "CCTADRE", "CCTID", "CCTANR", "CCTPOS" }) {
				tFormEditor.getByName(n).field.setText("1");
			}
			return true;
		});
		key(t, KeyEvent.VK_INSERT, 0);
		Harness.waitFor(() -> rowCount(w) == 3);
		assertEquals(1, Harness.messages.size(), Harness.messages.toString()); // the required fields
		assertEquals(List.of(List.of(nextId, "I", "31", "Alfa s.r.o.", "Nový")),
				Harness.rows("SELECT ID, TNG_STAV, FOUCNUF, FOULIBL, CCTCONT FROM ID6_KONTAKT WHERE CCTCONT='Nový'"));
		assertEquals("Nový", cell(t, 0, "CCTCONT"));

		// Enter on a local row: U; "+" copies it as a new I row
		Harness.on(tFormEditor.class, f -> {
			tFormEditor.getByName("CCTCONT").field.setText("Opravený");
			return true;
		});
		// Row 2 is the local CCTID 7 row; Enter opens it in the form, and saving must switch its
		// TNG_STAV from L to U.
		select(t, 2);
		key(t, KeyEvent.VK_ENTER, 0);
		Harness.waitFor(() -> "Opravený".equals(cell(t, 2, "CCTCONT")));
		assertEquals("U", Harness.value("SELECT TNG_STAV FROM ID6_KONTAKT WHERE CCTID=7"));
		Harness.on(tFormEditor.class, f -> true);
		key(t, KeyEvent.VK_PLUS, 0);
		Harness.waitFor(() -> rowCount(w) == 4);
		assertEquals(List.of(List.of("I", "Opravený"), List.of("U", "Opravený")),
				Harness.rows("SELECT TNG_STAV, CCTCONT FROM ID6_KONTAKT WHERE CCTID=7 ORDER BY TNG_STAV"));

		// a double click on the central row: read only
		boolean[] readOnly = new boolean[1];
		Harness.on(tFormEditor.class, f -> {
			readOnly[0] = !tFormEditor.getByName("CCTCONT").field.isEditable();
			return false;
		});
		// After the reload, row 2 holds the central contact, as the final assertion checks.
		select(t, 2);
		// A MOUSE_CLICKED with clickCount 2, at a point just inside cell (2,0), is dispatched from
		// a later EDT task. The form handler only records whether CCTCONT is editable and returns
		// false.
		Harness.onEdt(() -> {
			Rectangle r = t.getCellRect(2, 0, true);
			SwingUtilities.invokeLater(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false)));
			return null;
		});
		Harness.waitFor(() -> readOnly[0]);
		assertEquals("Centrálny", cell(t, 2, "CCTCONT"));
		closeAll();
	}

	@Test
	void deleteMarksRowsAndCtrlDeleteSoftDeletesLocalOnes() throws Exception {
		// Rows a with L, b with no state, and c with I. Marks on a and b plus Ctrl+Delete must set
		// a to D and report for b that only local records can be deleted.
		Harness.sql("DELETE FROM ID6_POBOCKA",
				"INSERT INTO ID6_POBOCKA (ID, TNG_STAV, FOULIBL) VALUES (ID6_POBOCKA_SEQ.NEXTVAL, 'L', 'a')",
				"INSERT INTO ID6_POBOCKA (ID, FOULIBL) VALUES (ID6_POBOCKA_SEQ.NEXTVAL, 'b')",
				"INSERT INTO ID6_POBOCKA (ID, TNG_STAV, FOULIBL) VALUES (ID6_POBOCKA_SEQ.NEXTVAL, 'I', 'c')");
		TngTableWindow w = open("Dodávatelia", "Pobočky");
		TngTableSql t = w.getSqlTable();
		Harness.messages.clear();
		for (int row : new int[] { 0, 1 }) {
			select(t, row);
			key(t, KeyEvent.VK_DELETE, 0);
		}
		assertEquals(2, t.getTableModel().getCountMarkDelete());
		key(t, KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK);
		Harness.waitFor(() -> "D".equals(Harness.value("SELECT TNG_STAV FROM ID6_POBOCKA WHERE FOULIBL='a'"))
				&& Harness.messages.contains("Je možné mazať iba lokálne záznamy."));
		// the central row stays marked; unmarked, Ctrl+Del soft-deletes the current row after one question
		select(t, 1);
		// A second Delete on row 1 toggles b's mark off, so the next Ctrl+Delete acts on the
		// current row c.
		key(t, KeyEvent.VK_DELETE, 0);
		select(t, 2);
		key(t, KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK);
		Harness.waitFor(() -> "c".equals(Harness.value("SELECT FOULIBL FROM ID6_POBOCKA WHERE TNG_STAV='D' AND FOULIBL='c'")));
		// b's expected pair comes from the database itself, so its NULL matches however the driver
		// returns it.
		assertEquals(List.of(List.of("a", "D"), Harness.rows("SELECT 'b', NULL FROM DUAL").get(0), List.of("c", "D")),
				Harness.rows("SELECT FOULIBL, TNG_STAV FROM ID6_POBOCKA ORDER BY ID"));
		closeAll();
	}

	@Test
	void filterDialogWithOrderAndHeaderClicksRefreshMarksSqlAndEsc() throws Exception {
		// The filter mLiEkO* with dates 01.03.2024 to 31.03.2024 must match ids 1 and 4 only: 2 is
		// dated May and 3 is Chlieb. ARFDESC descending then puts 4 (mlieko) before 1.
		Harness.sql("DELETE FROM IA6_ZAKLDATA",
				"INSERT INTO IA6_ZAKLDATA (ID, ARFDESC, ARFDDEB) VALUES (1, 'Mlieko polotučné', TIMESTAMP '2024-03-01 00:00:00')",
				"INSERT INTO IA6_ZAKLDATA (ID, ARFDESC, ARFDDEB) VALUES (2, 'MLIEKO plnotučné', TIMESTAMP '2024-05-01 00:00:00')",
				"INSERT INTO IA6_ZAKLDATA (ID, ARFDESC, ARFDDEB) VALUES (3, 'Chlieb', TIMESTAMP '2024-03-15 00:00:00')",
				"INSERT INTO IA6_ZAKLDATA (ID, ARFDESC, ARFDDEB) VALUES (4, 'mlieko', TIMESTAMP '2024-03-31 00:00:00')");
		TngTableWindow w = open("Tovary", "Základné data");
		TngTableSql t = w.getSqlTable();
		Harness.messages.clear();

		// F5: a text filter in mixed case and a date interval; its order button: ARFDESC descending
		Harness.on(TngPanelOrder.class, p -> {
			JComboBox<?> combo = Harness.find(p, JComboBox.class);
			combo.setSelectedIndex(combo.getItemCount() - 1);
			for (AbstractButton b : Harness.all(p, AbstractButton.class)) {
				if ("Zmaž".equals(b.getToolTipText())) {
					b.doClick(0);
				}
			}
			List<JList> lists = Harness.all(p, JList.class);
			for (int i = 0; i < lists.get(0).getModel().getSize(); i++) {
				if (lists.get(0).getModel().getElementAt(i).toString().startsWith("Hlavný názov")) {
					lists.get(0).setSelectedIndex(i);
				}
			}
			for (AbstractButton b : Harness.all(p, AbstractButton.class)) {
				if ("Pridaj".equals(b.getToolTipText())) {
					b.doClick(0);
				}
			}
			for (AbstractButton b : Harness.all(p, AbstractButton.class)) {
				if ("Zostupne".equals(b.getToolTipText())) {
					b.doClick(0);
				}
			}
			return true;
		});
		Harness.on(TngPanelBrowserParams.class, p -> {
			TngPanelFilter f = Harness.find(p, TngPanelFilter.class);
			filterField(f, "Hlavný názov položky+hmotnosť", 0).setText("mLiEkO*");
			// a date field holds what the user typed once it leaves the field
			((JFormattedTextField) filterField(f, "Začiatok platnosti čísla sortimentnej kategórie", 0)).setValue("01.03.2024");
			((JFormattedTextField) filterField(f, "Začiatok platnosti čísla sortimentnej kategórie", 1)).setValue("31.03.2024");
			for (AbstractButton b : Harness.all(p, AbstractButton.class)) {
				// Only a button with an icon whose grandparent is the params panel qualifies,
				// which picks out the order button among the filter's own buttons.
				if (b.getParent() != null && b.getParent().getParent() == p && b.getIcon() != null) {
					b.doClick(0); // the order button beside "Usporiadanie"
				}
			}
			return true;
		});
		key(t, KeyEvent.VK_F5, 0);
		Harness.waitFor(() -> "ARFDESC DESC".equals(t.getTableModel().getSqlOrder()));
		assertEquals(List.of(4, 1), List.of(((Number) cell(t, 0, "ID")).intValue(), ((Number) cell(t, 1, "ID")).intValue()));
		// The filter text is the failure message, so a wrong row count shows the SQL filter used.
		assertEquals(2, rowCount(w), t.getTableModel().getSqlFilterExt());

		// header click orders by the column, Ctrl+click adds a column
		header(t, "ID", 0);
		assertEquals("ID", t.getTableModel().getSqlOrder());
		header(t, "ARFDDEB", InputEvent.CTRL_DOWN_MASK);
		assertEquals("ID,ARFDDEB", t.getTableModel().getSqlOrder());
		header(t, "ID", 0);
		assertEquals("ID DESC", t.getTableModel().getSqlOrder());
		assertEquals(4, ((Number) cell(t, 0, "ID")).intValue());

		// F9 reloads with the counter, Space / Ctrl+A / the corner box mark rows
		Harness.sql("INSERT INTO IA6_ZAKLDATA (ID, ARFDESC, ARFDDEB) VALUES (5, 'Mlieko', TIMESTAMP '2024-03-02 00:00:00')");
		key(t, KeyEvent.VK_F9, 0);
		assertEquals(3, rowCount(w));
		assertEquals("1/3", t.getTableCounter().getText());
		select(t, 1);
		// Space marks the current row, Ctrl+A marks all 3, and the button in the scroll pane's
		// upper-left corner brings the marks back to 0.
		key(t, KeyEvent.VK_SPACE, 0);
		assertTrue(t.getTableModel().hasRowMarkSelect(t.getTableModel().getInternalRow(1)));
		assertEquals(1, t.getTableModel().getCountMarkSelect());
		key(t, KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
		assertEquals(3, t.getTableModel().getCountMarkSelect());
		click((AbstractButton) t.getMainScroll().getCorner(javax.swing.ScrollPaneConstants.UPPER_LEFT_CORNER));
		assertEquals(0, t.getTableModel().getCountMarkSelect());

		// F12 shows the SQL, Esc closes the window
		String[] sql = new String[1];
		// The handler records the SQL text, which must name the table and the current order.
		Harness.on(TngPanelText.class, p -> {
			sql[0] = Harness.find(p, javax.swing.text.JTextComponent.class).getText();
			return false;
		});
		key(t, KeyEvent.VK_F12, 0);
		Harness.waitFor(() -> sql[0] != null);
		assertTrue(sql[0].contains("FROM IA6_ZAKLDATA") && sql[0].contains("ORDER BY ID DESC"), sql[0]);
		key(t, KeyEvent.VK_ESCAPE, 0);
		Harness.waitFor(() -> !w.isVisible());
		assertEquals(0, Auriga.mainMDI.getChildren().length);
		assertTrue(Harness.messages.isEmpty(), Harness.messages.toString());
	}

	/** The value field (0 = from, 1 = to) of a filter item by its label; "to" turns the interval on. */
	static JTextField filterField(TngPanelFilter f, String label, int index) {
		// A TngLabel is followed by a container holding the from and to fields and then by a
		// button; when the to field is hidden, that button is clicked first. An unknown label
		// fails with an AssertionError.
		Component[] cs = f.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof TngLabel && label.equals(((TngLabel) cs[i]).getText())) {
				Container values = (Container) cs[i + 1];
				if (index == 1 && !values.getComponent(1).isVisible()) {
					((AbstractButton) cs[i + 2]).doClick(0);
				}
				return (JTextField) values.getComponent(index);
			}
		}
		throw new AssertionError("no filter item " + label);
	}

	static void header(TngTableSql t, String column, int modifiers) throws Exception {
		// The column's model position is used as the header index. A single click is sent 3 pixels
		// inside that header cell with the given modifiers, and idle lets any reload finish.
		Harness.onEdt(() -> {
			Rectangle r = t.getTableHeader().getHeaderRect(t.getTableModel().getColumnPosition(column));
			t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), modifiers, r.x + 3, r.y + 3, 1, false));
			return null;
		});
		Harness.idle();
	}

	@Test
	void f10WritesEveryFormatReadableByItsReader() throws Exception {
		Harness.sql("DELETE FROM IC6_HODNOTA",
				"INSERT INTO IC6_HODNOTA (ID, TNG_STAV, PARTABL, PARPOST, TPARLIBL, PARDATE) VALUES (1, 'I', 112, 703, 'Slovensko', TIMESTAMP '2024-03-01 00:00:00')",
				"INSERT INTO IC6_HODNOTA (ID, PARTABL, PARPOST, TPARLIBL) VALUES (2, 112, 203, 'Česko \"CZ\"')");
		TngTableWindow w = open("Číselníky", "Hodnoty");
		File dir = Files.createTempDirectory("auriga-f10").toFile();
		// An extension's index equals the format's index in the writer panel combo, which f10
		// selects by number.
		String[] ext = { "tdf", "xls", "csv", "xml", "dbf" };
		Harness.messages.clear();
		for (int type = 0; type < ext.length; type++) {
			f10(w, dir, "hodnoty", type);
		}
		// the writers close their file after the message
		Harness.waitFor(() -> java.util.Arrays.stream(ext).allMatch(e -> new File(dir, "hodnoty." + e).length() > 0));
		// tdf and csv are read in the platform default charset, the one the test expects the
		// writers to use.
		String tdf = Files.readString(new File(dir, "hodnoty.tdf").toPath(), java.nio.charset.Charset.defaultCharset());
		assertTrue(tdf.contains("Slovensko") && tdf.contains("PARPOST"), tdf);
		String csv = Files.readString(new File(dir, "hodnoty.csv").toPath(), java.nio.charset.Charset.defaultCharset());
		// a quote inside a text is doubled, so the field stays whole
		assertTrue(csv.contains("Slovensko") && csv.contains("\"Česko \"\"CZ\"\"\""), csv);
		// TPARLIBL is looked up in row 1 and the data read from rows 2 and 3; last row index 3
		// therefore means exactly two data rows.
		try (HSSFWorkbook xls = new HSSFWorkbook(new FileInputStream(new File(dir, "hodnoty.xls")))) {
			Sheet s = xls.getSheetAt(0);
			int col = 0;
			while (!"TPARLIBL".equals(s.getRow(1).getCell(col).getStringCellValue())) {
				col++;
			}
			assertEquals(List.of("Slovensko", "Česko \"CZ\"", 3), List.of(s.getRow(2).getCell(col).getStringCellValue(), s.getRow(3).getCell(col).getStringCellValue(), s.getLastRowNum()));
		}
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, "hodnoty.xml"));
		assertTrue(xml.getDocumentElement().getTextContent().contains("Česko"));
		// Read as Windows-1250, so the Slovak and Czech letters compare equal.
		try (DBFReader dbf = new DBFReader(new FileInputStream(new File(dir, "hodnoty.dbf")), java.nio.charset.Charset.forName("Windows-1250"))) {
			assertEquals(2, dbf.getRecordCount());
			List<Object> values = new ArrayList<Object>();
			Object[] r;
			while ((r = dbf.nextRecord()) != null) {
				// Four fields per record, located by name, so values holds 8 entries for the 2
				// records: for row 2 the state is an empty string and the date and PARVAN1 are
				// null.
				for (String name : new String[] { "TPARLIBL", "TNG_STAV", "PARDATE", "PARVAN1" }) {
					values.add(r[dbfField(dbf, name)]);
				}
			}
			// a NULL cell is blank, not the previous row's value nor the field's default
			assertEquals(java.util.Arrays.asList("Slovensko", "I", java.sql.Date.valueOf("2024-03-01"), null, "Česko \"CZ\"", "", null, null), values);
		}
		// an empty grid gives one sheet with the header row
		Harness.sql("DELETE FROM IC6_HODNOTA");
		key(w.getSqlTable(), KeyEvent.VK_F9, 0);
		// After all rows are deleted and F9 reloads, the xls (index 1) must still have one sheet
		// with last row index 1.
		f10(w, dir, "prazdne", 1);
		try (HSSFWorkbook xls = new HSSFWorkbook(new FileInputStream(new File(dir, "prazdne.xls")))) {
			assertEquals(List.of(1, 1), List.of(xls.getNumberOfSheets(), xls.getSheetAt(0).getLastRowNum()));
		}
		closeAll();
	}

	/** F10: writes the grid to dir/name in the format at index type of the writer panel, and waits for its message. */
	static void f10(TngTableWindow w, File dir, String name, int type) throws Exception {
		// The message count before F10 marks where this export's report will land; the wait ends
		// when one more message arrives, and that one must report success.
		int shown = Harness.messages.size();
		Harness.on(JFileChooser.class, c -> {
			c.setSelectedFile(dir);
			return true;
		});
		Harness.on(TngTableFileWriterPanel.class, p -> {
			// The name goes into the panel's first editable text field, and the TngButtonCiselnik
			// click relies on the chooser handler above to supply dir.
			Harness.all(p, JTextField.class).stream().filter(JTextField::isEditable).findFirst().get().setText(name);
			Harness.find(p, JComboBox.class).setSelectedIndex(type);
			Harness.find(p, tangram.swing.button.TngButtonCiselnik.class).doClick(0);
			return true;
		});
		key(w.getSqlTable(), KeyEvent.VK_F10, 0);
		Harness.waitFor(() -> Harness.messages.size() > shown);
		assertTrue(Harness.messages.get(shown).contains("súboru prebehol úspešne"), Harness.messages.toString());
	}

	@Test
	void everyDrillDownOpensTheLinkedGridFilteredByTheSelectedRow() throws Exception {
		// two rows a table: the first with 'K' in every text column and 1 in every number, the second 'Z' and 2
		for (String[] g : GRIDS) {
			List<String> cols = new ArrayList<String>();
			List<String> k = new ArrayList<String>();
			List<String> z = new ArrayList<String>();
			// Types come from INFORMATION_SCHEMA: CHAR columns get K or Z, TIME or DATE columns
			// 2024-01-01 or 2024-01-02, anything else 1 or 2. A drill-down filtered by matching
			// columns therefore finds exactly the K row.
			for (List<Object> c : Harness.rows("SELECT COLUMN_NAME, DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA='AURIGA' AND TABLE_NAME='" + g[2] + "' AND COLUMN_NAME<>'ID'")) {
				cols.add((String) c.get(0));
				String type = (String) c.get(1);
				k.add(type.contains("CHAR") ? "'K'" : type.contains("TIME") || type.contains("DATE") ? "DATE '2024-01-01'" : "1");
				z.add(type.contains("CHAR") ? "'Z'" : type.contains("TIME") || type.contains("DATE") ? "DATE '2024-01-02'" : "2");
			}
			String insert = "INSERT INTO " + g[2] + " (ID, " + String.join(", ", cols) + ") VALUES (" + g[2] + "_SEQ.NEXTVAL, ";
			Harness.sql("DELETE FROM " + g[2], insert + String.join(", ", k) + ")", insert + String.join(", ", z) + ")");
		}
		int drills = 0;
		for (String[] g : GRIDS) {
			TngTableWindow w = open(g[0], g[1]);
			for (MenuButton b : Harness.all(w, MenuButton.class)) {
				// These three act on the rows in place, as the tests below show, so they are
				// skipped.
				if (List.of("+", "-", "Aktualizácia").contains(b.getText())) {
					continue;
				}
				click(b);
				// A drill-down is recognised by another window becoming active; it must show one
				// row, whose TNG_STAV is K.
				Harness.waitFor(() -> Auriga.mainMDI.getActiveChild() != w);
				TngTableWindow d = (TngTableWindow) Auriga.mainMDI.getActiveChild();
				String what = g[1] + " → " + b.getText() + ": " + d.getSqlTable().getTableModel().getSqlFilterMain();
				assertEquals(1, rowCount(d), what);
				assertEquals("K", cell(d.getSqlTable(), 0, "TNG_STAV"), what);
				Harness.onEdt(() -> d.close());
				drills++;
			}
			Harness.onEdt(() -> w.close());
		}
		// 36 is the total of drill-down buttons over all grids; adding or removing one changes it.
		assertEquals(36, drills);
		assertTrue(Harness.messages.isEmpty(), Harness.messages.toString());
	}

	@Test
	void plusAndMinusSetTheExportFlagOfTheMarkedRows() throws Exception {
		// Supplier F1 gets one address and one contact, so the flag set on the Hlavné data grid
		// can be seen on them.
		Harness.sql("DELETE FROM ID6_ADRESA", "DELETE FROM ID6_KONTAKT",
				"INSERT INTO ID6_ADRESA (ID, FOUCNUF) VALUES (ID6_ADRESA_SEQ.NEXTVAL, 'F1')",
				"INSERT INTO ID6_KONTAKT (ID, FOUCNUF) VALUES (ID6_KONTAKT_SEQ.NEXTVAL, 'F1')");
		String[][] windows = { { "Tovary", "Logistické a predajné varianty", "IA6_LOGVPRED" }, { "Dodávatelia", "Hlavné data", "ID6_HLAVDATA" },
				{ "Predajné akcie", "Tovary a ceny", "IP6_CENYNOBJ" } };
		for (String[] g : windows) {
			Harness.sql("DELETE FROM " + g[2]);
			for (String f : new String[] { "F1", "F2", "F3" }) {
				Harness.sql("INSERT INTO " + g[2] + " (ID, EXPID) VALUES (" + g[2] + "_SEQ.NEXTVAL, '" + f + "')");
			}
			// Runs on every pass; on the Hlavné data pass it gives suppliers F1 to F3 the FOUCNUF
			// values that the address and contact of F1 refer to.
			Harness.sql("UPDATE ID6_HLAVDATA SET FOUCNUF=EXPID");
			TngTableWindow w = open(g[0], g[1]);
			TngTableSql t = w.getSqlTable();
			// Rows 0 and 2 are marked, so + must flag F1 and F3 with W. After the reload only row
			// 0 is marked again, so - turns F1 to A while F3 keeps W.
			for (int row : new int[] { 0, 2 }) {
				select(t, row);
				key(t, KeyEvent.VK_SPACE, 0);
			}
			int done = Harness.messages.size() + 2;
			click(button(w, "+"));
			Harness.waitFor(() -> Harness.messages.size() == done); // the question and the report; then the grid reloads
			assertEquals(List.of(List.of("F1"), List.of("F3")), Harness.rows("SELECT EXPID FROM " + g[2] + " WHERE TNG_EXPORT='W' ORDER BY ID"));
			select(t, 0);
			key(t, KeyEvent.VK_SPACE, 0);
			click(button(w, "-"));
			Harness.waitFor(() -> "A".equals(Harness.value("SELECT TNG_EXPORT FROM " + g[2] + " WHERE EXPID='F1'")));
			assertEquals("W", Harness.value("SELECT TNG_EXPORT FROM " + g[2] + " WHERE EXPID='F3'"));
		}
		// a supplier's flag goes to its addresses and contacts
		assertEquals(List.of(List.of("A", "A")), Harness.rows("SELECT A.TNG_EXPORT, K.TNG_EXPORT FROM ID6_ADRESA A, ID6_KONTAKT K"));
		// Messages are not cleared between passes, so the first two come from the first + of the
		// loop.
		assertEquals(List.of("Naozaj si želáte ručne nastaviť export označených záznamov do Tangramu?", "Nastavovanie exportu prebehlo úspešne."),
				Harness.messages.subList(0, 2));
	}

	@Test
	void aktualizaciaMarksTheDuplicateItemsOfANode() throws Exception {
		Harness.sql("DELETE FROM IT6_POLOZKY");
		// Three A rows (id 3 with KODAKCIE 3), two B rows and one C row. The expected X rows are
		// ids 1 to 4: all three A rows and the first B row, while B row 5 and the C row stay
		// unmarked.
		Object[][] rows = { { 1, "A", null }, { 2, "A", null }, { 3, "A", 3 }, { 4, "B", null }, { 5, "B", null }, { 6, "C", null } };
		for (Object[] r : rows) {
			Harness.sql("INSERT INTO IT6_POLOZKY (ID, ARTCEXR, ASLRESCINT, KODAKCIE) VALUES (" + r[0] + ", '" + r[1] + "', 10, " + r[2] + ")");
		}
		TngTableWindow w = open("Sortiment", "Tovary sortimentu");
		click(button(w, "Aktualizácia"));
		Harness.waitFor(() -> !Harness.messages.isEmpty());
		assertEquals(List.of("Aktualizácia povinného sortimentu prebehla úspešne."), Harness.messages);
		assertEquals(List.of(List.of(1), List.of(2), List.of(3), List.of(4)),
				Harness.rows("SELECT CAST(ID AS INT) FROM IT6_POLOZKY WHERE TNG_STAV='X' ORDER BY ID"));
	}

	@Test
	void oknaArrangeCloneListTabsOptionsCloseAndAbout() throws Exception {
		Harness.sql("DELETE FROM IC6_SITE", "INSERT INTO IC6_SITE (ID) VALUES (1)", "INSERT INTO IC6_SITE (ID) VALUES (2)",
				"DELETE FROM IA6_ZAKLDATA", "INSERT INTO IA6_ZAKLDATA (ID, ARFCEXT) VALUES (1, 'E1')", "DELETE FROM IA6_LOGVPRED",
				"INSERT INTO IA6_LOGVPRED (ID, ARFCEXT) VALUES (1, 'E1')", "INSERT INTO IA6_LOGVPRED (ID, ARFCEXT) VALUES (2, 'E2')");
		TngTableWindow first = open("Tovary", "Základné data");
		TngTableWindow sites = open("Číselníky", "Sklady");
		String[] modes = { "Nearanžovať", "Maximalizované", "Aranžovať do stĺpcov", "Aranžovať do riadkov", "Aranžovať do mriežky", "Aranžovať do kaskády" };
		// codes[i] is the getArrangeMode value expected after choosing modes[i].
		int[] codes = { 5, 0, 2, 1, 3, 4 };
		for (int i = 0; i < modes.length; i++) {
			Harness.menu("Okná", modes[i]);
			assertEquals(codes[i], Auriga.mainMDI.getArrangeMode(), modes[i]);
		}
		Harness.menu("Okná", "Aranžovať do stĺpcov");
		// In columns mode the two windows sit side by side: different x, and each at most half the
		// main window's width plus 10 pixels.
		assertTrue(first.getX() != sites.getX() && first.getWidth() < Auriga.mainMDI.getWidth() / 2 + 10);

		// The clone of the active Sklady window gets the title suffix [1], its own grid of the
		// same class and the same 2 rows.
		Harness.menu("Okná", "Klonovať aktívne okno");
		TngTableWindow clone = (TngTableWindow) Auriga.mainMDI.getActiveChild();
		assertNotSame(sites, clone);
		assertEquals(sites.getTitle() + " [1]", clone.getTitle());
		assertNotSame(sites.getSqlTable(), clone.getSqlTable());
		assertEquals(sites.getSqlTable().getClass(), clone.getSqlTable().getClass());
		assertEquals(2, rowCount(clone));

		// the window list in the menu, the tab strip
		Harness.onEdt(() -> {
			// Selecting menuWindows and deselecting it on the EDT lets the Okná menu list the open
			// windows as numbered items.
			Auriga.mainMDI.menuWindows.setSelected(true);
			Auriga.mainMDI.menuWindows.setSelected(false);
			return null;
		});
		Harness.menu("Okná", "1. " + first.getTitle());
		assertSame(first, Auriga.mainMDI.getActiveChild());
		// The clone's tab in ToolbarPanel is found by its title; a single click on it must
		// activate the clone.
		AbstractButton tab = Harness.all(Auriga.mainMDI.ToolbarPanel, AbstractButton.class).stream().filter(b -> clone.getTitle().equals(b.getText())).findFirst().get();
		Harness.onEdt(() -> {
			tab.dispatchEvent(new MouseEvent(tab, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 3, 3, 1, false));
			return null;
		});
		assertSame(clone, Auriga.mainMDI.getActiveChild());

		// a drill-down window clones with its filter
		Harness.onEdt(() -> Auriga.mainMDI.setActiveChild(first));
		click(button(first, "Varianty"));
		Harness.waitFor(() -> Auriga.mainMDI.getActiveChild() instanceof app.window.imports.Window_IA6_LOGVPRED);
		TngTableWindow variants = (TngTableWindow) Auriga.mainMDI.getActiveChild();
		Harness.menu("Okná", "Klonovať aktívne okno");
		TngTableWindow variantsClone = (TngTableWindow) Auriga.mainMDI.getActiveChild();
		assertTrue(variantsClone.getTitle().endsWith(" [1]"), variantsClone.getTitle());
		assertEquals(1, rowCount(variantsClone));
		// close returns a boolean, so the calls are chained with &&; a false close skips the rest.
		Harness.onEdt(() -> variantsClone.close() && variants.close() && Auriga.mainMDI.setActiveChild(clone));

		boolean[] options = new boolean[1];
		// The handler only records that the Možnosti dialog appeared.
		Harness.on(tangram.swing.panel.TngPanelWindowsSetting.class, p -> options[0] = true);
		Harness.menu("Okná", "Možnosti...");
		Harness.waitFor(() -> options[0]);
		Harness.menu("Okná", "Zavrieť aktívne okno");
		// Closing the active clone leaves first and sites, in that order.
		assertEquals(List.of(first, sites), List.of(Auriga.mainMDI.getChildren()));
		Harness.menu("Okná", "Maximalizované");
		Harness.menu("Okná", "Zavrieť všetky okná");
		assertEquals(0, Auriga.mainMDI.getChildren().length);

		String[] about = new String[1];
		Harness.on(PanelAbout.class, p -> {
			// All label texts of the about panel are joined, so the program name and the vendor's
			// site can be found in one string.
			about[0] = Harness.all(p, javax.swing.JLabel.class).stream().map(javax.swing.JLabel::getText).reduce("", String::concat);
			return false;
		});
		Harness.menu("Pomoc", "O programe");
		Harness.waitFor(() -> about[0] != null);
		assertTrue(about[0].contains("Auriga") && about[0].contains("www.vendor.example"), about[0]);
		assertTrue(Harness.messages.isEmpty(), Harness.messages.toString());
	}

	static int dbfField(DBFReader dbf, String name) {
		// Returns the index of the field with exactly this name, or fails with the name as
		// message.
		for (int i = 0; i < dbf.getFieldCount(); i++) {
			if (dbf.getField(i).getName().equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name);
	}
}
