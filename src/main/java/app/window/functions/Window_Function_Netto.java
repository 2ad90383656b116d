/*
 * Window with two toolbar actions, each behind a yes/no prompt: a price recalculation run by
 * Function_Netto1, and a margin write run by Function_Netto2 after a modal settings panel.
 * Declining a prompt, or runModal returning false, leaves the function unrun. Each click builds a
 * fresh function object that takes no arguments from this window.
 */
package app.window.functions;

import app.function.functions.Function_Netto1;
import app.function.functions.Function_Netto2;
import app.panel.PanelFunctionNetto2;
import app.swing.button.MenuButton;
import app.xConfig;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tangram.library.TngUtilities;
import tangram.swing.panel.TngDlg;
import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Funkcie (Netto)
*/
public class Window_Function_Netto extends TngTableWindow {
	public static final String NAME = "Function_Netto";
	
	/** Konstrukcia okna */
	public Window_Function_Netto() {
		super();
		setName("Function_Netto");
		setTitle("Prepočet cien k 01.04.2015");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		toolbar = new TngTableToolbar(this) {
			public void createUserButtons() {
				MenuButton button04 = new MenuButton();
				button04.setText("Prepočet cien");
				button04.setToolTipText("Prepočet cien");
				button04.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) { prepocetCien(); }
				});
				// Both buttons get the same fixed 100x24 size, with a 1-unit gap between them and
				// 12 after the last.
				button04.setPreferredSize(new Dimension(100, 24));
				add(button04);
				addSpace(1);
				
				MenuButton button08 = new MenuButton();
				button08.setText("Zápis marží");
				button08.setToolTipText("Zápis marží do Tangramu");
				button08.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) { zapisMarzi(); }
				});
				button08.setPreferredSize(new Dimension(100, 24));
				add(button08);
				
				addSpace(12);
			}
		};
	}
	
	/***************
	| 1. Prepocet cien
	|p1. Prepocet cien
	***************/
	
	/** Spustenie funkcie Prepocet cien */
	private void prepocetCien() {
		if (! TngUtilities.msgAsk("Naozaj si želáte spustiť prepočet cien k 01.04.2015?")) { return; }
		// Runs only after a yes answer; unlike zapisMarzi there is no settings panel on this path.
		new Function_Netto1().execute();
	}
	
	/***************
	| 2. Zapis marzi
	|p1. Zapis marzi
	***************/
	
	/** Vyvolanie dialogu Zapis marzi */
	private void zapisMarzi() {
		//otvorenie panelu funkcie
		PanelFunctionNetto2 panel = new PanelFunctionNetto2(xConfig.params.getSubParams("Export_Netto"));
		// A false result from runModal aborts before the prompt, so the user is asked only after
		// accepting the panel.
		if (! TngDlg.runModal(panel)) { return; }
		//spustenie funkcie
		if (! TngUtilities.msgAsk("Naozaj si želáte spustiť zápis marží k 01.04.2015?")) { return; }
		// Nothing from the panel object is passed here; Function_Netto2 is built with no
		// arguments.
		new Function_Netto2().execute();
	}
}
