/*
 * Filters rows by whether the column named by the item's name is null. The first real label
 * matches non-null values and the second matches null ones. The blank first label becomes null
 * through the value conversions and adds no condition.
 */
package app.filter;

import tangram.filter.FilterItem;
import tangram.filter.FilterVisualizer;

public class FilterItemStav extends FilterItem<String>
{

  /**
   * createFilterExpression reads entries 1 and 2 by position.
   */
  public static final String[] values = {"", "Iba lokálne", "Iba centrálne"};

  //--------------------------------------------------------------------------------------------------------------------
  public FilterItemStav(String name, String label)
  {
    super(name, label, false, false);
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String valueToString(String value)
  {
    // Null and the empty string both map to null, so the blank choice clears the filter.
    if (value != null && value.length() == 0)
      return null;
    return value;
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String valueFromString(String value) throws Exception
  {
    // Uses the same empty-to-null rule as valueToString.
    if (value != null && value.length() == 0)
      return null;
    return value;
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String createFilterExpression()
  {
    if (value == null)
      return null;
    // A non-null column value selects the first label and a null value the second. The same test
    // is used in FilterItemPrevod.
    if (value.equals(values[1])) {
      return name + " is NOT NULL";
    }
    if (value.equals(values[2])) {
      return name + " is NULL";
    }
    // Any other value adds no condition.
    return null;
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String createFilterDescription()
  {
    return value;
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public FilterVisualizer createFilterVisualizer()
  {
    return new FilterVisualizerCombo(values);
  }

}
