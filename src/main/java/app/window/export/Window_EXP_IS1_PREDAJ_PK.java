/*
 * Table window for sales export rows by payment card, with the standard table toolbar and no extra
 * buttons.
 */
package app.window.export;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Export (predaj - platobne karty)
*/
public class Window_EXP_IS1_PREDAJ_PK extends TngTableWindow {
	public static final String NAME = "EXP_IS1_PREDAJ_PK";
	
	/** Konstrukcia okna */
	public Window_EXP_IS1_PREDAJ_PK() {
		super();
		setName("EXP_IS1_PREDAJ_PK");
		setTitle("Export (predaj - platobné karty)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		// No user buttons are added for this window.
		toolbar = new TngTableToolbar(this);
	}
}
