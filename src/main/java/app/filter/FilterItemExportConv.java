/*
 * Filters rows by a transfer-state column named by the item's name, based on a label picked from a
 * combo box. The labels map in order to NULL, 'A', 'B' and 'C'. This order differs from
 * FilterItemExport, where the flag 'A' belongs to the first real label and NULL to the second. The
 * blank first label becomes null and adds no condition.
 */
package app.filter;

import tangram.filter.FilterItem;
import tangram.filter.FilterVisualizer;

public class FilterItemExportConv extends FilterItem<String>
{

  /**
   * createFilterExpression reads entries 1 to 4 by position, so a new label must be added together
   * with a matching branch.
   */
  public static final String[] values = {"", "Iba nové záznamy", "Iba prenášané záznamy", "Iba neprenášané záznamy", "Iba nerozhodnuté záznamy"};

  //--------------------------------------------------------------------------------------------------------------------
  public FilterItemExportConv(String name, String label)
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
    // Here NULL marks records that have no state yet, while the next three labels test explicit
    // flags.
    if (value.equals(values[1])) {
      return name + " is NULL";
    }
    if (value.equals(values[2])) {
      return name + "='A'";
    }
    if (value.equals(values[3])) {
      return name + "='B'";
    }
    if (value.equals(values[4])) {
      return name + "='C'";
    }
    // A value that is not in the list adds no condition.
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
