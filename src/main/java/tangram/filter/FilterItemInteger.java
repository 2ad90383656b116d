/*
 * Integer filter item that starts in interval mode, saves values as decimal text and builds an
 * equality or range condition through Filter.
 */
package tangram.filter;

public class FilterItemInteger extends FilterItem<Integer>
{
	public FilterItemInteger(String name, String label)
	{
		super(name, label, true, true);
	}
	
	@Override
	public String valueToString(Integer value)
	{
		return value == null ? null : value.toString();
	}

	@Override
	public Integer valueFromString(String value) throws Exception
	{
		if (value == null || value.length() == 0)
			return null;
		
		// Non-numeric text throws NumberFormatException here, which load catches before resetting
		// the item.
		return new Integer(value);
	}

	@Override
	public String createFilterExpression()
	{
		// Only the fields for the current mode are used: valueA and valueB for an interval, value
		// otherwise.
		if (interval)
			return Filter.filterIntegerInterval(name, valueA, valueB);
		else
			return Filter.filterInteger(name, value);
	}

	@Override
	public String createFilterDescription()
	{
		if (interval)
			return Filter.filterIntegerDescriptionInterval(label, valueA, valueB);
		else
			return Filter.filterIntegerDescription(label, value);
	}
	
	@Override
	public FilterVisualizer createFilterVisualizer()
	{
		return new FilterVisualizerInteger();
	}
}
