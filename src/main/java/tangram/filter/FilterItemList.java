/*
 * Filter item whose value is a set of chosen codes, checked against a list definition that is used
 * for the description and for the visualizer. Both constructors start without interval mode and
 * then install the definition through setList.
 */
package tangram.filter;

public class FilterItemList extends FilterItem<String>
{
	/**
	 * Filled by tokenizing a definition string, or taken directly from the array form.
	 */
	protected String[] listDefinition;

	public FilterItemList(String name, String label, String list)
	{
		super(name, label, false, false);

		setList(list);
	}
	
	public FilterItemList(String name, String label, String[] list)
	{
		super(name, label, false, false);

		setList(list);
	}
	
	public void setList(String list)
	{
		this.listDefinition = SqlUtilities.tokenizeList(list, false);
	}
	
	public void setList(String[] list)
	{
		// A null array becomes an empty one; a non-null array is kept by reference, so later
		// changes to it show up here.
		this.listDefinition = list == null ? new String[0] : list;
	}
	
	public String[] getList()
	{
		return listDefinition;
	}

	@Override
	public String valueToString(String value)
	{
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
		// A null or empty value needs no check here: Filter.filterList then returns "name IS
		// NULL", and the description reports the label as empty.
		return Filter.filterList(name, value);
	}

	@Override
	public String createFilterDescription()
	{
		return Filter.filterListDescription(label, value, listDefinition);
	}
	
	@Override
	public FilterVisualizer createFilterVisualizer()
	{
		return new FilterVisualizerList(listDefinition);
	}
}
