/*
 * A table window with one toolbar button that opens a Window_ID6_HLAVDATA filtered by the selected
 * row's FOUCNUF value. The button does nothing without a selected row. Otherwise it builds an
 * anonymous Table_ID6_HLAVDATA whose initializeUser reads FOUCNUF from this window's selected row
 * and sets the main filter. It then attaches the table and adds the window to the main MDI
 * container.
 */
package app.window.imports;

import app.Auriga;
import app.swing.button.MenuButton;
import app.table.imports.Table_ID6_HLAVDATA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_IP6_SRVK extends TngTableWindow {
	public static final String NAME = "IP6_SRVK";

	/**
	 * default constructor
	 */
	public Window_IP6_SRVK() {
		super();
		setName(NAME);
		setTitle("Tov. predakcie (servisn\u00fd kontrakt)");
	}

	@Override
	protected void createToolbar() {
		toolbar = new TngTableToolbar(this) {
			@Override
			public void createUserButtons() {
				MenuButton button; // one menu button

				button = new MenuButton();
				button.setText("Dod\u00e1vate\u013e");
				button.setToolTipText("Detail dod\u00e1vate\u013ea");
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (!Window_IP6_SRVK.this.rowSelected("Nevybrali ste \u017eiadny z\u00e1znam")) return;
						Window_ID6_HLAVDATA window = new Window_ID6_HLAVDATA();
						Table_ID6_HLAVDATA table = new Table_ID6_HLAVDATA() {
							@Override
							public void initializeUser() {
								super.initializeUser(); // indispensable

								// prepare filter for this table
								Object val = Window_IP6_SRVK.this.sqlTable.tableModel.getObject(Window_IP6_SRVK.this.sqlTable.getSelectedRow(),
										Window_IP6_SRVK.this.sqlTable.tableModel.getColumnPosition("FOUCNUF"));
								// Single quotes are doubled, so a value AB'C becomes
								// FOUCNUF='AB''C'; a null cell becomes the text null via
								// String.valueOf.
								tableModel.setSqlFilterMain("FOUCNUF='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				add(button);
				addSpace(12);
			}
		};
	}
}
