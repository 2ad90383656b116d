/*
 * Step panel for the product export: a read-only text area describes which products are exported,
 * and a single button below it starts the operation. jbInit lays out the two components and sets
 * the title that the Wizard dialog displays while this card is shown. Errors during construction
 * are shown to the user instead of being thrown.
 */
package app.function.wizard;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tangram.library.TngUtilities;
import tangram.swing.button.TngButton;
import tangram.swing.panel.TngPanel;
import tangram.swing.textfield.TngTextArea;

public class Wizard_Export_Tovary extends TngPanel {

	private TngButton jButton1 = new TngButton();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private TngTextArea jTextArea1 = new TngTextArea();

	public Wizard_Export_Tovary() {
		try {
			jbInit();
		}
		catch (Throwable e) {
			TngUtilities.exceptionShow(e);
		}
	}

	private void jbInit() throws Exception {
		this.setSize(new Dimension(454, 109));
		// This is the title that Wizard copies into the dialog title while this step is visible.
		setTitle("Krok č.6 - Export tovarov do Tangramu");
		this.setLayout(gridBagLayout1);
		jButton1.setText("Spustiť operáciu");
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jTextArea1.setText("Priebeh exportu tovarov:\n1. exportujú sa iba tie tovary, ktoré majú v prevodovej tabuľke nastavený príznak prenosu do Tangramu a ktoré majú zároveň zadaný prislúchajúci kod tovaru v Tangrame\n2. mazanie tovaru v Tangrame = nastavenia tohto tovaru na neaktívny");
		// The text only informs the user, so it is kept out of the keyboard focus order.
		jTextArea1.setFocusable(false);
		this.add(jButton1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The text area takes row 0 and all spare space, padded by 70 pixels of height; the button
		// keeps its natural size in row 1 on the left.
		this.add(jTextArea1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 70));
	}

	private void jButton1_actionPerformed(ActionEvent e) {
	}
}
