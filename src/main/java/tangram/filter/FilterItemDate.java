/*
 * Date filter item that starts in interval mode, saves dates as day.month.year text and builds SQL
 * and description text through Filter's date helpers.
 */
package tangram.filter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FilterItemDate extends FilterItem<Date>
{
	/**
	 * One formatter is shared by every instance of this class.
	 */
	private static SimpleDateFormat fmtDate = new SimpleDateFormat("dd.MM.yyyy");
	
	public FilterItemDate(String name, String label)
	{
		super(name, label, true, true);
	}
	
	@Override
	public String valueToString(Date value)
	{
		// A null date is saved as an empty string, which valueFromString reads back as null.
		return value == null ? "" : fmtDate.format(value);
	}

	@Override
	public Date valueFromString(String value) throws Exception
	{
		if (value == null || value.length() == 0)
			return null;
		
		// Strict parsing rejects out-of-range fields such as a day of 32 instead of rolling them
		// over; the resulting exception is handled by load.
		fmtDate.setLenient(false);
		return fmtDate.parse(value);
	}

	@Override
	public String createFilterExpression()
	{
		if (interval)
			return Filter.filterDateInterval(name, valueA, valueB);
		else
			return Filter.filterDate(name, value);
	}

	@Override
	public String createFilterDescription()
	{
		if (interval)
			return Filter.filterDateDescriptionInterval(label, valueA, valueB);
		else
			return Filter.filterDateDescription(label, value);
	}
	
	@Override
	public FilterVisualizer createFilterVisualizer()
	{
		return new FilterVisualizerDate();
	}
}
