/*
 * Starts the application through Harness.start and checks that the menu bar holds the six top
 * menus by text. It also checks that the title shows version 8.09 and a login as user AURIGA in
 * schema AURIGA.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;

public class MainWindowTest {

	@Test
	void startsWithItsMenusAndLogsIn() throws Exception {
		Harness.start();
		JMenuBar bar = Auriga.mainMDI.getJMenuBar();
		List<String> menus = new ArrayList<String>();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			menus.add(bar.getMenu(i).getText());
		}
		assertTrue(menus.containsAll(List.of("Systém", "Tabuľky", "Prevodové tabuľky", "Import", "Export", "Funkcie")), menus.toString());
		String title = Auriga.mainMDI.getTitle();
		assertTrue(title.startsWith("Auriga 8.09 [") && title.endsWith(".AURIGA/AURIGA]"), title);
	}
}
