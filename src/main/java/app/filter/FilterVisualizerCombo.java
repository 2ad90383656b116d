/*
 * Shows a fixed list of strings in a TngComboBox and reports the selection as the filter value.
 * getValue turns no selection and the empty entry into null, matching the empty-to-null rule of
 * the String filter items that use this class. setValue selects the given item, and setEditable
 * enables or disables the combo.
 */
package app.filter;

import java.awt.Component;

import tangram.filter.FilterVisualizer;
import tangram.swing.TngComboBox;

public class FilterVisualizerCombo extends FilterVisualizer<String>
{

  /**
   * The list given to the constructor is fixed for the life of the component.
   */
  private TngComboBox combo;

  //--------------------------------------------------------------------------------------------------------------------
  public FilterVisualizerCombo(String[] values)
  {
    this.combo = new TngComboBox(values);
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public Component getComponent()
  {
    return combo;
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public String getValue()
  {
    // With no selection, the value is null.
    if (combo.getSelectedItem()==null)
      return null;
    String s = combo.getSelectedItem().toString();
    // The blank first entry of the filter lists comes back as null, not as "", so the filter items
    // treat it as no filter.
    if (s.length()==0)
      return null;
    else
      return s;
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public void setValue(String value)
  {
    combo.setSelectedItem(value);
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public void setEditable(boolean editable)
  {
    // Editability is mapped to enabled, so a filter that may not be edited shows a disabled combo.
    combo.setEnabled(editable);
  }

}
