/*
 * Date editor on a date text field, where an empty field reads as null and null clears the text,
 * so unset dates round-trip.
 */
package tangram.filter;

import java.awt.Component;
import java.util.Date;

import tangram.swing.textfield.TngTextFieldDate;

public class FilterVisualizerDate extends FilterVisualizer<Date>
{
    private TngTextFieldDate field;
    
    public FilterVisualizerDate()
    {
        field = new TngTextFieldDate();
    }
    
    @Override
    public Component getComponent()
    {
        return field;
    }

    @Override
    public Date getValue()
    {
        String s = field.getText();
        // Checking the raw text first means getDate is consulted only when something was typed.
        if (s.length() == 0)
            return null;
        else
            return field.getDate();
    }

    @Override
    public void setValue(Date value)
    {
        if (value == null)
            field.setText(null);
        else
            field.setDate(value);
    }

    @Override
    public void setEditable(boolean editable)
    {
        field.setEnabled(editable);
    }
}
