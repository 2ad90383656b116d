/*
 * Wizard step panel that explains the supplier synchronization in a read-only text area and runs
 * it from a button. The constructor lays out the text area and the button. Each click builds a new
 * supplier conversion table, wraps it in a Synchro_Dodavatelia, switches that into wizard mode and
 * executes it.
 */
package app.function.wizard;

import app.function.synchro.Synchro_Dodavatelia;
import app.table.prevod.Table_Prevod_Dodavatelia;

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

public class Wizard_Synchro_Dodavatelia extends TngPanel {
	private TngButton jButton1 = new TngButton();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TngTextArea jTextArea1 = new TngTextArea();
  public Wizard_Synchro_Dodavatelia() {
    try {
      // Any Throwable from building the UI is shown to the user rather than thrown, so the
      // constructor always returns, possibly with a partly built panel.
      jbInit();
    }
    catch(Throwable e) {
    	TngUtilities.exceptionShow(e);
    }
  }
  private void jbInit() throws Exception {
    this.setSize(new Dimension(454, 109));
    this.setTitle("Krok č.3 - Synchronizácia prevodovej tabuľky dodávateľov");
    this.setLayout(gridBagLayout1);
    jButton1.setText("Spustiť operáciu");
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jTextArea1.setText("Priebeh synchronizácie:\n1. načítanie nových dodávateľov z tabuľky základných dát o dodávateľoch\n2. vyhľadanie prislúchajúceho dodávateľa v tabuľke firiem v Tangrame");
    jTextArea1.setFocusable(false);
    this.add(jButton1,      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // The text area takes row 0 and all spare space (weights 1.0, fill BOTH), and ipady 70 adds 70
    // pixels to its minimum height; the button sits below it in row 1, pinned west at its natural
    // size.
    this.add(jTextArea1,      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 70));
  }

  private void jButton1_actionPerformed(ActionEvent e) {
  	// New table and synchronizer objects are made on every click, so repeated runs share no state.
  	// Wizard mode is set before execute is called.
  	Table_Prevod_Dodavatelia td = new Table_Prevod_Dodavatelia();
  	Synchro_Dodavatelia sd = new Synchro_Dodavatelia(td);
    sd.setWizardMode(true);
  	sd.execute();
  }
}
