package app.panel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import tangram.library.TngUtilities;
import tangram.swing.panel.TngPanel;

/**
 * Shows a text file read-only, e.g. the protocol that Window_Transfer writes after an export.
 * The file is plain text in the platform charset, the way Window_Transfer writes it.
 */
public class PanelHtmlShower extends TngPanel
{
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTextArea jText = new JTextArea();

  public PanelHtmlShower(String title, File file)
  {
    setTitle(title);
    try
    {
      jbInit();
      jText.setText(new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset()));
      // The view starts at the top of the text.
      jText.setCaretPosition(0);
    }
    catch(Throwable e)
    {
      TngUtilities.exceptionShow(e);
    }
  }

  private void jbInit() throws Exception
  {
    setSize(new Dimension(600, 450));
    setLayout(gridBagLayout1);
    jScrollPane1.getViewport().add(jText, null);
    add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // Read-only but focusable, so the text can still be selected and copied.
    jText.setEditable(false);
    jText.setFocusable(true);
    jText.setFont(new Font("Monospaced", Font.PLAIN, 12));
  }
}
