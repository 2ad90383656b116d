/*
 * Step panel for exporting purchase prices: a read-only, word-wrapped text area describes the
 * export, and the button below it runs the export. Each click creates a new Export_Nakupne_Ceny,
 * sets its transfer data and calls transfer, so nothing carries over between clicks. jbInit sets
 * the title that the Wizard dialog shows for this card, and any construction failure is reported
 * rather than thrown.
 */
package app.function.wizard;

import app.function.export.tng.Export_Nakupne_Ceny;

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

public class Wizard_Export_Nakupne_Ceny extends TngPanel {

	private TngButton jButton1 = new TngButton();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private TngTextArea jTextArea1 = new TngTextArea();

	public Wizard_Export_Nakupne_Ceny() {
		try {
			jbInit();
		}
		catch (Throwable e) {
			TngUtilities.exceptionShow(e);
		}
	}

	private void jbInit() throws Exception {
		setSize(new Dimension(454, 109));
		// Wizard copies this title into the dialog title while this card is the visible one.
		setTitle("Krok č.7 - Export nákupných cien tovarov do Tangramu");
		this.setLayout(gridBagLayout1);
		jButton1.setText("Spustiť operáciu");
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jTextArea1.setText("Priebeh exportu nákupných cien tovarov:\n1. exportujú sa iba tie tovary, ktoré majú v prevodovej tabuľke nastavený príznak prenosu do Tangramu a ktoré majú zároveň zadaný prislúchajúci kod tovaru v Tangrame\n2."
				+ " exportujú sa iba ceny pre základný typ logistickej jednotky pre objednávanie (arfuctypul=1)\n3. exportované nákupné ceny majú nastavené XID na AURIGA_IMPORT\n4. update nákupných cien v Tangrame je viazaný na kód tovaru, firmu, pobočku, začiatok platnosti"
				+ " ceny a na XID=AURIGA_IMPORT ");
		jTextArea1.setFocusable(false);
		// Line wrap with word boundaries keeps the long description inside the panel's width
		// instead of one very wide line.
		jTextArea1.setLineWrap(true);
		jTextArea1.setWrapStyleWord(true);
		this.add(jButton1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Row 0 holds the text area, which fills all spare space plus 70 pixels of extra height;
		// the button sits alone in row 1 on the left.
		this.add(jTextArea1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 70));
	}

	private void jButton1_actionPerformed(ActionEvent e) {
		// A fresh exporter per click; setTransferData is called before transfer, and the two must
		// stay in that order.
		Export_Nakupne_Ceny tng = new Export_Nakupne_Ceny();
		tng.setTransferData(null, null);
		tng.transfer();
	}
}
