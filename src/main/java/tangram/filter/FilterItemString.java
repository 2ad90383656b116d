/*
 * Text filter item that treats empty strings as absent and carries a sensitive flag fixed at
 * construction. The flag is forwarded to the single-value Filter helpers and to the visualizer it
 * creates, while interval bounds are passed through without it.
 */
package tangram.filter;

public class FilterItemString extends FilterItem<String>
{
    /**
     * Set only by the constructor and read by the expression, description and visualizer
     * factories.
     */
    protected boolean sensitive;
    
    public FilterItemString(String _name, String _label, boolean _sensitive)
    {
        super(_name, _label, true, false);
        sensitive = _sensitive;
    }
    
    public boolean isSensitive()
    {
        return sensitive;
    }
        
    @Override
    public String valueToString(String value)
    {
        // Maps "" to null so that empty and missing values look alike; valueFromString applies the
        // same rule when reading text back.
        if (value != null && value.length() == 0)
            return null;
        else
            return value;
    }

    @Override
    public String valueFromString(String value) throws Exception
    {
        if (value != null && value.length() == 0)
            return null;
        else
            return value;
    }

    @Override
    public String createFilterExpression()
    {
        // The flag affects only the single-value branch, since the interval helpers receive just
        // the two bounds.
        if (interval)
            return Filter.filterStringInterval(name, valueA, valueB);
        else
            return Filter.filterXstring(name, value, sensitive);
    }

    @Override
    public String createFilterDescription()
    {
        if (interval)
            return Filter.filterDescriptionInterval(label, valueA, valueB);
        else
            return Filter.filterDescriptionString(label, value, sensitive);
    }

    @Override
    public FilterVisualizer createFilterVisualizer()
    {
        return new FilterVisualizerString(isSensitive());
    }
}
