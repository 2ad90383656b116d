/*
 * Table window for sales export rows, using only the standard table toolbar.
 */
package app.window.export;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Export (predaj)
*/
public class Window_EXP_IS1_PREDAJ extends TngTableWindow {
	/**
	 * Matches the string passed to setName in the constructor.
	 */
	public static final String NAME = "EXP_IS1_PREDAJ";
	
	/** Konstrukcia okna */
	public Window_EXP_IS1_PREDAJ() {
		super();
		setName("EXP_IS1_PREDAJ");
		setTitle("Export (predaj)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		toolbar = new TngTableToolbar(this);
	}
}
