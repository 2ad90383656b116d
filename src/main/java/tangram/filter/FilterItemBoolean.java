/*
 * Yes/no filter item with no interval mode; a set value becomes an IS NOT NULL or IS NULL test on
 * the field rather than a comparison with stored data.
 */
package tangram.filter;

public class FilterItemBoolean extends FilterItem<Boolean>
{
	public FilterItemBoolean(String name, String label)
	{
		super(name, label, false, false);
	}
	
	@Override
	public String valueToString(Boolean value)
	{
		if (value == null)
			return null;
		
		// Stored as "T" or "F"; null stays null, so an unset item saves no value.
		return value.booleanValue() ? "T" : "F";
	}
	
	@Override
	public Boolean valueFromString(String value) throws Exception
	{
		if (value == null || value.length() == 0)
			return null;
		
		// Any non-empty text that does not start with 'T' reads back as false, for example "x".
		return value.charAt(0) == 'T';
	}

	@Override
	public String createFilterExpression()
	{
		if (value == null)
			return null;
		
		return Filter.filterBoolean(name, value.booleanValue());
	}

	@Override
	public String createFilterDescription()
	{
		if (value == null)
			return null;
		
		return Filter.filterBooleanDescription(label, value.booleanValue());
	}
	
	@Override
	public FilterVisualizer createFilterVisualizer()
	{
		return new FilterVisualizerBoolean();
	}
}
