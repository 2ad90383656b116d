/*
 * Table window for the EIV export data, with only the standard table toolbar and no
 * window-specific buttons.
 */
package app.window.export;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Export (elektronicka informacna veta)
*/
public class Window_EXP_EIV extends TngTableWindow {
	public static final String NAME = "EXP_EIV";
	
	/** Konstrukcia okna */
	public Window_EXP_EIV() {
		super();
		setName("EXP_EIV");
		setTitle("Export (elektronická informačná veta)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		// createUserButtons is not overridden here, so the toolbar gets no extra buttons.
		toolbar = new TngTableToolbar(this);
	}
}
