/*
 * Step panel that shows a fixed description of the company export in a read-only text area, with
 * one button below it that starts the operation. The constructor builds the layout through jbInit
 * and reports any failure instead of throwing it. The title set there is what the Wizard dialog
 * shows while this card is visible.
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

public class Wizard_Export_Firmy extends TngPanel {

	private TngButton jButton1 = new TngButton();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private TngTextArea jTextArea1 = new TngTextArea();

	public Wizard_Export_Firmy() {
		try {
			jbInit();
		}
		catch (Throwable e) {
			TngUtilities.exceptionShow(e);
		}
	}

	private void jbInit() throws Exception {
		setSize(new Dimension(454, 109));
		// Wizard reads this title through getTitle when this card is shown, so it becomes the
		// dialog title.
		setTitle("Krok č.9 - Export firiem do Tangramu");
		this.setLayout(gridBagLayout1);
		jButton1.setText("Spustiť operáciu");
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jTextArea1.setText("Priebeh exportu firiem:\n1. exportujú sa iba tie firmy, ktoré majú v prevodovej tabuľke nastavený príznak prenosu do Tangramu a ktoré majú zároveň zadaný prislúchajúci kód firmy v Tangrame\n2. exportované firmy majú nastavené XID na AURIGA_IMPORT\n3. update firiem v Tangrame je viazaný na kód firmy");
		// Not focusable, so keyboard focus does not land in the descriptive text.
		jTextArea1.setFocusable(false);
		this.add(jButton1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The text area sits in row 0 and takes all the extra space, with 70 pixels of added
		// height; the button keeps its preferred size in row 1, aligned to the left.
		this.add(jTextArea1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 70));
	}

	private void jButton1_actionPerformed(ActionEvent e) {
	}
}
