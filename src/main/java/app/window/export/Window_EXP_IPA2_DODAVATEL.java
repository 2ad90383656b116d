/*
 * Table window for supplier-evaluation export rows, with the standard table toolbar and no buttons
 * of its own.
 */
package app.window.export;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Export (hodnotenie dodavatela)
*/
public class Window_EXP_IPA2_DODAVATEL extends TngTableWindow {
	public static final String NAME = "EXP_IPA2_DODAVATEL";
	
	/** Konstrukcia okna */
	public Window_EXP_IPA2_DODAVATEL() {
		super();
		setName("EXP_IPA2_DODAVATEL");
		setTitle("Export (hodnotenie dodávateľa)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		// No anonymous subclass, so createUserButtons adds nothing here.
		toolbar = new TngTableToolbar(this);
	}
}
