/*
 * Builds an SQL condition that keeps or drops tng_conv_tov rows whose kod_tng or kod_coop value
 * appears in more than one row of that table. The choice comes from the combo box that
 * createFilterVisualizer builds from values. The empty first entry is turned into null by the
 * value conversions, so it produces no condition. createFilterExpression picks the condition by
 * comparing the stored label with values[1] and values[2]. The table and column names are fixed in
 * the SQL text, and the item's name is not used.
 */
package app.filter;

import tangram.filter.FilterItem;
import tangram.filter.FilterVisualizer;

public class FilterItemDuplicate extends FilterItem<String>
{

  /**
   * Index 0 is the blank "no filter" entry. createFilterExpression matches entries 1 and 2 by
   * string equality, so editing or reordering the labels changes which condition is produced.
   */
  public static final String[] values = {"","Iba duplikované položky", "Iba neduplikované položky"};

  //--------------------------------------------------------------------------------------------------------------------
  public FilterItemDuplicate(String name, String label)
  {
    super(name, label, false, false);
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String valueToString(String value)
  {
    // Null and the empty string both become null, so the blank combo entry is stored the same way
    // as no value. Any other string passes through unchanged.
    if (value != null && value.length() == 0)
      return null;
    return value;
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String valueFromString(String value) throws Exception
  {
    // Uses the same empty-to-null rule as valueToString, so a stored blank reads back as no value.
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
    // Each EXISTS subquery is tied to the outer row by its key. Grouping by that key with
    // count(*)>1 is true only when at least two rows share the key, for example two rows that both
    // have kod_tng 5.
    if (value.equals(values[1]))
      return "(exists(select null from tng_conv_tov u1 where tng_conv_tov.kod_tng=u1.kod_tng group by u1.kod_tng having count(*)>1)"
          + " or exists(select null from tng_conv_tov u1 where tng_conv_tov.kod_coop=u1.kod_coop group by u1.kod_coop having count(*)>1))";
    // The NOT covers the whole OR, so a row matches only when neither of its keys is shared. The
    // parentheses keep the OR together when this text is joined with other conditions.
    if (value.equals(values[2]))
      return "not (exists(select null from tng_conv_tov u1 where tng_conv_tov.kod_tng=u1.kod_tng group by u1.kod_tng having count(*)>1)"
          + " or exists(select null from tng_conv_tov u1 where tng_conv_tov.kod_coop=u1.kod_coop group by u1.kod_coop having count(*)>1))";
    // A label that is not in values adds no condition.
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
