/*
 * Dialog panel in which the user enters an export file name, picks one of five formats and chooses
 * a target directory. The browse button opens a directory chooser that fills the read-only
 * location field. When the inputs pass checkFile, doSave builds the full path into fileToWrite and
 * stores the chosen format index in type. A caller reads these two public fields afterwards, and
 * the index lines up with the TngTableFileWriter type codes.
 */
package tangram.swing.table.writer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingConstants;

import tangram.library.TngUtilities;
import tangram.swing.TngComboBox;
import tangram.swing.button.TngButtonCiselnik;
import tangram.swing.panel.TngPanel;
import tangram.swing.textfield.TngLabel;
import tangram.swing.textfield.TngTextField;

/**
 * tangram.swing.table.writer
 * Table file writer panel
 */
public class TngTableFileWriterPanel extends TngPanel
{
    // Vybrany subor
    public File fileToWrite;

    // Popisy podporovanych formatov exportu
    private final Object[] fileTypesDescription =
    {
        "Tangram databázový súbor (*.tdf)",
        "Excel XLS súbor (*.xls)",
        "Excel CSV súbor (*.csv)",
        "XML súbor (*.xml)",
        "DBF súbor (*.dbf)"
    };

    // Pripony podporovanych formatov exportu
    private final Object[] fileTypesExtension =
    {
        "tdf",
        "xls",
        "csv",
        "xml",
        "dbf"
    };

    private TngLabel jLabel1 = new TngLabel();
    private TngLabel jLabel2 = new TngLabel();
    private TngLabel jLabel3 = new TngLabel();
    private TngTextField fileName = new TngTextField();
    /**
     * doSave uses the combo's selected index to pick from fileTypesExtension, so both arrays must
     * keep the same order and length.
     */
    private TngComboBox fileType = new TngComboBox(fileTypesDescription);
    private JFileChooser chooser = new JFileChooser();
    private TngTextField fileLocation = new TngTextField();
    private TngButtonCiselnik jButton2 = new TngButtonCiselnik();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    public TngTableFileWriterPanel()
    {
        try
        {
            // A failure while building the layout is shown to the user instead of thrown, and may
            // leave the panel only partly built.
            jbInit();
        }
        catch (Throwable e)
        {
            TngUtilities.exceptionShow(e);
        }
    }

    private void jbInit() throws Exception
    {
        this.setSize(new Dimension(637, 80));
        this.setTitle("Zápis do súboru");
        this.setLayout(gridBagLayout1);
        jLabel1.setText("Názov súboru");
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Umiestnenie");
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Typ súboru");
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        // Read-only, so the location changes only through the directory chooser or the default set
        // at the end of jbInit.
        fileLocation.setEditable(false);
        jButton2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                getFileLocation();
            }
        });
        this.add(jButton2, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
        this.add(fileLocation, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        this.add(fileType, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        this.add(fileName, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        this.add(jLabel3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
        this.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
        this.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));

        // Defaults to the working directory. The absolute path of "." ends in "/.", e.g.
        // /home/app/., which gives /home/app/./report.csv and still resolves to the same
        // directory.
        fileLocation.setText(new File(".").getAbsolutePath());
    }

    /**
     * Zero until doSave runs, which matches TDF_TYPE; doSave sets it to the combo index, 0 to 4.
     */
    public int type;

    private void getFileLocation()
    {
        // The chooser opens at the directory currently shown in the field.
        chooser.setCurrentDirectory(new File(fileLocation.getText()));
        chooser.setDialogTitle("Umiestnenie");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        // The field takes the chooser's directory before the dialog opens, so a cancel leaves that
        // directory in place rather than the earlier text.
        fileLocation.setText(chooser.getCurrentDirectory().toString());

        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            // In DIRECTORIES_ONLY mode the selected file is the chosen directory itself.
            fileLocation.setText(chooser.getSelectedFile().toString());
        }
    }

    @Override
    public boolean doSave()
    {
        // When validation fails, its message is shown and fileToWrite and type keep the values
        // from any earlier save.
        if (!checkFile()) return false;

        String ext = fileTypesExtension[fileType.getSelectedIndex()].toString();
        // The path is built with a "/" separator. For example, location /tmp/out, name report and
        // the CSV format give /tmp/out/report.csv.
        fileToWrite = new File(fileLocation.getText() + "/" + fileName.getText() + "." + ext);
        type = fileType.getSelectedIndex();

        return true;
    }

    private boolean checkFile()
    {
        // The comparison is with "" exactly, so a name made only of spaces is accepted.
        if (fileName.getText().equals(""))
        {
            TngUtilities.msgError("Zadajte názov súboru.");
            return false;
        }
        if (fileLocation.getText().equals(""))
        {
            TngUtilities.msgError("Zadajte umiestnenie súboru.");
            return false;
        }

        File f = new File(fileLocation.getText());
        if (!f.exists())
        {
            TngUtilities.msgError("Adresár " + fileLocation.getText() + " neexistuje.");
            return false;
        }
        return true;
    }
}
