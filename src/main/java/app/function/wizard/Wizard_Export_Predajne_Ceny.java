/*
 * Step panel that describes the sales price export in a read-only, word-wrapped text area, with
 * one button below it for starting the operation. The description includes the price group taken
 * from xConfig.export_tng_moc. jbInit builds the layout and sets the title that Wizard shows for
 * this card, and construction failures are reported rather than thrown.
 */
package app.function.wizard;

import app.xConfig;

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

public class Wizard_Export_Predajne_Ceny extends TngPanel {

	private TngButton jButton1 = new TngButton();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private TngTextArea jTextArea1 = new TngTextArea();

	public Wizard_Export_Predajne_Ceny() {
		try {
			jbInit();
		}
		catch (Throwable e) {
			TngUtilities.exceptionShow(e);
		}
	}

	private void jbInit() throws Exception {
		setSize(new Dimension(454, 109));
		// Wizard reads this title via getTitle and shows it as the dialog title on this step.
		setTitle("Krok č.8 - Export predajných cien tovarov do Tangramu");
		this.setLayout(gridBagLayout1);
		jButton1.setText("Spustiť operáciu");
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		// The text is built once, when the panel is constructed, from xConfig.export_tng_moc as it
		// is at that moment; a later change to that setting is not reflected here.
		jTextArea1.setText("Priebeh exportu predajných cien tovarov:\n1. exportujú sa iba tie tovary, ktoré majú v prevodovej tabuľke nastavený príznak prenosu do Tangramu a ktoré majú zároveň zadaný prislúchajúci kod tovaru v Tangrame\n2."
				+ " exportované predajné ceny majú nastavené XID na " + "AURIGA_IMPORT" + "\n3. update nákupných cien v Tangrame je viazaný na kód tovaru, začiatok platnosti MOC ceny, na cenovú skupinu " + xConfig.export_tng_moc
				+ " a na XID=" + "AURIGA_IMPORT" + " ");
		jTextArea1.setFocusable(false);
		jTextArea1.setLineWrap(true);
		// Word wrapping keeps the long, config-dependent text readable within the panel's width.
		jTextArea1.setWrapStyleWord(true);
		this.add(jButton1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jTextArea1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 70));
	}

	private void jButton1_actionPerformed(ActionEvent e) {
	}
}
