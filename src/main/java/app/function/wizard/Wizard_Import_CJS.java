/*
 * Step panel for importing change files: a read-only text area lists the stages of the import, and
 * the button below it runs the import. Each click creates a new Import_CJS and calls its execute
 * method, so no state is kept in this panel between runs. jbInit sets the title that the Wizard
 * dialog shows for this first step, and construction failures are reported rather than thrown.
 */
package app.function.wizard;

import app.function.imports.Import_CJS;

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

public class Wizard_Import_CJS extends TngPanel {

	private TngButton jButton1 = new TngButton();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private TngTextArea jTextArea1 = new TngTextArea();

	public Wizard_Import_CJS() {
		try {
			jbInit();
		}
		catch (Throwable e) {
			TngUtilities.exceptionShow(e);
		}
	}

	private void jbInit() throws Exception {
		this.setSize(new Dimension(454, 109));
		// Wizard shows this title as the dialog title while this card is visible; it is the step
		// shown when the dialog opens.
		setTitle("Krok č.1 - Import zmenových súborov z CJS");
		this.setLayout(gridBagLayout1);
		jButton1.setText("Spustiť operáciu");
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jTextArea1.setText("Priebeh importu:\n1. pripojenie k SFTP serveru\n2. stiahnutie zmenových súborov z FTPS servera\n3. rozbalenie a načítanie zmenových súborov\n4. import zmenových súborov do databázy");
		// Kept out of the keyboard focus order because the text only describes the import.
		jTextArea1.setFocusable(false);
		this.add(jButton1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The description fills row 0 and grows with the panel, with 70 pixels of added height,
		// while the button stays at its preferred size in row 1 on the left.
		this.add(jTextArea1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 70));
	}

	private void jButton1_actionPerformed(ActionEvent e) {
		// A new importer is created on every click, so repeated clicks never share an instance.
		Import_CJS imp = new Import_CJS();
		imp.execute();
	}
}
