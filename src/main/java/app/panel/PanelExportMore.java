/*
 * Lets the user pick one of four record types for a bulk change and turns the choice into a quoted
 * flag string. exp changes only in doSave, so getExport returns null until doSave has run.
 */
package app.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tangram.library.TngUtilities;
import tangram.swing.TngComboBox;
import tangram.swing.panel.TngPanel;
import tangram.swing.textfield.TngLabel;

public class PanelExportMore extends TngPanel
{
    private final static String[] values = { "Nový záznam", "Záznam prenášaný do Tangramu", "Záznam neprenášaný do Tangramu", "Nerozhodnutý záznam" };
    /**
     * Stays null both before doSave and when the first entry is chosen, so callers cannot tell
     * these two apart from this value alone.
     */
    private String exp = null;
    private TngLabel jLabel5 = new TngLabel();
    private TngComboBox jComboBox1 = new TngComboBox(values);
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    public PanelExportMore()
    {
        try
        {
            jbInit();
        }
        catch(Throwable e)
        {
            TngUtilities.exceptionShow(e);
        }
    }

    public String getExport() {
        return exp;
    }

    public boolean doSave() {
        int selIndex = jComboBox1.getSelectedIndex();
        // Maps the combo index to a value: 0 clears the flag, and 1, 2 and 3 give the quoted
        // strings 'A', 'B' and 'C'. An index outside 0 to 3, such as -1 when nothing is selected,
        // shows an error and returns false.
        if (selIndex >= 0 && selIndex <= 3) {
            if (selIndex == 0) {
                exp = null;
            } else if (selIndex == 1) {
                exp = "'A'";
            } else if (selIndex == 2) {
                exp = "'B'";
            } else if (selIndex == 3) {
                exp = "'C'";
            }
            return true;
        }
        TngUtilities.msgError("Nesprávny export príznak");
        return false;
    }

    private void jbInit() throws Exception
    {
        setTitle("Vyberte si typ export príznaku hromadnej zmeny");
        setSize(new Dimension(447, 25));
        setLayout(gridBagLayout1);
        jLabel5.setText("Typ záznamu");
        add(jLabel5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
        add(jComboBox1, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
    }
}
