package tangram.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sada poloziek filtra jednej tabulky. Podmienka spaja podmienky poloziek, ktore maju hodnotu,
 * cez " and ".
 */
public class FilterSet
{
	private String label;
	private ArrayList<FilterItem<?>> items = new ArrayList<FilterItem<?>>();
	
	public String getLabel()
	{
		return label;
	}
	
	public void setLabel(String label)
	{
		this.label = label;
	}
	
	public void add(FilterItem<?> item)
	{
		items.add(item);
	}
	
	public List<FilterItem<?>> getItems()
	{
		return items;
	}
	
	/**
	 * Items whose hasValue is false are left out, and so are null or empty expressions (a combo key
	 * that is not in its map, an empty interval). With nothing left the result is null, which the
	 * table model reads as no filter.
	 */
	public String createFilterExpression()
	{
		StringBuilder buff = new StringBuilder();
		for (FilterItem<?> item : items)
		{
			if (!item.hasValue())
				continue;
			
			String e = item.createFilterExpression();
			if (e == null || e.length() == 0)
				continue;
			
			if (buff.length() > 0)
				buff.append(" and ");
			buff.append(e);
		}
		
		return buff.length() == 0 ? null : buff.toString();
	}
}
