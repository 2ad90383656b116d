/*
 * Table window for competitor export rows whose toolbar adds a "Tovar" button; it opens the goods
 * base-data window filtered to goods whose ARFCEXT equals the EAN of the selected row.
 */
package app.window.export;

import app.Auriga;
import app.swing.button.MenuButton;
import app.table.imports.Table_IA6_ZAKLDATA;
import app.window.imports.Window_IA6_ZAKLDATA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Export (konkurencia)
*/
public class Window_EXP_IPA2_KONKURENT extends TngTableWindow {
	public static final String NAME = "EXP_IPA2_KONKURENT";
	
	/** Konstrukcia okna */
	public Window_EXP_IPA2_KONKURENT() {
		super();
		setName("EXP_IPA2_KONKURENT");
		setTitle("Export (konkurencia)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		// Anonymous toolbar subclass; createUserButtons adds the one extra button followed by a
		// 12-unit gap.
		toolbar = new TngTableToolbar(this) {
			public void createUserButtons() {
				MenuButton button03 = new MenuButton();
				button03.setText("Tovar");
				button03.setToolTipText("Detail tovaru");
				button03.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Returns early with the warning unless rowSelected reports a selection,
						// so the EAN lookup below has a row to read.
						if (!Window_EXP_IPA2_KONKURENT.this.rowSelected("Nevybrali ste \u017eiadny z\u00e1znam")) return;
						final Window_IA6_ZAKLDATA window = new Window_IA6_ZAKLDATA();
						Table_IA6_ZAKLDATA table = new Table_IA6_ZAKLDATA() {
							public void initializeUser() {
								super.initializeUser();
								Object val = Window_EXP_IPA2_KONKURENT.this.sqlTable.tableModel.getObject(Window_EXP_IPA2_KONKURENT.this.sqlTable.getSelectedRow(), Window_EXP_IPA2_KONKURENT.this.sqlTable.tableModel.getColumnPosition("EAN"));
								// Single quotes are doubled before embedding, e.g. O'Brien becomes
								// 'O''Brien'; a null cell becomes the text null through
								// String.valueOf.
								tableModel.setSqlFilterMain("ARFCEXT='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				add(button03);
				addSpace(12);
			}
		};
	}
}
