/*
 * Tests Funkcie → Prepočet cien k 01.04.2015, with goods inserted into TANGRAM.TOVARY once for the
 * class. setUp configures the schema and the VOC/MOC price groups through their configuration
 * panels so the program reads them as it normally would. Before each test, clean closes all MDI
 * windows and resets messages; open starts the function and returns its window, click presses a
 * button on it, and grid reads the first seven columns with BigDecimals normalised. zapisMarzi
 * fills the file panel through a handler and returns the CSV that was written.
 */
package app.window.functions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.Auriga;
import app.Harness;
import app.panel.PanelExportTngConfig;
import app.panel.PanelFunctionNetto2;
import app.panel.PanelProgramConfig;
import app.swing.button.MenuButton;
import app.xConfig;
import tangram.library.TngParams;
import tangram.swing.panel.TngDlg;
import tangram.swing.table.TngTableSql;
import tangram.swing.table.TngTableWindow;

/**
 * Funkcie → Prepočet cien k 01.04.2015: the grid, "Prepočet cien" (Function_Netto1) and "Zápis
 * marží" (PanelFunctionNetto2, Function_Netto2), on goods and prices in the ERP schema TANGRAM.
 */
public class NettoTest {

	/**
	 * Dir_Log points here, so tng_netto.log and the CSV files are written into it.
	 */
	static File dir;

	@BeforeAll
	static void setUp() throws Exception {
		Harness.freshDatabase();
		dir = Files.createTempDirectory("netto").toFile();
		// Konfigurácia → Program (TNG_Schema) and Export do Tangramu (price groups VC2/MC2), confirmed in their panels
		configure(Auriga.PARAMS_PROGRAM, PanelProgramConfig.class, "Program", "TNG_Schema", "TANGRAM", "Dir_Log", dir.getPath());
		configure(Auriga.PARAMS_EXPORT_TNG, PanelExportTngConfig.class, "Export do Tangramu", "MOC_Cen_Skup", "MC2", "VOC_Cen_Skup", "VC2");
		// The messages are attached to the assertion so a configuration error shown by a panel
		// explains a failure.
		assertEquals(List.of("TANGRAM", "VC2", "MC2"), List.of(xConfig.tng_schema, xConfig.export_tng_voc, xConfig.export_tng_moc), Harness.messages.toString());
		// T5 has no druh, and no goods exist for codes OLD or X9 used in the tests.
		Harness.sql("INSERT INTO TANGRAM.TOVARY (XX,NAZOV,DRUH,DODAVATEL) VALUES ('T1','Mlieko','D1','F1'), ('T2','Syr','D1','F1'),"
				+ " ('T3','Chlieb','D2','F2'), ('T4','Voda','D2','F2'), ('T5','Soľ',NULL,'F3')");
	}

	/**
	 * Unlike the import tests, values are added without clearing the group. The handler confirms
	 * the panel, and the wait lasts until no TngDlg is visible.
	 */
	static void configure(String group, Class<? extends java.awt.Component> panel, String item, String... keyValues) throws Exception {
		TngParams p = xConfig.params.getSubParams(group);
		for (int i = 0; i < keyValues.length; i += 2) {
			p.setString(keyValues[i], keyValues[i + 1]);
		}
		p.save();
		Harness.on(panel, x -> true);
		Harness.menu("Systém", "Konfigurácia", item);
		Harness.waitFor(() -> !dialogOpen());
	}

	static boolean dialogOpen() {
		// Scans every open AWT window for a visible TngDlg.
		return Arrays.stream(java.awt.Window.getWindows()).anyMatch(d -> d instanceof TngDlg && d.isVisible());
	}

	@BeforeEach
	void clean() throws Exception {
		// Closing every child window first lets open identify the new window as the active child.
		Harness.onEdt(() -> {
			Auriga.mainMDI.closeAllChildren();
			return null;
		});
		Harness.messages.clear();
		Harness.answerYes = true;
	}

	static TngTableWindow open() throws Exception {
		Harness.menu("Funkcie", "Prepočet cien k 01.04.2015");
		Harness.waitFor(() -> Auriga.mainMDI.getActiveChild() instanceof Window_Function_Netto);
		return (TngTableWindow) Auriga.mainMDI.getActiveChild();
	}

	static void click(TngTableWindow w, String text) throws Exception {
		for (AbstractButton b : Harness.all(w, AbstractButton.class)) {
			// Menu buttons are found by their text, other buttons by their component name, so "5"
			// below is a name, not a caption.
			if (b instanceof MenuButton ? text.equals(b.getText()) : text.equals(b.getName())) {
				SwingUtilities.invokeLater(() -> b.doClick(0));
				Harness.idle();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The grid's rows: Tovar, Druh, Dodávateľ, MOC s DPH, VOC bez DPH, nákupná cena, marža. */
	static List<List<Object>> grid(TngTableWindow w) throws Exception {
		return Harness.onEdt(() -> {
			TngTableSql t = w.getSqlTable();
			List<List<Object>> rows = new ArrayList<List<Object>>();
			for (int r = 0; r < t.getRowCount(); r++) {
				List<Object> row = new ArrayList<Object>();
				for (int c = 0; c < 7; c++) {
					Object v = t.getTableModel().getObject(r, c);
					// Trailing zeros are stripped so 12.00 reads "12" and 33.333333340 reads
					// "33.33333334".
					row.add(v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros().toPlainString() : v);
				}
				rows.add(row);
			}
			return rows;
		});
	}

	static List<Object> row(Object... values) {
		return Arrays.asList(values);
	}

	@Test
	void gridListsTngNettoWithDruhAndDodavatelFromTovaryEvenWithoutGoods() throws Exception {
		// X9 has no goods row, so its druh and supplier come back null while the row is still
		// listed.
		Harness.sql("DELETE FROM TNG_NETTO", "INSERT INTO TNG_NETTO (KOD,CM_SDPH_PR,CM_BDPH_PR,CM_BDPH_NK,MARZA,XD) VALUES"
				+ " ('T1',12,10,8,25,SYSDATE), ('X9',1,NULL,NULL,NULL,SYSDATE)");
		TngTableWindow w = open();
		assertEquals("Prepočet cien k 01.04.2015", w.getTitle());
		assertEquals(List.of(row("T1", "D1", "F1", "12", "10", "8", "25"), row("X9", null, null, "1", null, null, null)), grid(w));
		assertTrue(Harness.messages.isEmpty(), Harness.messages.toString());
	}

	@Test
	void prepocetCienRefillsTngNettoFromThePricesValidOn01042015() throws Exception {
		Harness.sql("DELETE FROM TANGRAM.TOVCENY", "DELETE FROM TNG_NETTO", "INSERT INTO TNG_NETTO (KOD) VALUES ('OLD')",
				"INSERT INTO TANGRAM.TOVCENY (XX,KOD,TYPCENY,CENSKUP,DATUM_OD,CM_BDPH,CM_SDPH,XID) VALUES"
				// T1: purchase on the day (the newest entry), sale prices: the latest one from before, of the configured groups, typ A
				+ " ('1','T1','A','*EUR',DATE '2015-04-01',7,NULL,DATE '2015-03-01'), ('2','T1','A','*EUR',DATE '2015-04-01',8,NULL,DATE '2015-03-02'),"
				+ " ('3','T1','A','*EUR',DATE '2015-03-01',1,NULL,NULL), ('4','T1','A','VC2',DATE '2015-01-01',9,NULL,NULL),"
				+ " ('5','T1','A','VC2',DATE '2015-03-01',10,NULL,NULL), ('6','T1','A','VC2',DATE '2015-04-02',99,NULL,NULL),"
				+ " ('7','T1','C','VC2',DATE '2015-03-31',98,NULL,NULL), ('8','T1','A','VC1',DATE '2015-03-31',50,NULL,NULL),"
				+ " ('9','T1','A','MC2',DATE '2015-02-01',11,12,NULL),"
				// T2: every price on the day itself; the ratio is rounded up at 10 decimals
				+ " ('10','T2','A','*EUR',DATE '2015-04-01',3,NULL,NULL), ('11','T2','A','VC2',DATE '2015-04-01',4,NULL,NULL), ('12','T2','A','MC2',DATE '2015-04-01',NULL,5,NULL),"
				// T3 has no purchase price, T4 a zero one: no margin
				+ " ('13','T3','A','VC2',DATE '2015-01-01',2,NULL,NULL), ('14','T3','A','MC2',DATE '2015-01-01',NULL,3,NULL),"
				+ " ('15','T4','A','*EUR',DATE '2015-04-01',0,NULL,NULL), ('16','T4','A','VC2',DATE '2015-01-01',1,NULL,NULL), ('17','T4','A','MC2',DATE '2015-01-01',NULL,1.2,NULL)");
		TngTableWindow w = open();
		click(w, "Prepočet cien");
		Harness.waitFor(() -> Harness.messages.contains("Prepočet cien k 01.04.2015 prebehol úspešne."));
		// The confirmation question is recorded first and answered by answerYes from clean.
		assertEquals("Naozaj si želáte spustiť prepočet cien k 01.04.2015?", Harness.messages.get(0));
		// The grid is not reloaded after the run until this button is pressed.
		click(w, "5"); // Obnovenie obsahu obrazovky <F9>
		// T1 takes purchase 8 from the 01.04 *EUR entry with the newer XID, VOC 10 and MOC 12, and
		// (10−8)/8×100 = 25. T2 gives (4−3)/3×100 = 33.333…, rounded up to 33.33333334. T5 has no
		// prices at all and keeps only its goods data.
		assertEquals(List.of(row("T1", "D1", "F1", "12", "10", "8", "25"), row("T2", "D1", "F1", "5", "4", "3", "33.33333334"),
				row("T3", "D2", "F2", "3", "2", null, null), row("T4", "D2", "F2", "1.2", "1", "0", null), row("T5", null, "F3", null, null, null, null)),
				grid(w));
		// Five rows, one per goods item, all with XD set; the OLD row is gone.
		assertEquals(5L, Harness.value("SELECT COUNT(*) FROM TNG_NETTO WHERE XD IS NOT NULL"));
		// Only the question and the success message, so no warnings were shown.
		assertEquals(2, Harness.messages.size(), Harness.messages.toString());
		assertTrue(Files.readString(new File(dir, "tng_netto.log").toPath()).contains("Pridaná NETTO cena tovaru T1-Mlieko, nákupná cena:8"));
	}

	/** Zápis marží through its panel; the CSV it writes. */
	static String zapisMarzi(String file) throws Exception {
		// The handler types the path into the panel's text field and returns true, as configure
		// does for its panels.
		Harness.on(PanelFunctionNetto2.class, p -> {
			Harness.find(p, JTextComponent.class).setText(file);
			return true;
		});
		TngTableWindow w = open();
		click(w, "Zápis marží");
		Harness.waitFor(() -> Harness.messages.contains("Zápis marží k 01.04.2015 prebehol úspešne."));
		return Files.readString(new File(file).toPath());
	}

	@Test
	void zapisMarziStoresTheFileAndWritesMinMaxAvgPerDruhAndDodavatel() throws Exception {
		// D1 holds T1 25 and T2 33.33333334, giving min 25, max 33.333 and average 29.167. D2 has
		// only empty margins, so all zeros. T5 has no druh and gives −5.5 three times. X9 is not
		// in TOVARY and is left out. Values use a decimal comma and three places.
		Harness.sql("DELETE FROM TNG_NETTO", "INSERT INTO TNG_NETTO (KOD,MARZA) VALUES ('T1',25), ('T2',33.33333334), ('T3',NULL),"
				+ " ('T4',NULL), ('T5',-5.5), ('X9',1000)");
		File csv = new File(dir, "marze.csv");
		// a group's margins without the empty ones, 0 for a group without any, "" for no druh; goods missing from TOVARY left out
		assertEquals("Tovarová skupina;Dodávateľ;Min. marža;Max. marža;Priemerná marža\n" + "D1;F1;25,000;33,333;29,167\n"
				+ "D2;F2;0,000;0,000;0,000\n" + ";F3;-5,500;-5,500;-5,500\n", zapisMarzi(csv.getPath()));
		assertEquals(List.of("Naozaj si želáte spustiť zápis marží k 01.04.2015?", "Zápis marží k 01.04.2015 prebehol úspešne."), Harness.messages);
		// The chosen file is kept both in memory and in TN_CFG.
		assertEquals(csv.getPath(), xConfig.function_netto2_file_export);
		assertEquals(csv.getPath(), Harness.value("SELECT HODNOTA FROM TN_CFG WHERE KLUC='/Export_Netto/File_Export'"));
	}

	@Test
	void zapisMarziRejectsAMissingFileOrDirectoryAndCancelWritesNothing() throws Exception {
		// The first run stores predtym.csv as the export path; the file is then deleted to show
		// that the rejected attempt below writes nothing.
		Harness.sql("DELETE FROM TNG_NETTO", "INSERT INTO TNG_NETTO (KOD,MARZA) VALUES ('T1',25)");
		File old = new File(dir, "predtym.csv");
		zapisMarzi(old.getPath());
		Harness.messages.clear();
		Files.delete(old.toPath());
		List<String> shown = new ArrayList<String>();
		Harness.on(PanelFunctionNetto2.class, p -> {
			JTextComponent f = Harness.find(p, JTextComponent.class);
			shown.add(f.getText());
			// Tries a blank name, a directory and a file in a missing directory, pressing OK after
			// each; each attempt adds one message, and the handler then returns false.
			for (String s : new String[] { " ", dir.getPath(), new File(dir, "chyba/m.csv").getPath() }) {
				f.setText(s);
				((TngDlg) p.getTopLevelAncestor()).buttonOkAction();
			}
			return false;
		});
		click(open(), "Zápis marží");
		// Waits for the three messages and for the dialog to close.
		Harness.waitFor(() -> Harness.messages.size() == 3 && !dialogOpen());
		// The dialog opened once, pre-filled with the path stored by the earlier run.
		assertEquals(List.of(old.getPath()), shown);
		assertEquals(List.of("Zadajte výstupný súbor.", "Zadajte názov súboru, nie adresár.", "Adresár " + new File(dir, "chyba") + " neexistuje."),
				Harness.messages);
		assertFalse(old.exists());
		// The stored path stays unchanged after the rejected attempts.
		assertEquals(old.getPath(), Harness.value("SELECT HODNOTA FROM TN_CFG WHERE KLUC='/Export_Netto/File_Export'"));
	}
}
