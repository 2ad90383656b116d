/*
 * Integer editor on an integer text field, where empty text reads as null and null clears the
 * field.
 */
package tangram.filter;

import java.awt.Component;

import tangram.swing.textfield.TngTextFieldInteger;

public class FilterVisualizerInteger extends FilterVisualizer<Integer>
{
    private TngTextFieldInteger field;
    
    public FilterVisualizerInteger()
    {
        field = new TngTextFieldInteger();
    }
    
    @Override
    public Component getComponent()
    {
        return field;
    }

    @Override
    public Integer getValue()
    {
        String s = field.getText();
        // getInteger is called only once the text is non-empty, so a blank field yields null
        // rather than a number.
        if (s.length() == 0)
            return null;
        else
            return new Integer(field.getInteger());
    }

    @Override
    public void setValue(Integer value)
    {
        if (value == null)
            field.setText(null);
        else
            field.setInteger(value);
    }

    @Override
    public void setEditable(boolean editable)
    {
        field.setEnabled(editable);
    }    
}
