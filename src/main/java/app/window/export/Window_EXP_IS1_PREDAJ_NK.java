/*
 * Table window for sales export rows by purchase card, with the standard table toolbar and no
 * extra buttons.
 */
package app.window.export;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Export (predaj - nakupne karty)
*/
public class Window_EXP_IS1_PREDAJ_NK extends TngTableWindow {
	public static final String NAME = "EXP_IS1_PREDAJ_NK";
	
	/** Konstrukcia okna */
	public Window_EXP_IS1_PREDAJ_NK() {
		super();
		setName("EXP_IS1_PREDAJ_NK");
		setTitle("Export (predaj - nákupné karty)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		// No user buttons are added for this window.
		toolbar = new TngTableToolbar(this);
	}
}
