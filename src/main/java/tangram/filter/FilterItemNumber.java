/*
 * Numeric filter item that holds BigDecimal values and converts them to and from text. It turns
 * either a single value or an interval into a filter expression and a readable description through
 * the static helpers of Filter. It pairs itself with a BigDecimal input widget.
 */
package tangram.filter;

import java.math.BigDecimal;

public class FilterItemNumber extends FilterItem<BigDecimal>
{
    public FilterItemNumber(String _name, String _label)
    {
        super(_name, _label, true, true);
    }
    
    @Override
    public String valueToString(BigDecimal value)
    {
        return value == null ? null : value.toString();
    }

    @Override
    public BigDecimal valueFromString(String value) throws Exception
    {
        // Null and empty text both map to null, so an unset field stays unset. Other text must
        // parse as a BigDecimal, or the constructor's NumberFormatException propagates.
        if (value == null || value.length() == 0)
            return null;
        else
            return new BigDecimal(value);
    }

    @Override
    public String createFilterExpression()
    {
        // In interval mode only the inherited bounds valueA and valueB are used, and value is
        // ignored.
        if (interval)
            return Filter.filterNumberInterval(name, valueA, valueB);
        else
            return Filter.filterNumber(name, value);
    }

    @Override
    public String createFilterDescription()
    {
        if (interval)
            return Filter.filterNumberDescriptionInterval(label, valueA, valueB);
        else
            return Filter.filterNumberDescription(label, value);
    }

    @Override
    public FilterVisualizer createFilterVisualizer()
    {
        return new FilterVisualizerNumber();
    }    
}
