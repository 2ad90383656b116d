/*
 * Table window for the sales summary export, shown with the base table toolbar and nothing added.
 */
package app.window.export;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Export (predaj - sumar)
*/
public class Window_EXP_IS1_PREDAJ_SUM extends TngTableWindow {
	public static final String NAME = "EXP_IS1_PREDAJ_SUM";
	
	/** Konstrukcia okna */
	public Window_EXP_IS1_PREDAJ_SUM() {
		super();
		setName("EXP_IS1_PREDAJ_SUM");
		setTitle("Export (predaj - sumár)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		// Plain toolbar, since createUserButtons is not overridden.
		toolbar = new TngTableToolbar(this);
	}
}
