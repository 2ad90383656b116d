/*
 * A table window with only the standard toolbar: createToolbar builds a plain TngTableToolbar and
 * adds no user buttons.
 */
package app.window.imports;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_IT6_UZLYSORT extends TngTableWindow {
	public static final String NAME = "IT6_UZLYSORT";

	/**
	 * default constructor
	 */
	public Window_IT6_UZLYSORT() {
		super();
		setName(NAME);
		setTitle("Sortiment - uzly sortimentu");

	}

	@Override
	protected void createToolbar() {
		toolbar = new TngTableToolbar(this);
	}
}
