/*
 * Table window for supplier attributes, with the standard table toolbar only.
 */
package app.window.imports;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Dodavatelia (atributy)
*/
public class Window_ID6_ATRIBUT extends TngTableWindow {
	public static final String NAME = "ID6_ATRIBUT";
	
	/** Konstrukcia okna */
	public Window_ID6_ATRIBUT() {
		super();
		setName("ID6_ATRIBUT");
		setTitle("Dodávatelia (atribúty)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		// Plain toolbar: createUserButtons is not overridden here.
		toolbar = new TngTableToolbar(this);
	}
}
