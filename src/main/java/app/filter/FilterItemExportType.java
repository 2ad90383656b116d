/*
 * Chooses between an incremental and a full export, and builds a condition on the tng_export
 * column of one or more table prefixes listed in the item's name. Every prefix gets the same
 * bracketed test, and the tests are joined with AND. The constructor sets the incremental label as
 * the value, and there is no blank entry in the list. So the item starts with a value, and the
 * expression is normally non-null.
 */
package app.filter;

import tangram.filter.FilterItem;
import tangram.filter.FilterVisualizer;
import tangram.library.TngUtilities;

public class FilterItemExportType extends FilterItem<String>
{

  /**
   * There is no empty entry. values[0] is the default set in the constructor, and only values[1]
   * widens the condition.
   */
  public static final String[] values = {"Prírastkový export", "Úplný export"};

  //--------------------------------------------------------------------------------------------------------------------
  public FilterItemExportType(String name, String label)
  {
    super(name, label, false, false);
    // The default choice is the incremental export.
    setValue(values[0]);
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String valueToString(String value)
  {
    // Null and the empty string both map to null.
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
    // name is split on ';' into table prefixes. If nothing can be split off, no condition is
    // returned.
    String[] names = TngUtilities.strTokenize(name, ';');
    if (names == null || names.length == 0)
      return null;
    StringBuilder b = new StringBuilder();
    for (int i=0; i< names.length; i++)
    {
      String n = names[i];
      // Every prefix accepts rows whose flag is null or 'W'.
      b.append("(" + n + ".tng_export is null OR " + n + ".tng_export='W'");
      // The full export also accepts 'A'. With name "a;b" it gives (a.tng_export is null OR
      // a.tng_export='W' OR a.tng_export='A') AND (b.tng_export is null OR b.tng_export='W' OR
      // b.tng_export='A').
      if (value.equals(values[1]))
      {
        b.append(" OR " + n + ".tng_export='A'");
      }
      b.append(")");
      // AND is placed only between groups, never after the last one.
      if (i!=names.length-1)
      {
        b.append(" AND ");
      }
    }
    return b.toString();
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
