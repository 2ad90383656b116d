/*
 * A table window with three toolbar buttons. Two of them open detail windows filtered by the
 * selected row. Each of these checks for a selected row, builds an anonymous child table whose
 * initializeUser turns one column of this window's selected row into an equality SQL filter, and
 * adds the new window to the main MDI container. The third button ignores the selection and starts
 * an IT6_synchro run with a TngProgressSingle attached to the main window.
 */
package app.window.imports;

import app.Auriga;
import app.function.IT6_synchro;
import app.swing.button.MenuButton;
import app.table.imports.Table_IA6_ZAKLDATA;
import app.table.imports.Table_ID6_HLAVDATA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;
import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_IT6_POLOZKY extends TngTableWindow {
	public static final String NAME = "IT6_POLOZKY";

	/**
	 * default constructor
	 */
	public Window_IT6_POLOZKY() {
		super();
		setName(NAME);
		setTitle("Sortiment (tovary sortimentu)");
	}

	@Override
	protected void createToolbar() {
		toolbar = new TngTableToolbar(this) {
			@Override
			public void createUserButtons() {
				MenuButton button; // three menu buttons

				button = new MenuButton();
				button.setText("Tovar");
				button.setToolTipText("Detail tovaru");
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Without a selected row the handler returns at once, after rowSelected
						// has shown the given message.
						if (!Window_IT6_POLOZKY.this.rowSelected("Nevybrali ste \u017eiadny z\u00e1znam")) return;
						Window_IA6_ZAKLDATA window = new Window_IA6_ZAKLDATA();
						Table_IA6_ZAKLDATA table = new Table_IA6_ZAKLDATA() {
							@Override
							public void initializeUser() {
								super.initializeUser(); // indispensable

								// prepare filter for this table
								Object val = Window_IT6_POLOZKY.this.sqlTable.tableModel.getObject(Window_IT6_POLOZKY.this.sqlTable.getSelectedRow(),
										Window_IT6_POLOZKY.this.sqlTable.tableModel.getColumnPosition("ARTCEXR"));
								// The value is read from ARTCEXR here but compared with a column
								// named ARFCEXT in the child table; quotes are doubled, so AB'C
								// becomes ARFCEXT='AB''C'.
								tableModel.setSqlFilterMain("ARFCEXT='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				add(button);
				addSpace(1);

				button = new MenuButton();
				button.setText("Dod\u00e1vate\u013e");
				button.setToolTipText("Detail dod\u00e1vate\u013ea");
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (!Window_IT6_POLOZKY.this.rowSelected("Nevybrali ste \u017eiadny z\u00e1znam")) return;
						Window_ID6_HLAVDATA window = new Window_ID6_HLAVDATA();
						Table_ID6_HLAVDATA table = new Table_ID6_HLAVDATA() {
							@Override
							public void initializeUser() {
								super.initializeUser(); // indispensable

								// prepare filter for this table
								Object val = Window_IT6_POLOZKY.this.sqlTable.tableModel.getObject(Window_IT6_POLOZKY.this.sqlTable.getSelectedRow(),
										Window_IT6_POLOZKY.this.sqlTable.tableModel.getColumnPosition("FOUCNUF"));
								// This button uses FOUCNUF both to read the value and in the
								// filter.
								tableModel.setSqlFilterMain("FOUCNUF='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				add(button);
				addSpace(1);

				button = new MenuButton();
				button.setText("Aktualiz\u00e1cia");
				button.setToolTipText("Aktualiz\u00e1cia povinn\u00e9ho sortimentu");
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// No row check here, since nothing from the selection is used; the run is
						// built with false as its first argument and a progress display tied to
						// TngUtilities.mainWindow.
						IT6_synchro synchro = new IT6_synchro(false,
								new TngProgressSingle(TngUtilities.mainWindow));
						// executeThread starts the synchronisation; the handler keeps no reference
						// to it afterwards.
						synchro.executeThread();
					}
				});
				add(button);
				// The gap of 12 after the third button ends the user button group.
				addSpace(12);
			}
		};
	}
}
