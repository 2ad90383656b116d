/*
 * A table window with two toolbar buttons, each opening a detail window filtered by the row
 * selected here. Both buttons do nothing when no row is selected. Otherwise each builds an
 * anonymous child table whose initializeUser reads one column of this window's selected row and
 * sets an equality SQL filter. It then attaches that table to a new window and adds the window to
 * the main MDI container. The first button keys on ARTCEXR, the second on FOUCNUF.
 */
package app.window.imports;

import app.Auriga;
import app.swing.button.MenuButton;
import app.table.imports.Table_IA6_ZAKLDATA;
import app.table.imports.Table_ID6_HLAVDATA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_IR6_SKTOV extends TngTableWindow {
	public static final String NAME = "IR6_SKTOV";

	/**
	 * default constructor
	 */
	public Window_IR6_SKTOV() {
		super();
		setName(NAME);
		setTitle("Dod. z\u013eavy (skupiny tovarov)");
	}

	@Override
	protected void createToolbar() {
		toolbar = new TngTableToolbar(this) {
			@Override
			public void createUserButtons() {
				MenuButton button; // two menu buttons

				button = new MenuButton();
				button.setText("Tovar");
				button.setToolTipText("Detail tovaru");
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// rowSelected shows the given message when nothing is selected, and a
						// false result ends the handler before anything is built.
						if (!Window_IR6_SKTOV.this.rowSelected("Nevybrali ste \u017eiadny z\u00e1znam")) return;
						Window_IA6_ZAKLDATA window = new Window_IA6_ZAKLDATA();
						Table_IA6_ZAKLDATA table = new Table_IA6_ZAKLDATA() {
							@Override
							public void initializeUser() {
								super.initializeUser(); // indispensable

								// prepare filter for this table
								Object val = Window_IR6_SKTOV.this.sqlTable.tableModel.getObject(Window_IR6_SKTOV.this.sqlTable.getSelectedRow(),
										Window_IR6_SKTOV.this.sqlTable.tableModel.getColumnPosition("ARTCEXR"));
								// The value comes from this window's ARTCEXR column but is matched
								// against a column named ARFCEXT in the child table; quotes are
								// doubled, so AB'C becomes ARFCEXT='AB''C'.
								tableModel.setSqlFilterMain("ARFCEXT='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				add(button);
				// A gap of 1 separates the two buttons; a gap of 12 follows the last.
				addSpace(1);

				button = new MenuButton();
				button.setText("Dod\u00e1vate\u013e");
				button.setToolTipText("Detail dod\u00e1vate\u013ea");
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (!Window_IR6_SKTOV.this.rowSelected("Nevybrali ste \u017eiadny z\u00e1znam")) return;
						Window_ID6_HLAVDATA window = new Window_ID6_HLAVDATA();
						Table_ID6_HLAVDATA table = new Table_ID6_HLAVDATA() {
							@Override
							public void initializeUser() {
								super.initializeUser(); // indispensable

								// prepare filter for this table
								Object val = Window_IR6_SKTOV.this.sqlTable.tableModel.getObject(Window_IR6_SKTOV.this.sqlTable.getSelectedRow(),
										Window_IR6_SKTOV.this.sqlTable.tableModel.getColumnPosition("FOUCNUF"));
								// Unlike the first button, the same column name FOUCNUF is used
								// both to read the value and in the filter.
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
