/*
 * Filters rows by one export-flag column, whose name is the item's name, using a label chosen in a
 * combo box. The second label maps to the flag 'A', the third to NULL and the fourth to 'W'. The
 * blank first label becomes null through the value conversions and adds no condition.
 */
package app.filter;

import tangram.filter.FilterItem;
import tangram.filter.FilterVisualizer;

public class FilterItemExport extends FilterItem<String>
{

  /**
   * Position matters here: createFilterExpression selects the condition by comparing the value
   * with values[1] to values[3].
   */
  public static final String[] values = {"","Iba vyexportované záznamy", "Iba nevyexportované záznamy", "Iba ručne nastavené záznamy"};

  //--------------------------------------------------------------------------------------------------------------------
  public FilterItemExport(String name, String label)
  {
    super(name, label, false, false);
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String valueToString(String value)
  {
    // Null and the empty string both map to null, so choosing the blank entry clears the filter.
    if (value != null && value.length() == 0)
      return null;
    return value;
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String valueFromString(String value) throws Exception
  {
    // Uses the same rule in the other direction, so a saved blank reads back as no value.
    if (value != null && value.length() == 0)
      return null;
    return value;
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String createFilterExpression()
  {
    // A null value, which includes the blank choice, adds no condition.
    if (value == null)
      return null;
    if (value.equals(values[1])) {
      // name is put straight into the SQL text as the column, so it must be a valid column
      // reference in the query this filter is applied to.
      return name + "='A'";
    }
    if (value.equals(values[2])) {
      return name + " is NULL";
    }
    if (value.equals(values[3])) {
      return name + "='W'";
    }
    // A value outside the list falls through to no condition.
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
