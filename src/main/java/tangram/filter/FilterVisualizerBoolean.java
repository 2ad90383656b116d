/*
 * Three-state Boolean editor on a combo box whose fixed item order encodes the value: index 0 is
 * unset, 1 is true and 2 is false.
 */
package tangram.filter;

import java.awt.Component;

import tangram.swing.TngComboBox;

public class FilterVisualizerBoolean extends FilterVisualizer<Boolean>
{
    private TngComboBox combo;
    
    public FilterVisualizerBoolean()
    {
        combo = new TngComboBox();
        
        // The item order must match the index checks in getValue and setValue, so inserting an
        // item would shift every mapping.
        combo.addItem(""); // 0
        combo.addItem("Áno"); // 1
        combo.addItem("Nie"); // 2
    }
    
    @Override
    public Component getComponent()
    {
        return combo;
    }

    @Override
    public Boolean getValue()
    {
        int s = combo.getSelectedIndex();
        // Any index other than 0 or 1 reads as false, including -1 when nothing is selected.
        if (s == 0)
            return null;
        else if (s == 1)
            return true;
        else
            return false;
    }

    @Override
    public void setValue(Boolean value)
    {
        if (value == null)
            combo.setSelectedIndex(0);
        else if (value)
            combo.setSelectedIndex(1);
        else
            combo.setSelectedIndex(2);
    }

    @Override
    public void setEditable(boolean editable)
    {
        combo.setEnabled(editable);
    }
    
}
