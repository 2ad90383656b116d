/*
 * Single-choice filter item over a caller-supplied map of allowed values; the chosen string
 * becomes an equality test only when it is a key of that map.
 */
package tangram.filter;

import java.util.LinkedHashMap;

public class FilterItemCombo extends FilterItem<String>
{
	private LinkedHashMap<Object, Object> values;

	public FilterItemCombo(String name, String label, LinkedHashMap<Object, Object> values)
	{
		super(name, label, false, false);
		
		this.values = values;
	}
	
	public LinkedHashMap<Object, Object> getValues()
	{
		return values;
	}
	
	@Override
	public String valueToString(String value)
	{
		// An empty string is treated as no value, both on save and on load.
		if (value != null && value.length() == 0)
			return null;
		
		return value;
	}

	@Override
	public String valueFromString(String value) throws Exception
	{
		if (value != null && value.length() == 0)
			return null;
		
		return value;
	}

	@Override
	public String createFilterExpression()
	{
		if (value == null)
			return null;
		
		Object o = values.get(value);
		// A value that is not a key, or that maps to null, produces no expression at all.
		if (o == null)
			return null;
		
		return name + "=" + SqlUtilities.stringToSql(value);
	}

	@Override
	public String createFilterDescription()
	{
		// The description is the raw chosen value, without the label.
		return value;
	}
	
	@Override
	public FilterVisualizer createFilterVisualizer()
	{
		return new FilterVisualizerCombo(values);
	}
}
