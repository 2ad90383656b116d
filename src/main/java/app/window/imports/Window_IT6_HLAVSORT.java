/*
 * A table window with two toolbar buttons that open child windows limited to the selected row's
 * ASSCEXASS value. Each button first requires a selected row. It then creates an anonymous child
 * table whose initializeUser reads ASSCEXASS from this window's selected row and sets
 * ASSCEXASS='value' as the main filter. Finally it attaches the table to a new window and adds
 * that window to the main MDI container. Both buttons use the same key and differ only in the
 * child window and table types.
 */
package app.window.imports;

import app.Auriga;
import app.swing.button.MenuButton;
import app.table.imports.Table_IT6_POLOZKY;
import app.table.imports.Table_IT6_UZLYSORT;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_IT6_HLAVSORT extends TngTableWindow {
	public static final String NAME = "IT6_HLAVSORT";

	/**
	 * default constructor
	 */
	public Window_IT6_HLAVSORT() {
		super();
		setName(NAME);
		setTitle("Sortiment (hlavi\u010dka)");
	}

	@Override
	protected void createToolbar() {
		toolbar = new TngTableToolbar(this) {
			@Override
			public void createUserButtons() {
				MenuButton button; // two menu buttons

				button = new MenuButton();
				button.setText("Uzly");
				button.setToolTipText("Uzly sortimentu");
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// rowSelected gets the message to show when no row is chosen; a false
						// result stops the handler before any window is made.
						if (!Window_IT6_HLAVSORT.this.rowSelected("Nevybrali ste \u017eiadny z\u00e1znam")) return;
						Window_IT6_UZLYSORT window = new Window_IT6_UZLYSORT();
						Table_IT6_UZLYSORT table = new Table_IT6_UZLYSORT() {
							@Override
							public void initializeUser() {
								// The selected row of the parent window is read only here, when
								// the child table runs initializeUser.
								super.initializeUser(); // indispensable

								// prepare filter for this table
								Object val = Window_IT6_HLAVSORT.this.sqlTable.tableModel.getObject(Window_IT6_HLAVSORT.this.sqlTable.getSelectedRow(),
										Window_IT6_HLAVSORT.this.sqlTable.tableModel.getColumnPosition("ASSCEXASS"));
								// The column index is found by name, and single quotes are
								// doubled, so AB'C becomes ASSCEXASS='AB''C'; a null cell becomes
								// the text null.
								tableModel.setSqlFilterMain("ASSCEXASS='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				add(button);
				// A gap of 1 between the two buttons, and 12 after the last.
				addSpace(1);

				button = new MenuButton();
				button.setText("Tovary");
				button.setToolTipText("Tovary sortimentu");
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (!Window_IT6_HLAVSORT.this.rowSelected("Nevybrali ste \u017eiadny z\u00e1znam")) return;
						Window_IT6_POLOZKY window = new Window_IT6_POLOZKY();
						Table_IT6_POLOZKY table = new Table_IT6_POLOZKY() {
							@Override
							public void initializeUser() {
								super.initializeUser(); // indispensable

								// prepare filter for this table
								Object val = Window_IT6_HLAVSORT.this.sqlTable.tableModel.getObject(Window_IT6_HLAVSORT.this.sqlTable.getSelectedRow(),
										Window_IT6_HLAVSORT.this.sqlTable.tableModel.getColumnPosition("ASSCEXASS"));
								// Same key and filter as the first button, applied to the item
								// table instead of the node table.
								tableModel.setSqlFilterMain("ASSCEXASS='" + String.valueOf(val).replace("'", "''") + "'");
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
