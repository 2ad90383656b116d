/*
 * String editor whose field type is chosen once at construction: an uppercase field when sensitive
 * is true and a plain field otherwise, matching the flag that FilterItemString passes in.
 */
package tangram.filter;

import java.awt.Component;

import tangram.swing.textfield.TngTextField;
import tangram.swing.textfield.TngTextFieldUpperCase;

public class FilterVisualizerString extends FilterVisualizer<String>
{
    private TngTextField field;
    
    public FilterVisualizerString(boolean sensitive)
    {
        if (sensitive)
            field = new TngTextFieldUpperCase();
        else
            field = new TngTextField();
    }
    
    @Override
    public Component getComponent()
    {
        return field;
    }

    @Override
    public String getValue()
    {
        String s = field.getText();
        // Empty text reads as null, mirroring FilterItemString.valueFromString, so a blank field
        // sets no value.
        if (s.length() == 0)
            return null;
        else
            return s;
    }

    @Override
    public void setValue(String value)
    {
        field.setText(value);
    }

    @Override
    public void setEditable(boolean editable)
    {
        field.setEnabled(editable);
    }
}
