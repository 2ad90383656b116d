/*
 * Wizard step panel for warehouse synchronization, with the same layout as the other
 * synchronization steps. A read-only text area lists the steps, and the button below it starts the
 * run. On each click a new Table_Prevod_Sklady is created and passed to a Synchro_Sklady, which is
 * put into wizard mode and then executed.
 */
package app.function.wizard;

import app.function.synchro.Synchro_Sklady;
import app.table.prevod.Table_Prevod_Sklady;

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

public class Wizard_Synchro_Sklady extends TngPanel {
	private TngButton jButton1 = new TngButton();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TngTextArea jTextArea1 = new TngTextArea();
  public Wizard_Synchro_Sklady() {
    try {
      // Failures while building the components are reported through TngUtilities and swallowed, so
      // creating the panel never throws.
      jbInit();
    }
    catch(Throwable e) {
    	TngUtilities.exceptionShow(e);
    }
  }
  private void jbInit() throws Exception {
    this.setSize(new Dimension(454, 109));
    this.setTitle("Krok č.4 - Synchronizácia prevodovej tabuľky skladov");
    this.setLayout(gridBagLayout1);
    jButton1.setText("Spustiť operáciu");
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jTextArea1.setText("Priebeh synchronizácie:\n1. načítanie nových skladov z tabuľky skladov\n2. vyhľadanie prislúchajúceho skladu v tabuľke skladov v Tangrame");
    jTextArea1.setFocusable(false);
    this.add(jButton1,      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // Row 0 holds the text area, which stretches in both directions and gets 70 extra pixels of
    // minimum height; row 1 holds the button, anchored west with no fill.
    this.add(jTextArea1,      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 70));
  }

  private void jButton1_actionPerformed(ActionEvent e) {
  	// The conversion table is recreated on every click instead of being kept in a field, so each
  	// run starts from a fresh object.
  	Table_Prevod_Sklady ts = new Table_Prevod_Sklady();
  	Synchro_Sklady ss = new Synchro_Sklady(ts);
    ss.setWizardMode(true);
  	ss.execute();
  }
}
