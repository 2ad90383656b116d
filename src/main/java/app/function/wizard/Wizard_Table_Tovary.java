/*
 * Wizard step panel that embeds the goods conversion window instead of building its own controls.
 * jbInit creates a Window_Prevod_Tovary, attaches a new Table_Prevod_Tovary to it, then moves the
 * window's content pane into this panel as its only child.
 */
package app.function.wizard;

import app.table.prevod.Table_Prevod_Tovary;
import app.window.prevod.Window_Prevod_Tovary;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tangram.library.TngUtilities;
import tangram.swing.panel.TngPanel;

public class Wizard_Table_Tovary extends TngPanel {
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  public Wizard_Table_Tovary() {
    try {
      jbInit();
    }
    catch(Throwable e) {
    	TngUtilities.exceptionShow(e);
    }
  }
  private void jbInit() throws Exception {
    this.setSize(new Dimension(454, 109));
    this.setTitle("Krok č.5 - Označenie tovarov na prenos do Tangramu");
    this.setLayout(gridBagLayout1);
    Window_Prevod_Tovary window = new Window_Prevod_Tovary();
    Table_Prevod_Tovary table = new Table_Prevod_Tovary();
    window.setSqlTable(table);
    // Adding the content pane here removes it from the window, which is never shown itself; the
    // pane fills the whole panel through weights 1.0 and fill BOTH.
    Container c = window.getContentPane();    
    this.add(c,      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }
}
