/*
 * Table window for contract-fulfilment receipt export rows, showing them with the base table
 * toolbar and nothing added.
 */
package app.window.export;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Export (plnenie kontraktov - prijmy)
*/
public class Window_EXP_IP1_PRIJEM extends TngTableWindow {
	public static final String NAME = "EXP_IP1_PRIJEM";
	
	/** Konstrukcia okna */
	public Window_EXP_IP1_PRIJEM() {
		super();
		setName("EXP_IP1_PRIJEM");
		setTitle("Export (plnenie kontraktov - príjmy)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		// Plain toolbar: no user buttons are created for this window.
		toolbar = new TngTableToolbar(this);
	}
}
