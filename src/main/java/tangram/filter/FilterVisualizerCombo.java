/*
 * Combo editor built from a LinkedHashMap whose keys are the stored values, with each entry
 * displayed as "key) value". The keys array keeps the map's insertion order, so a combo index maps
 * straight back to its key.
 */
package tangram.filter;

import java.awt.Component;
import java.util.LinkedHashMap;

import tangram.swing.TngComboBox;

public class FilterVisualizerCombo extends FilterVisualizer<String>
{
    private TngComboBox combo;
    /**
     * Runs parallel to the combo items: keys[i] is the value behind item i.
     */
    private Object[] keys;
    
    public FilterVisualizerCombo(LinkedHashMap values)
    {
        combo = new TngComboBox();
        
        keys = values.keySet().toArray();
        for (int i = 0; i < keys.length; i++)
        {
            Object o = keys[i];
            // A null key becomes a blank item, which getValue returns as null; a key "A" with
            // value "Red" shows as "A) Red".
            if (o == null)
                combo.addItem("");
            else
                combo.addItem(o + ") " + values.get(o));
        }
    }
    
    @Override
    public Component getComponent()
    {
        return combo;
    }

    @Override
    public String getValue()
    {
        int s = combo.getSelectedIndex();
        // Index -1 (no selection) falls outside the array and yields null.
        if (s < 0 || s >= keys.length)
            return null;
        else
            return keys[s] == null ? null : keys[s].toString();
    }

    @Override
    public void setValue(String value)
    {
        // Null leaves the current selection as it is, and a value that matches no key also changes
        // nothing. If several keys share the same toString, the last one wins.
        if (value == null)
            return;
        
        for (int i = 0; i < keys.length; i++)
        {
            Object o = keys[i];
            if (o != null && o.toString().equals(value))
                combo.setSelectedIndex(i);
        }        
    }

    @Override
    public void setEditable(boolean editable)
    {
        combo.setEnabled(editable);
    }
    
}
