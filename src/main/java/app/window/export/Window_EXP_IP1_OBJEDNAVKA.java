/*
 * Table window for contract-fulfilment purchase export rows, using the base table toolbar with no
 * extra buttons.
 */
package app.window.export;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Export (plnenie kontraktov - nakupy)
*/
public class Window_EXP_IP1_OBJEDNAVKA extends TngTableWindow {
	/**
	 * Same string is passed to setName in the constructor.
	 */
	public static final String NAME = "EXP_IP1_OBJEDNAVKA";
	
	/** Konstrukcia okna */
	public Window_EXP_IP1_OBJEDNAVKA() {
		super();
		setName("EXP_IP1_OBJEDNAVKA");
		setTitle("Export (plnenie kontraktov - nákupy)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		toolbar = new TngTableToolbar(this);
	}
}
