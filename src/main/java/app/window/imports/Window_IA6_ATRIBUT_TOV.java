/*
 * Table window for the attributes of goods, with the standard table toolbar only.
 */
package app.window.imports;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Tovary (atributy tovaru)
*/
public class Window_IA6_ATRIBUT_TOV extends TngTableWindow {
	public static final String NAME = "IA6_ATRIBUT_TOV";
	
	/** Konstrukcia okna */
	public Window_IA6_ATRIBUT_TOV() {
		super();
		setName("IA6_ATRIBUT_TOV");
		setTitle("Tovary (atribúty tovaru)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		// Plain toolbar, since createUserButtons is not overridden.
		toolbar = new TngTableToolbar(this);
	}
}
