/*
 * Shows read-only text in a scroll pane and wraps lines at word boundaries to the panel width.
 * setData replaces the text and moves the view back to its start.
 */
package tangram.swing.panel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import tangram.library.TngUtilities;

/**
 Panel, ktory sluzi na viacriadkove zobrazenie textu.
 Sluzi skor na informacne texty.
*/
public class TngPanelText extends TngPanel 
{
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JScrollPane   jScrollPane1   = new JScrollPane();
  private JTextArea     jText          = new JTextArea();
  
  public TngPanelText()
  {
    try {
      jbInit();
    }
    catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }
  private void jbInit() throws Exception
  {
    setLayout(gridBagLayout1);
    setSize(new Dimension(585, 97));
    // The small preferred and minimum sizes leave the real size to the enclosing layout. The
    // scroll pane handles text that does not fit.
    setPreferredSize(new Dimension(10, 10));
    setMinimumSize(new Dimension(10, 10));
    jScrollPane1.getViewport().add(jText, null);
    add(jScrollPane1,  
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
               ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jText.setFocusable(true);
    // Focusable but not editable, so the user can select the text but not change it.
    jText.setEditable(false);
    jText.setWrapStyleWord(true);
    // With line wrap on, only a vertical scroll bar is needed.
    jText.setLineWrap(true);
    // Style 0 is Font.PLAIN.
    jText.setFont(new Font("Dialog", 0, 12));
  }
  /**
   Nastavenie textu.
     
   @param txt text co sa ma zobrazit v ramci panela 
   */
  public void setData(String txt)
  {
    jText.setText(txt);
    // Moving the caret to 0 scrolls a long text back to its first line.
    jText.setCaretPosition(0);
  }
}
