/*
 * Table window for supplier addresses, with the standard table toolbar only.
 */
package app.window.imports;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Dodavatelia (adresy)
*/
public class Window_ID6_ADRESA extends TngTableWindow {
	public static final String NAME = "ID6_ADRESA";
	
	/** Konstrukcia okna */
	public Window_ID6_ADRESA() {
		super();
		setName("ID6_ADRESA");
		setTitle("Dodávatelia (adresy)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		// No user buttons are added for this window.
		toolbar = new TngTableToolbar(this);
	}
}
