/*
 * Table window for goods attributes, with the standard table toolbar only.
 */
package app.window.imports;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Tovary (atributy)
*/
public class Window_IA6_ATRIBUT extends TngTableWindow {
	public static final String NAME = "IA6_ATRIBUT";
	
	/** Konstrukcia okna */
	public Window_IA6_ATRIBUT() {
		super();
		setName("IA6_ATRIBUT");
		setTitle("Tovary (atribúty)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		// No user buttons are added for this window.
		toolbar = new TngTableToolbar(this);
	}
}
