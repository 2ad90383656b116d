/*
 * Table window for buyer-win export rows, shown with the base table toolbar and no extra buttons.
 */
package app.window.export;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Export (vyhra kupujuceho)
*/
public class Window_EXP_IPA2_VYHRA extends TngTableWindow {
	public static final String NAME = "EXP_IPA2_VYHRA";
	
	/** Konstrukcia okna */
	public Window_EXP_IPA2_VYHRA() {
		super();
		setName("EXP_IPA2_VYHRA");
		setTitle("Export (výhry kupujúceho)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		// Plain toolbar, since createUserButtons is not overridden.
		toolbar = new TngTableToolbar(this);
	}
}
