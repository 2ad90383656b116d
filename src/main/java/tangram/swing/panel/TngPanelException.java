/*
 * Shows an error as a titled panel with a scrollable, read-only message area on top and a detail
 * area below. setData passes the given text, a colon-and-newline separator and
 * TngUtilities.exceptionText of the error to TngUtilities.strExt for the top area. The bottom area
 * gets TngUtilities.exceptionDetails of the error.
 */
package tangram.swing.panel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import tangram.library.TngUtilities;

public class TngPanelException extends TngPanel {

  public TngPanelException() {
    super();
    try {
      jbInit();
    } catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JLabel jLabel1 = new JLabel();
  private JLabel jLabel2 = new JLabel();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JScrollPane jScrollPane2 = new JScrollPane();
  private JTextArea jText = new JTextArea();
  private JTextArea jStack = new JTextArea();

  private void jbInit() throws Exception {
    this.setLayout(gridBagLayout1);
    this.setTitle("Chyba");
    this.setSize(new Dimension(452, 414));
    jLabel1.setText("Popis chyby");
    jLabel2.setText("Pozícia v programe");
    // Rows run label, message area, label, detail area; both areas have weighty 1, so they split
    // the extra height evenly.
    this.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 6), 0, 0));
    this.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0));
    jScrollPane1.getViewport().add(jText, null);
    this.add(jScrollPane1, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jScrollPane2.getViewport().add(jStack, null);
    this.add(jScrollPane2, new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    // Style 0 is Font.PLAIN.
    jText.setFont(new java.awt.Font("Dialog", 0, 12));
    jText.setEditable(false);
    jStack.setFont(new java.awt.Font("Dialog", 0, 12));
    jStack.setEditable(false);
  }

  public void setData(String text, Throwable error) {
    jText.setText(TngUtilities.strExt(text, ":\n", TngUtilities.exceptionText(error)));
    jStack.setText(TngUtilities.exceptionDetails(error));
  }
}
