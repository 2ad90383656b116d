/*
 * Holds one named filter criterion, either a single value or an interval of two bounds, and lets
 * subclasses turn it into SQL condition text and a readable description. The constructor stores
 * the default interval mode and then calls reset, so a new item starts empty in that mode.
 * setValue moves the item to single mode, while setInterval moves it to interval mode only when
 * the item allows intervals. save and load keep the values in a sub-parameter group under the
 * item's name, converting them with valueToString and valueFromString.
 */
package tangram.filter;

import tangram.library.TngParams;
import tangram.library.TngUtilities;

public abstract class FilterItem<E> implements Cloneable
{
	protected String name;
	protected String label;
	protected boolean editable;
	protected boolean intervalable;
	protected boolean interval;
	protected boolean intervalDefault;
	protected E value;
	protected E valueA;
	protected E valueB;
	
	abstract public String valueToString(E value);
	abstract public E valueFromString(String value) throws Exception;
	abstract public String createFilterExpression();
	abstract public String createFilterDescription();
	abstract public FilterVisualizer createFilterVisualizer();
	
	public FilterItem(String name, String label, boolean intervalable, boolean interval)
	{
		this.name = name;
		this.label = label;
		this.intervalable = intervalable;
		this.intervalDefault = interval;
		
		this.editable = true;
		
		// reset copies intervalDefault into interval, so intervalDefault must already be assigned
		// when this call runs.
		reset();
	}
	
	@Override
	public FilterItem<E> clone()
	{
		try
		{
			return (FilterItem<E>)super.clone();
		} catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public E getValue()
	{
		return value;
	}
	
	public E getValueA()
	{
		return valueA;
	}
	
	public E getValueB()
	{
		return valueB;
	}

	public void reset()
	{
		this.value = null;
		this.valueA = null;
		this.valueB = null;
		this.interval = intervalDefault;
	}

	public void setValue(E value)
	{
		this.value = value;

		// Setting a single value always leaves interval mode, even on an item that allows
		// intervals; the stored bounds stay as they were.
		this.interval = false;
	}
	
	public void setValue()
	{
		setValue(null);
	}
	
	public void setInterval(E a, E b)
	{
		// On an item that does not allow intervals the call does nothing, so both the mode and the
		// bounds stay unchanged.
		if (intervalable)
		{
			this.valueA = a;
			this.valueB = b;
	
			this.interval = true;
		}
	}
	
	public void setInterval()
	{
		setInterval(null, null);
	}

	/**
	 * Unlike setInterval(a, b), this skips the intervalable check and keeps whatever values are
	 * stored.
	 */
	public void setInterval(boolean interval)
	{
		this.interval = interval;
	}

	public boolean intervalable()
	{
		return intervalable;
	}
	
	public boolean isInterval()
	{
		return interval;
	}
	
	public boolean isEditable()
	{
		return editable;
	}
	
	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}
	
	public boolean hasValue()
	{
		// In interval mode one non-null bound is enough and value is ignored; in single mode only
		// value counts.
		return interval ? valueA != null || valueB != null : value != null;
	}
	
	public void save(TngParams params)
	{
		params = params.getSubParams(name);
		
		params.setString("value", valueToString(value));
		if (intervalable)
		{
			params.setString("valueA", valueToString(valueA));
			params.setString("valueB", valueToString(valueB));
			params.setBoolean("interval", interval);
		}
	}
	
	public void load(TngParams params)
	{
		try
		{
			params = params.getSubParams(name);
			
			// Any exception from parsing or reading goes to the catch below, which logs it and
			// resets the item, so partly loaded values are dropped.
			this.value = valueFromString(params.getString("value", null));
			if (intervalable)
			{
				this.valueA = valueFromString(params.getString("valueA", null));
				this.valueB = valueFromString(params.getString("valueB", null));
				this.interval = params.getBoolean("interval", intervalDefault);
			}
		} catch (Throwable e)
		{
			TngUtilities.exceptionLog(e);
			
			reset();
		}
	}
	
	@Override
	public String toString()
	{
		String h = name + ": ";
		try
		{
			h += createFilterDescription();
		} catch (Throwable e)
		{
			h += e.toString();
		}
		
		return h;
	}
}
