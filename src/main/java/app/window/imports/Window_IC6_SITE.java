/*
 * Table window for the warehouse code list, with the standard table toolbar only.
 */
package app.window.imports;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Ciselnik (sklady)
*/
public class Window_IC6_SITE extends TngTableWindow {
	public static final String NAME = "IC6_SITE";
	
	/** Konstrukcia okna */
	public Window_IC6_SITE() {
		super();
		setName("IC6_SITE");
		setTitle("Číselník skladov");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		// Plain toolbar, since createUserButtons is not overridden.
		toolbar = new TngTableToolbar(this);
	}
}
