/*
 * Wizard step panel for goods synchronization. A read-only text area describes what the run does,
 * and a button triggers it. Every click creates a Table_Prevod_Tovary and a Synchro_Tovary over
 * it, turns on wizard mode and calls execute, keeping nothing between runs.
 */
package app.function.wizard;

import app.function.synchro.Synchro_Tovary;
import app.table.prevod.Table_Prevod_Tovary;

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

public class Wizard_Synchro_Tovary extends TngPanel {
	private TngButton jButton1 = new TngButton();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TngTextArea jTextArea1 = new TngTextArea();
  public Wizard_Synchro_Tovary() {
    try {
      // Exceptions and errors from jbInit are shown in a dialog and not rethrown, so the panel is
      // always constructed even if its layout failed midway.
      jbInit();
    }
    catch(Throwable e) {
    	TngUtilities.exceptionShow(e);
    }
  }
  private void jbInit() throws Exception {
    this.setSize(new Dimension(454, 109));
    this.setTitle("Krok č.2 - Synchronizácia prevodovej tabuľky tovarov");
    this.setLayout(gridBagLayout1);
    jButton1.setText("Spustiť operáciu");
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jTextArea1.setText("Priebeh synchronizácie:\n1. načítanie nových tovarov z tabuľky log. a predajných variantov\n2. vyhľadanie prislúchajúceho tovaru v tabuľke tovarov v Tangrame");
    jTextArea1.setFocusable(false);
    this.add(jButton1,      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // The text area fills the top cell in both directions with weight 1.0 and 70 pixels of
    // internal vertical padding, which pushes the button into the bottom-left corner.
    this.add(jTextArea1,      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 70));
  }

  private void jButton1_actionPerformed(ActionEvent e) {
  	// Fresh objects per click; setWizardMode must come before execute for the run to use wizard
  	// mode.
  	Table_Prevod_Tovary tt = new Table_Prevod_Tovary();
  	Synchro_Tovary st = new Synchro_Tovary(tt);
    st.setWizardMode(true);
  	st.execute();
  }
}
