/*
 * Table window for the value code list, with the standard table toolbar only.
 */
package app.window.imports;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Ciselnik (hodnoty)
*/
public class Window_IC6_HODNOTA extends TngTableWindow {
	public static final String NAME = "IC6_HODNOTA";
	
	/** Konstrukcia okna */
	public Window_IC6_HODNOTA() {
		super();
		setName("IC6_HODNOTA");
		setTitle("Číselník hodnôt");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		// No user buttons are added for this window.
		toolbar = new TngTableToolbar(this);
	}
}
