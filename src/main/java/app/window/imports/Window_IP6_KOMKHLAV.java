/*
 * A table window whose toolbar has five buttons, each opening a related table window filtered by
 * the row selected here. Every button follows the same path. It does nothing unless a row is
 * selected. Otherwise it builds a child window and an anonymous subclass of the child table,
 * attaches the table and hands the window to the main MDI container. The child table's
 * initializeUser reads one column of this window's selected row and turns it into an equality SQL
 * filter. The first four buttons key on the FCCNUM value and the last on FOUCNUF.
 */
package app.window.imports;

import app.Auriga;
import app.swing.button.MenuButton;
import app.table.imports.Table_ID6_HLAVDATA;
import app.table.imports.Table_IP6_CENYNOBJ;
import app.table.imports.Table_IP6_FINK;
import app.table.imports.Table_IP6_KOMKDOD;
import app.table.imports.Table_IP6_SRVK;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_IP6_KOMKHLAV extends TngTableWindow {
	/**
	 * Passed to setName in the constructor, so the window carries this identifier as its component
	 * name.
	 */
	public static final String NAME = "IP6_KOMKHLAV";

	/**
	 * default constructor
	 */
	public Window_IP6_KOMKHLAV() {
		super();
		setName(NAME);
		setTitle("Tov. predakcie (komer\u010dn\u00fd kontrakt)");
	}

	@Override
	protected void createToolbar() {
		// The toolbar is stored in the inherited toolbar field, and the anonymous subclass adds
		// its own buttons through createUserButtons.
		toolbar = new TngTableToolbar(this) {
			@Override
			public void createUserButtons() {
				// The one variable is reused for every button. This works because each button is
				// added before the variable is reassigned, and no listener refers to it.
				MenuButton button; // five menu buttons

				button = new MenuButton();
				button.setText("Dod\u00e1vatelia");
				button.setToolTipText("Zoznam dod\u00e1vate\u013eov");
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// rowSelected gets the message to show when nothing is selected; on a
						// false result the handler returns before any window or table is created.
						if (!Window_IP6_KOMKHLAV.this.rowSelected("Nevybrali ste \u017eiadny z\u00e1znam")) return;
						Window_IP6_KOMKDOD window = new Window_IP6_KOMKDOD();
						// The qualified Window_IP6_KOMKHLAV.this reaches this window's table
						// through three nested anonymous classes, while the unqualified tableModel
						// below is the new child table's own model.
						Table_IP6_KOMKDOD table = new Table_IP6_KOMKDOD() {
							@Override
							public void initializeUser() {
								// The parent's selected row is read when initializeUser runs, not
								// at the moment the button is clicked.
								super.initializeUser(); // indispensable

								// prepare filter for this table
								Object val = Window_IP6_KOMKHLAV.this.sqlTable.tableModel.getObject(Window_IP6_KOMKHLAV.this.sqlTable.getSelectedRow(),
										Window_IP6_KOMKHLAV.this.sqlTable.tableModel.getColumnPosition("FCCNUM"));
								// The column is looked up by name, so the filter does not depend
								// on column order. Single quotes are doubled to keep the value one
								// SQL string literal: a key AB'C gives FCCNUM='AB''C', and a null
								// cell goes through String.valueOf as the text null, giving
								// FCCNUM='null'.
								tableModel.setSqlFilterMain("FCCNUM='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						// The table is attached before the window is added to the MDI container,
						// so the window already holds its filtered table when it is added.
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				// Gives every button the same preferred size of 82 by 24, whatever the label
				// length.
				button.setPreferredSize(new Dimension(82, 24)); // MenuButton geometry
				add(button);
				// A gap of 1 separates the buttons; the last one is followed by a gap of 12
				// instead.
				addSpace(1);

				button = new MenuButton();
				button.setText("Serv. kontrakty");
				button.setToolTipText("Zoznam servisn\u00fdch kontraktov");
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Same flow as the first button, with FCCNUM as the key; only the child
						// window and table types differ.
						if (!Window_IP6_KOMKHLAV.this.rowSelected("Nevybrali ste \u017eiadny z\u00e1znam")) return;
						Window_IP6_SRVK window = new Window_IP6_SRVK();
						Table_IP6_SRVK table = new Table_IP6_SRVK() {
							@Override
							public void initializeUser() {
								super.initializeUser(); // indispensable

								// prepare filter for this table
								Object val = Window_IP6_KOMKHLAV.this.sqlTable.tableModel.getObject(Window_IP6_KOMKHLAV.this.sqlTable.getSelectedRow(),
										Window_IP6_KOMKHLAV.this.sqlTable.tableModel.getColumnPosition("FCCNUM"));
								tableModel.setSqlFilterMain("FCCNUM='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				button.setPreferredSize(new Dimension(82, 24)); // MenuButton geometry
				add(button);
				addSpace(1);

				button = new MenuButton();
				button.setText("Fin. kontrakty");
				button.setToolTipText("Zoznam finan\u010dn\u00fdch kontraktov");
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Same flow again, filtering the financial-contract table by FCCNUM.
						if (!Window_IP6_KOMKHLAV.this.rowSelected("Nevybrali ste \u017eiadny z\u00e1znam")) return;
						Window_IP6_FINK window = new Window_IP6_FINK();
						Table_IP6_FINK table = new Table_IP6_FINK() {
							@Override
							public void initializeUser() {
								super.initializeUser(); // indispensable

								// prepare filter for this table
								Object val = Window_IP6_KOMKHLAV.this.sqlTable.tableModel.getObject(Window_IP6_KOMKHLAV.this.sqlTable.getSelectedRow(),
										Window_IP6_KOMKHLAV.this.sqlTable.tableModel.getColumnPosition("FCCNUM"));
								tableModel.setSqlFilterMain("FCCNUM='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				button.setPreferredSize(new Dimension(82, 24)); // MenuButton geometry
				add(button);
				addSpace(1);

				button = new MenuButton();
				button.setText("Tovary a ceny");
				button.setToolTipText("Zoznam tovarov a cien");
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (!Window_IP6_KOMKHLAV.this.rowSelected("Nevybrali ste \u017eiadny z\u00e1znam")) return;
						Window_IP6_CENYNOBJ window = new Window_IP6_CENYNOBJ();
						Table_IP6_CENYNOBJ table = new Table_IP6_CENYNOBJ() {
							@Override
							public void initializeUser() {
								super.initializeUser(); // indispensable

								// prepare filter for this table
								Object val = Window_IP6_KOMKHLAV.this.sqlTable.tableModel.getObject(Window_IP6_KOMKHLAV.this.sqlTable.getSelectedRow(),
										Window_IP6_KOMKHLAV.this.sqlTable.tableModel.getColumnPosition("FCCNUM"));
								// Here the key read from this window's FCCNUM column is matched
								// against a column named ARFCCNUM in the child table, not FCCNUM.
								tableModel.setSqlFilterMain("ARFCCNUM='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				button.setPreferredSize(new Dimension(82, 24)); // MenuButton geometry
				add(button);
				addSpace(1);

				button = new MenuButton();
				button.setText("Dod\u00e1vate\u013e");
				button.setToolTipText("Detail dod\u00e1vate\u013ea");
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (!Window_IP6_KOMKHLAV.this.rowSelected("Nevybrali ste \u017eiadny z\u00e1znam")) return;
						Window_ID6_HLAVDATA window = new Window_ID6_HLAVDATA();
						Table_ID6_HLAVDATA table = new Table_ID6_HLAVDATA() {
							@Override
							public void initializeUser() {
								super.initializeUser(); // indispensable

								// prepare filter for this table
								Object val = Window_IP6_KOMKHLAV.this.sqlTable.tableModel.getObject(Window_IP6_KOMKHLAV.this.sqlTable.getSelectedRow(),
										Window_IP6_KOMKHLAV.this.sqlTable.tableModel.getColumnPosition("FOUCNUF"));
								// Unlike the four buttons above, this one reads FOUCNUF and
								// filters on the same column name.
								tableModel.setSqlFilterMain("FOUCNUF='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				button.setPreferredSize(new Dimension(82, 24)); // MenuButton geometry
				add(button);
				// The wider gap of 12 closes the group of user buttons.
				addSpace(12);
			}
		};
	}
}
