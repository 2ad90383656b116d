/*
 * Collects the output path for the margin export: doShown puts the stored File_Export value into
 * the text field, the button opens a save dialog that writes the chosen path back into it, and
 * doSave checks the trimmed text before storing it in params and copying it into xConfig. The
 * params object comes from the caller and is cleared on each save.
 */
package app.panel;

import app.xConfig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import tangram.library.TngParams;
import tangram.library.TngUtilities;
import tangram.swing.button.TngButtonCiselnik;
import tangram.swing.panel.TngPanel;
import tangram.swing.textfield.TngLabel;
import tangram.swing.textfield.TngTextField;

/**
 * Asks for the CSV file that Function_Netto2 (Zápis marží) writes. The name is kept in params
 * (group "Export_Netto"), and doSave sets it into xConfig.function_netto2_file_export.
 */
public class PanelFunctionNetto2 extends TngPanel
{
  private TngParams params;
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TngLabel jLabel1 = new TngLabel("Výstupný súbor (CSV)");
  private TngTextField fileExport = new TngTextField();
  private TngButtonCiselnik bFile = new TngButtonCiselnik();

  public PanelFunctionNetto2(TngParams params)
  {
    this.params = params;

    try
    {
      jbInit();
    }
    catch(Throwable e)
    {
      TngUtilities.exceptionShow(e);
    }
  }

  /**
   * Shows the file of the last run.
   */
  public void doShown()
  {
    fileExport.setText(params.getString("File_Export", ""));
  }

  /**
   * The file name is required and its directory must exist; the file itself is created or
   * overwritten by Function_Netto2.
   */
  public boolean doSave() throws Exception
  {
    String s = fileExport.getText().trim();
    if (s.length() == 0) {
      TngUtilities.msgNovalid("Zadajte výstupný súbor", fileExport);
      return false;
    }
    // Made absolute so a bare name such as "out.csv" gets the working directory as its parent;
    // otherwise getParentFile would be null and the name would be rejected below.
    File f = new File(s).getAbsoluteFile();
    if (f.isDirectory()) {
      TngUtilities.msgNovalid("Zadajte názov súboru, nie adresár", fileExport);
      return false;
    }
    // A root path has no parent, so it is refused here as well.
    if (f.getParentFile() == null || !f.getParentFile().isDirectory()) {
      TngUtilities.msgNovalid("Adresár " + f.getParent() + " neexistuje", fileExport);
      return false;
    }

    // Clearing first leaves File_Export as the only key in params.
    params.clear();
    params.setString("File_Export", s);
    params.save();

    // The trimmed text is stored as typed, so a relative name stays relative; the absolute form
    // only served the checks.
    xConfig.function_netto2_file_export = s;
    return true;
  }

  private void getFileLocation()
  {
    JFileChooser chooser = new JFileChooser();
    String s = fileExport.getText().trim();
    // The absolute form lets the dialog open in the right directory for a relative name; an empty
    // field keeps the chooser's default location.
    if (s.length() > 0)
      chooser.setSelectedFile(new File(s).getAbsoluteFile());
    chooser.setDialogTitle("Výstupný súbor");
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // Cancelling leaves the field unchanged, and a chosen path is only checked later, by doSave.
    if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
      fileExport.setText(chooser.getSelectedFile().toString());
  }

  private void jbInit() throws Exception
  {
    setSize(new Dimension(490, 40));
    setLayout(gridBagLayout1);
    setTitle("Zápis marží k 01.04.2015");
    bFile.setToolTipText("Vybrať súbor");
    bFile.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        getFileLocation();
      }
    });
    add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    add(fileExport, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    add(bFile, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 3, 0), 0, 0));
  }
}
