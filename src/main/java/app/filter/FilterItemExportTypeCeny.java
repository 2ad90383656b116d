/*
 * Chooses between an incremental export and an export of rows from a given date onward, with the
 * choice stored as a Date. A null Date means incremental, and the condition then tests the
 * tng_export flag of the table prefix held in name. A non-null Date becomes a condition on the
 * column given as field. The matching FilterVisualizerExportTypeCeny produces these Date values
 * from its combo box and date field.
 */
package app.filter;

import java.util.Date;

import tangram.filter.FilterItem;
import tangram.filter.FilterVisualizer;
import tangram.library.TngUtilities;

public class FilterItemExportTypeCeny extends FilterItem<Date>
{

  public static final String[] values = {"Prírastkový export", "Export za obdobie od"};
  /**
   * This is the column compared with the chosen date. Only the date branch of
   * createFilterExpression uses it.
   */
  private String field;

  //--------------------------------------------------------------------------------------------------------------------
  public FilterItemExportTypeCeny(String name, String label, String field)
  {
    super(name, label, false, false);
    // Starts in the incremental mode, which is the null value.
    setValue(null);
    this.field = field;
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String valueToString(Date value)
  {
    if (value == null)
      return null;
    // Dates are written and read through TngUtilities, so valueToString and valueFromString must
    // use matching formats for a saved value to read back.
    return TngUtilities.dateToStr(value);
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public Date valueFromString(String value) throws Exception
  {
    if (value == null)
      return null;
    return TngUtilities.dateStringToCalendar(value).getTime();
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String createFilterExpression()
  {
    // A null value still yields a condition, the incremental one: rows whose flag is null or 'W'.
    // With a date, name "c" and field "d", the condition is (c.d>='…') with the date text from
    // TngUtilities.dateToStr.
    if (value == null)
      return "(" + name + ".tng_export is null OR " + name + ".tng_export='W')";
    else
      return "(" + name + "." + field + ">='" + TngUtilities.dateToStr(value) + "')";
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String createFilterDescription()
  {
    // The description text follows the same null and date split as the expression.
    if (value == null)
      return "Prírastkový export";
    return "Export za obdobie od '" + TngUtilities.dateToStr(value) + "'";
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public FilterVisualizer createFilterVisualizer()
  {
    // The visualizer receives the two labels. Index 0 stands for null and index 1 for a date.
    return new FilterVisualizerExportTypeCeny(values);
  }

  /**
   * Returns true even for a null value. createFilterExpression treats null as the incremental
   * case, not as no filter.
   */
  @Override
  public boolean hasValue()
  {
    return true;
  }

}
