/*
 * BigDecimal editor that hands value reading and writing to a decimal text field, leaving the
 * empty case to that field's getBigDecimalOrNull.
 */
package tangram.filter;

import java.awt.Component;
import java.math.BigDecimal;

import tangram.swing.textfield.TngTextFieldBigDecimal;

public class FilterVisualizerNumber extends FilterVisualizer<BigDecimal>
{
    private TngTextFieldBigDecimal field;
    
    public FilterVisualizerNumber()
    {
        field = new TngTextFieldBigDecimal();
    }
    
    @Override
    public Component getComponent()
    {
        return field;
    }

    @Override
    public BigDecimal getValue()
    {
        return field.getBigDecimalOrNull();
    }

    @Override
    public void setValue(BigDecimal value)
    {
        field.setBigDecimal(value);
    }

    @Override
    public void setEditable(boolean editable)
    {
        field.setEnabled(editable);
    }    
}
