/*
 * Goods base-data table window with three toolbar buttons, each opening a child table window for
 * the selected row: its variants, its attributes and its supplier. Each child table is an
 * anonymous subclass whose initializeUser reads one column of this window's selected row and sets
 * it as the child's main SQL filter, with single quotes doubled. The child window then gets that
 * table and is added to the main MDI area.
 */
package app.window.imports;

import app.Auriga;
import app.swing.button.MenuButton;
import app.table.imports.Table_IA6_ATRIBUT_TOV;
import app.table.imports.Table_IA6_LOGVPRED;
import app.table.imports.Table_ID6_HLAVDATA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Tovary (zakladne data)
*/
public class Window_IA6_ZAKLDATA extends TngTableWindow {
	public static final String NAME = "IA6_ZAKLDATA";
	
	/** Konstrukcia okna */
	public Window_IA6_ZAKLDATA() {
		super();
		setName("IA6_ZAKLDATA");
		setTitle("Tovary (základné data)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		toolbar = new TngTableToolbar(this) {
			public void createUserButtons() {
				MenuButton button01 = new MenuButton();
				button01.setText("Varianty");
				button01.setToolTipText("Zoznam logistických a predajných variant tovaru");
				button01.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// All three handlers return early with the same warning when no row is
						// selected.
						if (!Window_IA6_ZAKLDATA.this.rowSelected("Nevybrali ste žiadny záznam")) return;
						final Window_IA6_LOGVPRED window = new Window_IA6_LOGVPRED();
						Table_IA6_LOGVPRED table = new Table_IA6_LOGVPRED() {
							public void initializeUser() {
								super.initializeUser();
								// The selected row is read when initializeUser runs, not when the
								// button is clicked.
								Object val = Window_IA6_ZAKLDATA.this.sqlTable.tableModel.getObject(Window_IA6_ZAKLDATA.this.sqlTable.getSelectedRow(), Window_IA6_ZAKLDATA.this.sqlTable.tableModel.getColumnPosition("ARFCEXT"));
								// Variants are matched on ARFCEXT in both tables.
								tableModel.setSqlFilterMain("ARFCEXT='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						// The table is attached before addChild, so the child opens already
						// filtered.
						Auriga.mainMDI.addChild(window);
					}
				});
				add(button01);
				addSpace(1);
				
				MenuButton button02 = new MenuButton();
				button02.setText("Atribúty");
				button02.setToolTipText("Zoznam atribútov tovaru");
				button02.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (!Window_IA6_ZAKLDATA.this.rowSelected("Nevybrali ste žiadny záznam")) return;
						final Window_IA6_ATRIBUT_TOV window = new Window_IA6_ATRIBUT_TOV();
						Table_IA6_ATRIBUT_TOV table = new Table_IA6_ATRIBUT_TOV() {
							public void initializeUser() {
								super.initializeUser();
								Object val = Window_IA6_ZAKLDATA.this.sqlTable.tableModel.getObject(Window_IA6_ZAKLDATA.this.sqlTable.getSelectedRow(), Window_IA6_ZAKLDATA.this.sqlTable.tableModel.getColumnPosition("ARFCEXT"));
								// The attribute table's column is ARTCEXR, compared with this
								// row's ARFCEXT value; a value such as A'1 is sent as 'A''1'.
								tableModel.setSqlFilterMain("ARTCEXR='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				add(button02);
				addSpace(1);
				
				MenuButton button03 = new MenuButton();
				button03.setText("Dodávateľ");
				button03.setToolTipText("Detail dodávateľa");
				button03.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (!Window_IA6_ZAKLDATA.this.rowSelected("Nevybrali ste žiadny záznam")) return;
						final Window_ID6_HLAVDATA window = new Window_ID6_HLAVDATA();
						Table_ID6_HLAVDATA table = new Table_ID6_HLAVDATA() {
							public void initializeUser() {
								super.initializeUser();
								Object val = Window_IA6_ZAKLDATA.this.sqlTable.tableModel.getObject(Window_IA6_ZAKLDATA.this.sqlTable.getSelectedRow(), Window_IA6_ZAKLDATA.this.sqlTable.tableModel.getColumnPosition("ARFCNUF"));
								// The supplier lookup compares the child's FOUCNUF with this row's
								// ARFCNUF, as the variants window also does.
								tableModel.setSqlFilterMain("FOUCNUF='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				add(button03);
				// A larger 12-unit gap follows the last button; the earlier ones use 1.
				addSpace(12);
			}
		};
	}
}
