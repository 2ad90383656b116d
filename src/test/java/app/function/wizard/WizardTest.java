/*
 * Drives Funkcie → Auriga Wizard through all its steps in one test, since the later steps read the
 * rows seeded at its start. setUp resets the database, saves Program settings pointing at a
 * temporary import folder, and registers a handler that stores each opened Wizard in the static
 * field. open waits for that window; button, collect and buttons find visible buttons by text,
 * click presses one on the event thread, and run clears messages, presses the shown step's
 * operation button and waits for its closing message.
 */
package app.function.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.Auriga;
import app.Harness;
import app.xConfig;
import app.panel.PanelProgramConfig;
import tangram.library.TngParams;
import tangram.swing.table.TngTableSql;

/** Funkcie → Auriga Wizard: its five steps, Späť / Ďalej / Dokončiť / Zrušiť and each step's operation. */
public class WizardTest {

	/**
	 * Filled by the handler from setUp and reset to null by open, so waitFor can tell when a new
	 * wizard has appeared.
	 */
	static Wizard wizard;

	@BeforeAll
	static void setUp() throws Exception {
		Harness.freshDatabase();
		// Only the import folder is created, without its temp subfolder, which is why step 1
		// reports that temp is missing.
		File dir = Files.createTempDirectory("auriga-wizard").toFile();
		new File(dir, "import").mkdirs();
		TngParams p = xConfig.params.getSubParams(Auriga.PARAMS_PROGRAM);
		p.clear();
		p.setString("TNG_Schema", "TANGRAM");
		p.setString("Dir_Import", new File(dir, "import").getPath());
		p.setString("Dir_Log", dir.getPath());
		p.save();
		PanelProgramConfig.apply(p);
		Harness.on(Wizard.class, w -> {
			wizard = w;
			return null;
		});
	}

	static void open() throws Exception {
		wizard = null;
		Harness.menu("Funkcie", "Auriga Wizard");
		Harness.waitFor(() -> wizard != null && wizard.isVisible());
	}

	static AbstractButton button(String text) {
		List<AbstractButton> found = new ArrayList<AbstractButton>();
		collect(wizard.getContentPane(), text, found);
		// The first visible match is used; if none is showing, get(0) throws.
		return found.get(0);
	}

	/** A visible button of this text (the shown step's own button for "Spustiť operáciu"). */
	static void collect(Container root, String text, List<AbstractButton> found) {
		for (Component c : root.getComponents()) {
			// isShowing skips buttons of steps not currently shown, and a matching button is not
			// searched inside.
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && c.isShowing()) {
				found.add((AbstractButton) c);
			} else if (c instanceof Container) {
				collect((Container) c, text, found);
			}
		}
	}

	static void click(String text) throws Exception {
		AbstractButton b = button(text);
		// doClick(0) presses without a visible delay; it runs on the event thread, and idle waits
		// until that work is done.
		SwingUtilities.invokeLater(() -> b.doClick(0));
		Harness.idle();
	}

	/** Runs the shown step's operation and waits for the message it ends with. */
	static void run(String message) throws Exception {
		// Cleared so a message from an earlier step cannot satisfy this wait.
		Harness.messages.clear();
		click("Spustiť operáciu");
		Harness.waitFor(() -> Harness.messages.contains(message));
	}

	@Test
	void stepsAndTheirOperations() throws Exception {
		// These rows feed steps 2 to 4: the goods, supplier and warehouse conversion tables are
		// filled from them.
		Harness.sql("INSERT INTO IA6_LOGVPRED (ARFCEXT, ARFCEXVL, ARFCNUF, ARFLIBL) VALUES ('8589001', 1, '999', 'Ryža')",
				"INSERT INTO ID6_HLAVDATA (FOUCNUF, FOULIBL) VALUES ('999', 'Dovozca')",
				"INSERT INTO IC6_SITE (SITE, SITEDESC) VALUES (101, 'Sklad 101')");
		open();
		assertEquals("Krok č.1 - Import zmenových súborov z CJS", wizard.getTitle());
		assertFalse(button("<- Späť").isEnabled());
		run("Adresár " + xConfig.dir_import + "\\temp neexistuje.");

		click("Ďalej ->");
		assertEquals("Krok č.2 - Synchronizácia prevodovej tabuľky tovarov", wizard.getTitle());
		assertTrue(button("<- Späť").isEnabled());
		// The expected text matches the program's message character for character.
		run("Import tovarov z CJS prebeol úspešne.");
		assertEquals(List.of(List.of("8589001", "999", "Ryža")), strings(Harness.rows("SELECT KOD_COOP, DOD_COOP, NAZOV_COOP FROM TNG_CONV_TOV")));

		click("Ďalej ->");
		assertEquals("Krok č.3 - Synchronizácia prevodovej tabuľky dodávateľov", wizard.getTitle());
		run("Synchronizácia dodávateľov prebehla úspešne.");
		assertEquals(List.of(List.of("999", "Dovozca")), strings(Harness.rows("SELECT KOD_COOP, NAZOV_COOP FROM TNG_CONV_DOD")));

		click("Ďalej ->");
		assertEquals("Krok č.4 - Synchronizácia prevodovej tabuľky skladov", wizard.getTitle());
		run("Synchronizácia skladov prebehla úspešne.");
		assertEquals(List.of(List.of("101", "Sklad 101")), strings(Harness.rows("SELECT KOD_COOP, NAZOV_COOP FROM TNG_CONV_SITE")));

		click("Ďalej ->");
		assertEquals("Krok č.5 - Označenie tovarov na prenos do Tangramu", wizard.getTitle());
		assertEquals("Dokončiť", button("Dokončiť").getText());
		// the goods conversion window inside the step: its grid, reloaded (F9 as its toolbar does), holds the synchronised goods
		TngTableSql grid = Harness.find(wizard.getContentPane(), TngTableSql.class);
		Harness.onEdt(() -> {
			grid.refreshAndReset();
			return null;
		});
		// A single row, from the one goods row seeded at the start.
		assertEquals(1, grid.getTableModel().getRowCount());

		click("<- Späť");
		assertEquals("Krok č.4 - Synchronizácia prevodovej tabuľky skladov", wizard.getTitle());
		// Exactly one Ďalej button is visible after going back, since step 5's buttons are hidden.
		assertEquals(1, buttons("Ďalej ->"));
		click("Ďalej ->");
		// Dokončiť, Zrušiť and closing the window each make the wizard undisplayable, which the
		// waits confirm.
		click("Dokončiť");
		Harness.waitFor(() -> !wizard.isDisplayable());

		open();
		click("Ďalej ->");
		click("Zrušiť");
		Harness.waitFor(() -> !wizard.isDisplayable());
		open();
		SwingUtilities.invokeLater(() -> wizard.dispatchEvent(new WindowEvent(wizard, WindowEvent.WINDOW_CLOSING)));
		Harness.waitFor(() -> !wizard.isDisplayable());
	}

	static int buttons(String text) {
		List<AbstractButton> found = new ArrayList<AbstractButton>();
		collect(wizard.getContentPane(), text, found);
		return found.size();
	}

	static List<List<String>> strings(List<List<Object>> rows) {
		List<List<String>> l = new ArrayList<List<String>>();
		for (List<Object> r : rows) {
			List<String> s = new ArrayList<String>();
			for (Object o : r) {
				// String.valueOf turns nulls into the text "null", so expected rows here hold no
				// nulls.
				s.add(String.valueOf(o));
			}
			l.add(s);
		}
		return l;
	}
}
