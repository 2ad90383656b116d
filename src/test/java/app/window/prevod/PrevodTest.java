/*
 * Drives the conversion-table windows through the UI as a user would, then checks both the grids
 * and the database tables behind them. The `@BeforeAll` method seeds ERP tables in the TANGRAM
 * schema and the Coop source tables once for the whole class. `@BeforeEach` closes every window
 * and empties the six TNG_CONV tables. The helpers either dispatch keys and button clicks on the
 * EDT or register a `Harness.on` handler before the action that brings up a panel or mask, so that
 * the handler fills it when it appears. Numbers read from grids or SQL are turned into `int` so
 * they compare equal to plain literals in `row(...)`.
 */
package app.window.prevod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.Auriga;
import app.Harness;
import app.tFormEditor;
import app.mask.prevod.mPrevodDodavatelia;
import app.mask.prevod.mPrevodKrajinyPovodu;
import app.mask.prevod.mPrevodNakupneCeny;
import app.mask.prevod.mPrevodPredajneCeny;
import app.mask.prevod.mPrevodSklady;
import app.mask.prevod.mPrevodTovary;
import app.panel.PanelExportMore;
import app.panel.PanelProgramConfig;
import app.swing.button.MenuButton;
import tangram.swing.button.TngButtonCiselnik;
import tangram.swing.panel.TngPanelBrowserParams;
import tangram.swing.panel.TngPanelCiselnik;
import tangram.swing.panel.TngPanelFilter;
import tangram.swing.table.TngMask;
import tangram.swing.table.TngTableSql;
import tangram.swing.table.TngTableWindow;
import tangram.swing.textfield.TngLabel;

/** Prevodové tabuľky: the six conversion grids, their masks and the buttons of Tovary, Dodávatelia and Sklady. */
public class PrevodTest {

	/**
	 * Runs once, so the seed stays for every test. Only the conversion tables are emptied between
	 * tests, and only the extra `IA6_LOGVPRED` rows are removed.
	 */
	@BeforeAll
	static void database() throws Exception {
		Harness.freshDatabase();
		// Konfigurácia → Program: the ERP schema
		Harness.on(PanelProgramConfig.class, p -> {
			((JTextField) Harness.field(p, "tng_schema")).setText("TANGRAM");
			return true;
		});
		// The handler was registered first, so it fills `tng_schema` when the Program panel opens.
		// The menu call can return before the value is applied, hence the wait on `xConfig`.
		Harness.menu("Systém", "Konfigurácia", "Program");
		Harness.waitFor(() -> "TANGRAM".equals(app.xConfig.tng_schema));
		// The codes are chosen so that look-ups meet: T3 and T4 share EAN 8580003, which gives the
		// duplicate case, and firms D1/D2 and stores 101/102 exist on both sides while D3 and 103
		// exist only in the Coop tables. `IA6_LOGVPRED` gives variant 5/supplier D1 for 8580001
		// and 7/D2 for 8580002.
		Harness.sql("INSERT INTO TANGRAM.TOVARY (XX,NAZOV,EAN) VALUES ('T1','Mlieko TNG','8580001'), ('T2','Syr TNG','8580002'), ('T3','Maslo TNG','8580003'), ('T4','Maslo 2','8580003')",
				"INSERT INTO TANGRAM.FIRMY (XX,FIRMA,NAZOV1) VALUES ('F1','D1','Dodávateľ TNG'), ('F2','D2','Druhý TNG')",
				"INSERT INTO TANGRAM.C_SKLADY (XX,NAZOV) VALUES ('S1','Sklad TNG'), ('101','Sklad 101'), ('102','Sklad 102')",
				"INSERT INTO TANGRAM.C_STATY (XX,NAZOV) VALUES ('SK','Slovensko'), ('CZ','Česko')",
				"INSERT INTO TANGRAM.C_ADRTYP (XX,NAZOV) VALUES ('MO','Maloobchod')",
				"INSERT INTO IC6_SITE (ID,SITE,SITEDESC) VALUES (1,101,'Predajňa 101'), (2,102,'Predajňa 102'), (3,103,'Predajňa 103')",
				"INSERT INTO IC6_HODNOTA (ID,PARTABL,PARPOST,TPARLIBC,TPARLIBL) VALUES (1,6001,NULL,'K','Akcia K'), (2,112,203,'CZ','Česko')",
				"INSERT INTO ID6_HLAVDATA (ID,FOUCNUF,FOULIBL) VALUES (1,'D1','Dodávateľ Coop'), (2,'D2','Druhý Coop'), (3,'D3','Tretí Coop')",
				"INSERT INTO IA6_LOGVPRED (ID,ARFCEXT,ARFCEXVL,ARFCNUF,ARFLIBL) VALUES (1,'8580001',5,'D1','Mlieko Coop'), (2,'8580002',7,'D2','Syr Coop')");
	}

	@BeforeEach
	void clean() throws Exception {
		// All MDI children are closed first, so the `instanceof` wait in `open` is met by the
		// window the test opens and not by one left over from an earlier test.
		Harness.onEdt(() -> {
			Auriga.mainMDI.closeAllChildren();
			return null;
		});
		// Only the conversion tables are emptied. Rows seeded in `@BeforeAll` persist, and tests
		// that change other tables undo or overwrite their own data.
		Harness.sql("DELETE FROM TNG_CONV_TOV", "DELETE FROM TNG_CONV_DOD", "DELETE FROM TNG_CONV_SITE", "DELETE FROM TNG_CONV_CENY_N",
				"DELETE FROM TNG_CONV_CENY_A", "DELETE FROM TNG_CONV_STATY");
		// Confirmation dialogs, such as the one behind Ctrl+Delete, are answered yes by default.
		Harness.answerYes = true;
		// Cleared so that the message assertions see only this test's dialogs.
		Harness.messages.clear();
	}

	// ---- the user's clicks ----

	static TngTableWindow open(String item) throws Exception {
		// Returns the active child once it is a table window; the menu call itself does not wait
		// for the window.
		Harness.menu("Prevodové tabuľky", item);
		Harness.waitFor(() -> Auriga.mainMDI.getActiveChild() instanceof TngTableWindow);
		return (TngTableWindow) Auriga.mainMDI.getActiveChild();
	}

	/**
	 * Reads the whole grid in one EDT call. Numbers become `int`, so a `LOGV_COOP` of 7 read as a
	 * wider numeric type equals the literal 7.
	 */
	static List<List<Object>> grid(TngTableWindow w) throws Exception {
		TngTableSql t = w.getSqlTable();
		return Harness.onEdt(() -> {
			List<List<Object>> rows = new ArrayList<List<Object>>();
			for (int r = 0; r < t.getRowCount(); r++) {
				List<Object> row = new ArrayList<Object>();
				for (int c = 0; c < t.getTableModel().getColumnCount(); c++) {
					Object v = t.getTableModel().getObject(r, c);
					row.add(v instanceof Number ? (Object) ((Number) v).intValue() : v);
				}
				rows.add(row);
			}
			return rows;
		});
	}

	/** The grid's rows, only the given columns. */
	static List<List<Object>> grid(TngTableWindow w, int... columns) throws Exception {
		// Projects `grid(w)` onto the given column indexes, in the given order. For example `{1,
		// 5, 6, 7}` keeps four cells per row.
		List<List<Object>> rows = new ArrayList<List<Object>>();
		for (List<Object> r : grid(w)) {
			List<Object> row = new ArrayList<Object>();
			for (int c : columns) {
				row.add(r.get(c));
			}
			rows.add(row);
		}
		return rows;
	}

	static void key(TngTableWindow w, int code, int modifiers) throws Exception {
		TngTableSql t = w.getSqlTable();
		// Only a `KEY_PRESSED` event is sent, with `CHAR_UNDEFINED`; it is queued on the EDT, and
		// `Harness.idle` then waits for it to be handled.
		SwingUtilities.invokeLater(() -> t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
		Harness.idle();
	}

	/** Selects the row whose column holds the value. */
	static void select(TngTableWindow w, int column, Object value) throws Exception {
		List<List<Object>> rows = grid(w);
		for (int r = 0; r < rows.size(); r++) {
			// Compares through `String.valueOf`, so an `Integer` 102 matches the cell "102". Only
			// the first matching row is selected.
			if (String.valueOf(value).equals(String.valueOf(rows.get(r).get(column)))) {
				final int row = r;
				Harness.onEdt(() -> {
					w.getSqlTable().setRowSelectionInterval(row, row);
					return null;
				});
				return;
			}
		}
		// The message lists the whole grid, which shows why the value was not found.
		throw new AssertionError("no row " + value + " in " + rows);
	}

	/** Marks (Space) exactly the rows whose column holds the values. */
	static void mark(TngTableWindow w, int column, Object... values) throws Exception {
		// Brings the marks to exactly the wanted set: Space is pressed only on rows whose marked
		// state differs from the wish. For example, with X1 and X2 marked and X2, X3 wanted, X1
		// and X3 are toggled and X2 is left alone.
		List<String> wanted = new ArrayList<String>();
		for (Object v : values) {
			wanted.add(String.valueOf(v));
		}
		List<List<Object>> rows = grid(w);
		for (int r = 0; r < rows.size(); r++) {
			final int row = r;
			// Mark state is kept per model row, so the view row is mapped with `getInternalRow`
			// before asking.
			boolean marked = Harness.onEdt(() -> w.getSqlTable().getTableModel().hasRowMarkSelect(w.getSqlTable().getTableModel().getInternalRow(row)));
			if (marked != wanted.contains(String.valueOf(rows.get(r).get(column)))) {
				select(w, column, rows.get(r).get(column));
				key(w, KeyEvent.VK_SPACE, 0);
			}
		}
		// Repeated values would make this count differ from the number of marked rows, so each
		// value must be given once.
		assertEquals(values.length, w.getSqlTable().getTableModel().getCountMarkSelect());
	}

	static void click(TngTableWindow w, String text) throws Exception {
		// Looks for a `MenuButton` whose text equals the label exactly and clicks it on the EDT; a
		// missing label ends in an `AssertionError`.
		for (MenuButton b : Harness.all(w, MenuButton.class)) {
			if (text.equals(b.getText())) {
				SwingUtilities.invokeLater(() -> b.doClick(0));
				Harness.idle();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static void text(Object mask, String name, String value) {
		((JTextField) Harness.field(mask, name)).setText(value);
	}

	static String text(Object mask, String name) {
		return ((JTextField) Harness.field(mask, name)).getText();
	}

	/** A look-up button of a mask: the list opens and the row with this code is taken. */
	static void pick(Object mask, String button, String code) {
		// The handler must be in place before the look-up button is clicked. It scans every cell
		// of the list, with numbers compared as `int` strings, and takes the first row with any
		// cell equal to the code.
		Harness.on(TngPanelCiselnik.class, p -> {
			TngTableSql list = Harness.find(p, TngTableSql.class);
			for (int r = 0; r < list.getRowCount(); r++) {
				for (int c = 0; c < list.getTableModel().getColumnCount(); c++) {
					Object v = list.getTableModel().getObject(r, c);
					if (v != null && code.equals(v instanceof Number ? String.valueOf(((Number) v).intValue()) : v.toString())) {
						list.setRowSelectionInterval(r, r);
						return true;
					}
				}
			}
			// Thrown inside the handler when no cell of the list holds the code.
			throw new AssertionError("no " + code + " in the list");
		});
		((TngButtonCiselnik) Harness.field(mask, button)).doClick(0);
	}

	/** A mask opened by the key (Insert, Enter, +) on the selected row, filled by the handler and confirmed. */
	static <T extends TngMask> void mask(TngTableWindow w, Class<T> type, int keyCode, Consumer<T> fill) throws Exception {
		// A one-element array, because the lambda can only change state held in an effectively
		// final variable.
		boolean[] done = new boolean[1];
		Harness.on(type, m -> {
			fill.accept(m);
			done[0] = true;
			return true;
		});
		key(w, keyCode, 0);
		// Returns only after the handler has filled the mask, so the next step sees the dialog
		// already handled.
		Harness.waitFor(() -> done[0]);
	}

	static void combo(Object mask, int index) {
		((JComboBox<?>) Harness.field(mask, "jComboBox1")).setSelectedIndex(index);
	}

	/** F5: the filter item with this label gets the value; the grid reloads. */
	static void filter(TngTableWindow w, String label, String value) throws Exception {
		// `done` is set only when a label matches, so a wrong label leaves the wait unmet.
		boolean[] done = new boolean[1];
		Harness.on(TngPanelBrowserParams.class, p -> {
			TngPanelFilter f = Harness.find(p, TngPanelFilter.class);
			Component[] cs = f.getComponents();
			for (int i = 0; i < cs.length; i++) {
				// Relies on the filter layout in which each label is followed by a container whose
				// first child is the text field.
				if (cs[i] instanceof TngLabel && label.equals(((TngLabel) cs[i]).getText())) {
					((JTextField) ((Container) cs[i + 1]).getComponent(0)).setText(value);
					done[0] = true;
				}
			}
			return true;
		});
		// F5 opens the filter panel that the handler fills.
		key(w, KeyEvent.VK_F5, 0);
		Harness.waitFor(() -> done[0]);
	}

	static List<List<Object>> rows(String sql) throws Exception {
		List<List<Object>> rows = Harness.rows(sql);
		for (List<Object> r : rows) {
			// Normalises numbers in place, the same way `grid` does, so SQL rows and grid rows
			// compare alike.
			r.replaceAll(v -> v instanceof Number ? (Object) ((Number) v).intValue() : v);
		}
		return rows;
	}

	static List<Object> row(Object... values) {
		// `Arrays.asList` accepts null elements, where `List.of` throws on them. Equality with the
		// `List.of` lists around it is element by element.
		return Arrays.asList(values);
	}

	// ---- job 1: the grids ----

	@Test
	void gridsShowConversionRowsWithErpNamesAndFilter() throws Exception {
		// Each table gets one paired or fully filled row and one without a match on the ERP side,
		// for example X2 with KOD_COOP 999.
		Harness.sql("INSERT INTO TNG_CONV_TOV (XX,KOD_COOP,NAZOV_COOP,LOGV_COOP,DOD_COOP,KOD_TNG,EXPORT) VALUES ('X1','8580001','Mlieko Coop',5,'D1','T1','A'), ('X2','999','Neznámy',NULL,NULL,NULL,NULL)",
				"INSERT INTO TNG_CONV_DOD (KOD_COOP,NAZOV_COOP,KOD_TNG) VALUES ('D1','Dodávateľ Coop','D1'), ('D9','Iný',NULL)",
				"INSERT INTO TNG_CONV_SITE (KOD_COOP,NAZOV_COOP,KOD_TNG) VALUES ('101','Predajňa 101','S1'), ('109','Iná',NULL)",
				"INSERT INTO TNG_CONV_CENY_N (KOD_UZLA,TYP_CENY,PARAMS) VALUES (101,'B',NULL), (199,'C','MO')",
				"INSERT INTO TNG_CONV_CENY_A (XX,KOD_AKCIE,KOD_UZLA,TYP_CENY) VALUES ('A1','K',101,'B'), ('A2','K',102,'C'), ('A3','Z',103,'B')",
				"INSERT INTO TNG_CONV_STATY (KOD_COOP,KOD_TNG) VALUES (703,'SK'), (999,'XX')");
		// Each case holds: menu item, columns compared, expected rows in grid order, filter label,
		// filter value, and the index of the one row expected to stay. For example "mLIEKO*" on
		// the Tangram name keeps "Mlieko TNG", index 1, and "*102" keeps node 102 among the action
		// prices.
		Object[][] cases = {
			{ "Tovary", new int[] { 1, 5, 6, 7 }, List.of(row("999", null, null, null), row("8580001", "Dodávateľ Coop", "T1", "Mlieko TNG")),
				"Názov tovaru (Tangram)", "mLIEKO*", 1 },
			{ "Dodávatelia", new int[] { 0, 2, 3 }, List.of(row("D1", "D1", "Dodávateľ TNG"), row("D9", null, null)), "Názov dodávateľa (Tangram)", "dod*", 0 },
			{ "Sklady", new int[] { 0, 2, 3 }, List.of(row("101", "S1", "Sklad TNG"), row("109", null, null)), "Názov skladu (Tangram)", "sklad*", 0 },
			{ "Nákupné ceny", new int[] { 0, 1, 3 }, List.of(row(101, "Predajňa 101", null), row(199, null, "MO")), "Názov uzla (Coop)", "pred*", 0 },
			{ "Akciové ceny", new int[] { 1, 2, 3, 4 }, List.of(row("K", "Akcia K", 101, "Predajňa 101"), row("K", "Akcia K", 102, "Predajňa 102"), row("Z", null, 103, "Predajňa 103")),
				"Názov uzla (Coop)", "*102", 1 },
			{ "Krajiny pôvodu", new int[] { 0, 1, 2 }, List.of(row(703, "SK", "Slovensko"), row(999, "XX", null)), "Názov krajiny (Tangram)", "slov*", 0 } };
		for (Object[] c : cases) {
			TngTableWindow w = open((String) c[0]);
			assertEquals(c[2], grid(w, (int[]) c[1]), (String) c[0]);
			filter(w, (String) c[3], (String) c[4]);
			// Waits for the filtered reload before comparing, since the F5 handler only fills the
			// field.
			Harness.waitFor(() -> grid(w).size() == 1);
			assertEquals(((List<?>) c[2]).get((int) c[5]), grid(w, (int[]) c[1]).get(0), (String) c[0]);
		}
		// a goods row is coloured by its export flag
		TngTableWindow w = open("Tovary");
		// Reopens Tovary and checks that model row 0 is painted in this green.
		assertEquals(new Color(0, 187, 0), Harness.onEdt(() -> w.getSqlTable().getTableModel().getRow(0).foregroundColor));
		// An empty list means that no dialog appeared during any of the six grids.
		assertTrue(Harness.messages.isEmpty(), Harness.messages.toString());
	}

	// ---- job 2: the masks ----

	@Test
	void masksInsertEditCopyAndDeleteWithTheirLookUps() throws Exception {
		// Tovary: the Coop look-up brings the variant and the supplier too
		TngTableWindow w = open("Tovary");
		// Picking 8580002 in the Coop look-up also brings variant 7 and supplier D2. Combo index 1
		// stores export flag A.
		mask(w, mPrevodTovary.class, KeyEvent.VK_INSERT, m -> {
			pick(m, "coop_cis", "8580002");
			pick(m, "tng_cis", "T2");
			combo(m, 1);
		});
		Harness.waitFor(() -> grid(w).size() == 1);
		assertEquals(List.of(row("8580002", "Syr Coop", 7, "D2", "Druhý Coop", "T2", "Syr TNG", "A")), grid(w, 1, 2, 3, 4, 5, 6, 7, 8));
		select(w, 1, "8580002");
		// Enter edits the selected row; combo index 2 turns the flag into B.
		mask(w, mPrevodTovary.class, KeyEvent.VK_ENTER, m -> combo(m, 2));
		// Plus copies the selected row under the typed code 8580009. The copy keeps no variant,
		// supplier, pairing or flag.
		mask(w, mPrevodTovary.class, KeyEvent.VK_PLUS, m -> text(m, "coop_kod", "8580009"));
		Harness.waitFor(() -> grid(w).size() == 2);
		assertEquals(List.of(row("8580002", 7, "D2", "T2", "B"), row("8580009", null, null, null, null)),
				rows("SELECT KOD_COOP,LOGV_COOP,DOD_COOP,KOD_TNG,EXPORT FROM TNG_CONV_TOV ORDER BY KOD_COOP"));
		select(w, 1, "8580009");
		// Ctrl+Delete asks first, and `answerYes` confirms the deletion.
		key(w, KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK);
		Harness.waitFor(() -> rows("SELECT * FROM TNG_CONV_TOV").size() == 1);

		// Dodávatelia and Sklady: Coop and Tangram look-ups, the flag, a copy under a new code
		Object[][] codes = { { "Dodávatelia", mPrevodDodavatelia.class, "D2", "D1", "TNG_CONV_DOD", "Druhý Coop", "Dodávateľ Coop" },
			{ "Sklady", mPrevodSklady.class, "102", "101", "TNG_CONV_SITE", "Predajňa 102", "Predajňa 101" } };
		// Each case holds: menu item, mask class, Coop code, Tangram code, table, Coop name of the
		// first code, Coop name of the second code.
		for (Object[] c : codes) {
			TngTableWindow g = open((String) c[0]);
			// The class is read back from an `Object` array, so the cast cannot be checked.
			@SuppressWarnings("unchecked")
			Class<TngMask> type = (Class<TngMask>) c[1];
			mask(g, type, KeyEvent.VK_INSERT, m -> {
				pick(m, "coop_cis", (String) c[2]);
				pick(m, "tng_cis", (String) c[3]);
			});
			Harness.waitFor(() -> grid(g).size() == 1);
			select(g, 0, c[2]);
			mask(g, type, KeyEvent.VK_ENTER, m -> {
				// The edit mask shows the Tangram code chosen at insert. Combo index 3 stores flag
				// C.
				assertEquals(c[3], text(m, "tng_kod"));
				combo(m, 3);
			});
			// The copy takes the Tangram code as its Coop code as well, so its `NAZOV_COOP`
			// becomes that code's Coop name, for example "Dodávateľ Coop" for D1, and its flag
			// stays null.
			mask(g, type, KeyEvent.VK_PLUS, m -> {
				text(m, "coop_kod", (String) c[3]);
				text(m, "tng_kod", (String) c[3]);
			});
			Harness.waitFor(() -> grid(g).size() == 2);
			assertEquals(List.of(row(c[3], c[6], c[3], null), row(c[2], c[5], c[3], "C")),
					rows("SELECT KOD_COOP,NAZOV_COOP,KOD_TNG,EXPORT FROM " + c[4] + " ORDER BY KOD_COOP"), (String) c[0]);
			select(g, 0, c[3]);
			key(g, KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK);
			Harness.waitFor(() -> rows("SELECT * FROM " + c[4]).size() == 1);
		}

		// Nákupné ceny: node from IC6_SITE, price type C with the address type
		TngTableWindow n = open("Nákupné ceny");
		// Node 102 comes from `IC6_SITE` and the address type MO from the Tangram list. The edit
		// that follows, with combo index 0, leaves type X and no PARAMS.
		mask(n, mPrevodNakupneCeny.class, KeyEvent.VK_INSERT, m -> {
			pick(m, "coop_cis", "102");
			combo(m, 1);
			pick(m, "tng_cis", "MO");
		});
		Harness.waitFor(() -> grid(n).size() == 1);
		select(n, 0, 102);
		mask(n, mPrevodNakupneCeny.class, KeyEvent.VK_ENTER, m -> combo(m, 0));
		mask(n, mPrevodNakupneCeny.class, KeyEvent.VK_PLUS, m -> text(m, "coop_kod", "150"));
		Harness.waitFor(() -> grid(n).size() == 2);
		assertEquals(List.of(row(102, "X", null), row(150, "X", null)), rows("SELECT KOD_UZLA,TYP_CENY,PARAMS FROM TNG_CONV_CENY_N ORDER BY 1"));
		select(n, 0, 150);
		key(n, KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK);
		Harness.waitFor(() -> rows("SELECT * FROM TNG_CONV_CENY_N").size() == 1);

		// Akciové ceny: action and node look-ups, price type E with a firm; an edit that empties the node
		TngTableWindow a = open("Akciové ceny");
		// Action K and node 102 come from their look-ups. Combo index 2 gives price type E, and
		// the firm D1 lands in PARAMS.
		mask(a, mPrevodPredajneCeny.class, KeyEvent.VK_INSERT, m -> {
			pick(m, "coop_akcia_cis", "K");
			pick(m, "coop_uzol_cis", "102");
			combo(m, 2);
			pick(m, "tng_cis", "D1");
		});
		Harness.waitFor(() -> grid(a).size() == 1);
		assertEquals(List.of(row("K", "Akcia K", 102, "Predajňa 102", "E", "D1")), grid(a, 1, 2, 3, 4, 5, 6));
		select(a, 1, "K");
		// Emptying the node field saves `KOD_UZLA` as NULL, which the wait below looks for.
		mask(a, mPrevodPredajneCeny.class, KeyEvent.VK_ENTER, m -> text(m, "coop_uzol_kod", ""));
		Harness.waitFor(() -> Harness.value("SELECT XX FROM TNG_CONV_CENY_A WHERE KOD_UZLA IS NULL") != null);
		assertEquals(List.of(row("K", null, "E", "D1")), rows("SELECT KOD_AKCIE,KOD_UZLA,TYP_CENY,PARAMS FROM TNG_CONV_CENY_A"));
		// A9 is written straight to the table. The grid shows it only after the F9 key is handled,
		// and only then can `select` find node 101.
		Harness.sql("INSERT INTO TNG_CONV_CENY_A (XX,KOD_AKCIE,KOD_UZLA,TYP_CENY) VALUES ('A9','K',101,'B')");
		key(a, KeyEvent.VK_F9, 0);
		select(a, 3, 101);
		// The copy of A9 under node 102 keeps price type B.
		mask(a, mPrevodPredajneCeny.class, KeyEvent.VK_PLUS, m -> text(m, "coop_uzol_kod", "102"));
		Harness.waitFor(() -> Harness.value("SELECT XX FROM TNG_CONV_CENY_A WHERE KOD_UZLA=102") != null);
		assertEquals(List.of(row(101, "B"), row(102, "B")), rows("SELECT KOD_UZLA,TYP_CENY FROM TNG_CONV_CENY_A WHERE KOD_UZLA IS NOT NULL ORDER BY 1"));
		key(a, KeyEvent.VK_F9, 0);
		select(a, 3, 102);
		key(a, KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK);
		Harness.waitFor(() -> Harness.value("SELECT XX FROM TNG_CONV_CENY_A WHERE KOD_UZLA=102") == null);

		// Krajiny pôvodu: origin code from IC6_HODNOTA (table 112), country from C_STATY
		TngTableWindow k = open("Krajiny pôvodu");
		// Code 203 is the `PARPOST` of the `IC6_HODNOTA` row with `PARTABL` 112; CZ comes from
		// `C_STATY` and is shown as Česko.
		mask(k, mPrevodKrajinyPovodu.class, KeyEvent.VK_INSERT, m -> {
			pick(m, "coop_cis", "203");
			pick(m, "tng_cis", "CZ");
		});
		Harness.waitFor(() -> grid(k).size() == 1);
		assertEquals(List.of(row(203, "CZ", "Česko")), grid(k, 0, 1, 2));
		select(k, 0, 203);
		mask(k, mPrevodKrajinyPovodu.class, KeyEvent.VK_ENTER, m -> text(m, "tng_kod", "SK"));
		mask(k, mPrevodKrajinyPovodu.class, KeyEvent.VK_PLUS, m -> text(m, "coop_kod", "703"));
		Harness.waitFor(() -> grid(k).size() == 2);
		assertEquals(List.of(row(203, "SK"), row(703, "SK")), rows("SELECT KOD_COOP,KOD_TNG FROM TNG_CONV_STATY ORDER BY 1"));
		select(k, 0, 703);
		key(k, KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK);
		Harness.waitFor(() -> rows("SELECT * FROM TNG_CONV_STATY").size() == 1);
		// Only the "Naozaj…" confirmations of the three deletions may have been shown.
		assertTrue(Harness.messages.stream().allMatch(s -> s.startsWith("Naozaj")), Harness.messages.toString());
	}
	// ---- job 3: the buttons ----

	/** The form a Detail button opens: the value of one of its fields, the form closed. */
	static String detail(TngTableWindow w, String button, String column) throws Exception {
		String[] value = new String[1];
		Harness.on(tFormEditor.class, f -> {
			// The field tag is looked up by column name on `tFormEditor`, and its text field is
			// read.
			Object tag = tFormEditor.getByName(column);
			value[0] = ((JTextField) Harness.field(tag, "field")).getText();
			// Returns false, where the confirming handlers elsewhere return true.
			return false;
		});
		click(w, button);
		Harness.waitFor(() -> value[0] != null);
		return value[0];
	}

	/** A button that asks first and reports at the end; waits for the report. */
	static void run(TngTableWindow w, String button, String report) throws Exception {
		// Clicks and then waits until some message contains the report text; the question before
		// it is answered by `answerYes`.
		click(w, button);
		Harness.waitFor(() -> said(report));
	}

	static boolean said(String text) {
		// Locks the shared message list while streaming over it.
		synchronized (Harness.messages) {
			return Harness.messages.stream().anyMatch(m -> m.contains(text));
		}
	}

	static void bulkFlag(TngTableWindow w, int index, String report) throws Exception {
		// Index 1 stores flag A and index 3 stores C, as the bulk assertions below show.
		Harness.on(PanelExportMore.class, p -> {
			((JComboBox<?>) Harness.field(p, "jComboBox1")).setSelectedIndex(index);
			return true;
		});
		run(w, "Hromadná zmena", report);
	}

	@Test
	void tovaryButtons() throws Exception {
		// X3 is paired with T9, which is not in `TOVARY`. 8580001 has one `IT6_POLOZKY` row valid
		// today and one starting in five days, and every `POVSORT` is cleared first.
		Harness.sql("INSERT INTO TNG_CONV_TOV (XX,KOD_COOP,NAZOV_COOP,LOGV_COOP,DOD_COOP,KOD_TNG,EXPORT) VALUES ('X1','8580001','Mlieko Coop',5,'D1','T1','A'),"
				+ " ('X2','8580002',NULL,NULL,NULL,NULL,NULL), ('X3','8580003',NULL,NULL,NULL,'T9',NULL)",
				"DELETE FROM IT6_POLOZKY", "UPDATE TANGRAM.TOVARY SET POVSORT=NULL",
				"INSERT INTO IT6_POLOZKY (ID,ARTCEXR,ASLRESCINT,ASPDDEB,ASPDFIN) VALUES (1,'8580001',321,SYSDATE-1,SYSDATE+1), (2,'8580001',331,SYSDATE+5,NULL)");
		TngTableWindow w = open("Tovary");
		select(w, 0, "X1");
		assertEquals("8580001", detail(w, "Detail (Coop)", "ARFCEXT"));
		assertEquals("Mlieko TNG", detail(w, "Detail (Tangram)", "NAZOV"));
		select(w, 0, "X2");
		// X2 is not paired, so the Tangram detail only reports that.
		click(w, "Detail (Tangram)");
		Harness.waitFor(() -> said("Záznam v prevodovej tabuľke tovarov nie je spárovaný"));

		// Konverzia údajov: variant and supplier of the only IA6_LOGVPRED pair
		mark(w, 0, "X1", "X2");
		run(w, "Konverzia údajov", "Konverzia údajov prebehla úspešne");
		assertEquals(List.of(row("X1", 5, "D1"), row("X2", 7, "D2"), row("X3", null, null)), rows("SELECT XX,LOGV_COOP,DOD_COOP FROM TNG_CONV_TOV ORDER BY XX"));

		// Synchronizácia: KOD_TNG from TOVARY by EAN; an EAN found twice is left and reported
		mark(w, 0, "X2", "X3");
		run(w, "Synchronizácia", "Synchronizácia tovarov prebehla úspešne");
		Harness.waitFor(() -> said("dialog: Duplicitný výskyt EANov"));
		assertEquals(List.of(row("X1", "T1"), row("X2", "T2"), row("X3", "T9")), rows("SELECT XX,KOD_TNG FROM TNG_CONV_TOV ORDER BY XX"));

		// Povinný sortiment: TOVARY.POVSORT of the goods exported with A
		run(w, "Povinný sortiment", "Synchronizácia povinného sortimentu prebehla úspešne");
		assertEquals(List.of(row("T1", 3), row("T2", null)), rows("SELECT XX,POVSORT FROM TANGRAM.TOVARY WHERE XX IN ('T1','T2') ORDER BY XX"));

		// Hromadná zmena: the flag chosen in PanelExportMore on the marked rows
		mark(w, 0, "X2", "X3");
		// Flag C goes only to the marked X2 and X3; X1 keeps A.
		bulkFlag(w, 3, "Hromadná zmena export príznakov prebehla úspešne");
		assertEquals(List.of(row("X1", "A"), row("X2", "C"), row("X3", "C")), rows("SELECT XX,EXPORT FROM TNG_CONV_TOV ORDER BY XX"));
	}

	@Test
	void dodavateliaAndSkladyButtons() throws Exception {
		// Both rows start unpaired: the first code exists in the ERP, the second does not.
		Harness.sql("INSERT INTO TNG_CONV_DOD (KOD_COOP,NAZOV_COOP) VALUES ('D1','Dodávateľ Coop'), ('D9','Iný')",
				"INSERT INTO TNG_CONV_SITE (KOD_COOP,NAZOV_COOP) VALUES ('101','Predajňa 101'), ('109','Iná')");
		// Each case holds: menu item, table, paired code, unknown code, Coop detail column and its
		// value, Tangram detail column and its value, the noun used in messages, and the two codes
		// found only in the central table.
		Object[][] cases = { { "Dodávatelia", "TNG_CONV_DOD", "D1", "D9", "FOULIBL", "Dodávateľ Coop", "NAZOV1", "Dodávateľ TNG", "dodávateľov", "D2", "D3" },
			{ "Sklady", "TNG_CONV_SITE", "101", "109", "SITEDESC", "Predajňa 101", "NAZOV", "Sklad 101", "skladov", "102", "103" } };
		for (Object[] c : cases) {
			TngTableWindow w = open((String) c[0]);
			select(w, 0, c[2]);
			assertEquals(c[5], detail(w, "Detail (Coop)", (String) c[4]));
			// Before synchronisation no row is paired, so the Tangram detail only reports.
			click(w, "Detail (Tangram)");
			Harness.waitFor(() -> said("Záznam v prevodovej tabuľke " + c[8] + " nie je spárovaný"));

			// Synchronizácia: KOD_TNG where the ERP has the Coop code, else empty
			mark(w, 0, c[2], c[3]);
			run(w, "Synchronizácia", "Synchronizácia " + c[8] + " prebehla úspešne");
			select(w, 0, c[2]);
			assertEquals(c[7], detail(w, "Detail (Tangram)", (String) c[6]));

			// Import z CJS: the central codes not yet there, paired where the ERP has them (the (+) join)
			run(w, "Import z CJS", "Synchronizácia " + c[8] + " prebehla úspešne");
			assertEquals(List.of(row(c[2], c[2]), row(c[9], c[9]), row(c[10], null), row(c[3], null)), rows("SELECT KOD_COOP,KOD_TNG FROM " + c[1] + " ORDER BY 1"));

			// Hromadná zmena
			mark(w, 0, c[2]);
			bulkFlag(w, 1, "Hromadná zmena export príznakov prebehla úspešne");
			assertEquals(List.of(row(c[2], "A"), row(c[9], null), row(c[10], null), row(c[3], null)), rows("SELECT KOD_COOP,EXPORT FROM " + c[1] + " ORDER BY 1"));
			// The row just given flag A is no longer listed, which leaves three rows.
			assertEquals(3, grid(w).size(), "only new rows are listed");
		}
	}
	// ---- Synchro_Tovary's merge rules ----

	@Test
	void importZCjsMergesGoodsByCodeVariantAndSupplier() throws Exception {
		// Main barcodes map 8580001 to T1 and 8580006 to T4. B3 maps 8580002 to T3 but is not a
		// main barcode. Extra `IA6_LOGVPRED` rows 13–16 add a new name for 8580001, new goods and
		// a row without a variant.
		Harness.sql("DELETE FROM TANGRAM.TOVBARCODE",
				"INSERT INTO TANGRAM.TOVBARCODE (XX,KOD,BARCODE,HLAVNY) VALUES ('B1','T1','8580001','A'), ('B2','T4','8580006','A'), ('B3','T3','8580002',NULL)",
				"INSERT INTO IA6_LOGVPRED (ID,ARFCEXT,ARFCEXVL,ARFCNUF,ARFLIBL) VALUES (13,'8580001',5,'D1','Mlieko nové'), (14,'8580005',9,'D5','Chlieb'),"
						+ " (15,'8580006',1,'D1','Rožok'), (16,'8580001',NULL,'D1','bez variantu')",
				"INSERT INTO TNG_CONV_TOV (XX,KOD_COOP,NAZOV_COOP,LOGV_COOP,DOD_COOP,KOD_TNG,EXPORT) VALUES ('X1','8580001','starý',5,'D1',NULL,'A'), ('X5','8580005','x',9,'D5','T2',NULL)");
		// The `finally` removes the extra `IA6_LOGVPRED` rows even on failure, so other tests see
		// only rows 1 and 2.
		try {
			TngTableWindow w = open("Tovary");
			run(w, "Import z CJS", "Import tovarov z CJS prebeol úspešne");
			// matched: the main barcode's goods and the newest name; no barcode: the pairing stays;
			// new: paired by the main barcode only, with a new 16-letter key
			assertEquals(List.of(row("8580001", 5, "D1", "Mlieko nové", "T1", "A"), row("8580002", 7, "D2", "Syr Coop", null, null),
					row("8580005", 9, "D5", "Chlieb", "T2", null), row("8580006", 1, "D1", "Rožok", "T4", null)),
					rows("SELECT KOD_COOP,LOGV_COOP,DOD_COOP,NAZOV_COOP,KOD_TNG,EXPORT FROM TNG_CONV_TOV ORDER BY 1"));
			// Rows that already existed keep their keys X1 and X5.
			assertEquals(List.of("X1", "X5"), Harness.rows("SELECT XX FROM TNG_CONV_TOV WHERE KOD_COOP IN ('8580001','8580005') ORDER BY 1").stream().map(r -> r.get(0)).toList());
			// Each added row gets a key of exactly 16 upper-case letters.
			assertTrue(Harness.rows("SELECT XX FROM TNG_CONV_TOV WHERE KOD_COOP IN ('8580002','8580006')").stream().allMatch(r -> r.get(0).toString().matches("[A-Z]{16}")));
			// The grid reloads to the four merged rows.
			Harness.waitFor(() -> grid(w).size() == 4);
		} finally {
			Harness.sql("DELETE FROM IA6_LOGVPRED WHERE ID>10");
		}
	}
}
