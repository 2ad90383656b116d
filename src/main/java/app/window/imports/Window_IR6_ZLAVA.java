/*
 * A table window with one toolbar button that opens a Window_ID6_HLAVDATA for the selected row.
 * Without a selected row the button does nothing. Otherwise an anonymous Table_ID6_HLAVDATA reads
 * FOUCNUF from this window's selected row in initializeUser and sets it as the main equality
 * filter. The window with that table is then added to the main MDI container.
 */
package app.window.imports;

import app.Auriga;
import app.swing.button.MenuButton;
import app.table.imports.Table_ID6_HLAVDATA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_IR6_ZLAVA extends TngTableWindow {
	public static final String NAME = "IR6_ZLAVA";

	/**
	 * default constructor
	 */
	public Window_IR6_ZLAVA() {
		super();
		setName(NAME);
		setTitle("Dod. z\u013eavy (z\u013eavy)");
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
						if (!Window_IR6_ZLAVA.this.rowSelected("Nevybrali ste \u017eiadny z\u00e1znam")) return;
						Window_ID6_HLAVDATA window = new Window_ID6_HLAVDATA();
						Table_ID6_HLAVDATA table = new Table_ID6_HLAVDATA() {
							@Override
							public void initializeUser() {
								super.initializeUser(); // indispensable

								// prepare filter for this table
								Object val = Window_IR6_ZLAVA.this.sqlTable.tableModel.getObject(Window_IR6_ZLAVA.this.sqlTable.getSelectedRow(),
										Window_IR6_ZLAVA.this.sqlTable.tableModel.getColumnPosition("FOUCNUF"));
								// Doubling single quotes keeps the value one SQL literal: AB'C
								// gives FOUCNUF='AB''C', and a null cell gives FOUCNUF='null'.
								tableModel.setSqlFilterMain("FOUCNUF='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				add(button);
				// The gap of 12 after the only button closes the user button group.
				addSpace(12);
			}
		};
	}
}
