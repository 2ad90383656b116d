/*
 * Edits a Date filter value with a combo box that picks the mode and a date field that is used
 * only in the second mode. Index 0 means null, and index 1 means a date taken from the field. An
 * item listener keeps the field enabled only while index 1 or later is selected. getValue returns
 * nullDate when index 1 is chosen but the field is empty, so that choice is not mistaken for null.
 * setValue turns nullDate back into an empty field.
 */
package app.filter;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;

import tangram.filter.FilterVisualizer;
import tangram.swing.TngComboBox;
import tangram.swing.textfield.TngTextFieldDate;

public class FilterVisualizerExportTypeCeny extends FilterVisualizer<Date>
{

  /**
   * This sentinel stands for "date mode with no date entered". Calendar.set changes only the year,
   * month and day, so the time of day comes from the moment the class is loaded. setValue
   * recognises the sentinel only when the value is exactly equal to it.
   */
  public static Date nullDate = null;
  static
  {
    Calendar c = Calendar.getInstance();
    c.set(1970, 0, 1);
    nullDate = c.getTime();
  }

  private JPanel panel;
  private TngComboBox combo;
  private TngTextFieldDate field = new TngTextFieldDate();

  //--------------------------------------------------------------------------------------------------------------------
  public FilterVisualizerExportTypeCeny(String[] list)
  {
    // The field starts disabled to match the combo's first entry, which needs no date.
    this.field.setEnabled(false);

    this.combo = new TngComboBox(list);
    this.combo.addItemListener(new ItemListener()
    {

      @Override
      public void itemStateChanged(ItemEvent e)
      {
        // Any entry other than index 0 enables the field. For example, index 1 enables the field
        // and also moves focus to it.
        int selIndex = combo.getSelectedIndex();
        field.setEnabled(selIndex != 0);
        if (selIndex == 1)
        {
          field.requestFocusInWindow();
        }
      }
    });

    panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    // The combo takes the spare width. The date field keeps its natural size plus 100 pixels of
    // internal padding and has a 5-pixel gap on its left.
    panel.add(combo, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    panel.add(field, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 100, 0));

  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public Component getComponent()
  {
    return panel;
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public Date getValue()
  {
    // Index 0 gives null, which FilterItemExportTypeCeny treats as the incremental export.
    int selIndex = combo.getSelectedIndex();
    if (selIndex==0)
      return null;
    else
    {
      Date d = field.getDate();
      // An empty field in date mode gives nullDate. FilterItemExportTypeCeny then builds a
      // condition with that date.
      return (d==null) ? nullDate : d;
    }
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public void setValue(Date value)
  {
    // Null selects index 0 and clears the field.
    if (value==null)
    {
      combo.setSelectedIndex(0);
      field.setDate(null);
    }
    else
    {
      combo.setSelectedIndex(1);
      // nullDate shows as an empty field in date mode, which reverses what getValue does.
      if (value.compareTo(nullDate)==0)
        field.setDate(null);
      else
        field.setDate(value);
    }
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public void setEditable(boolean editable)
  {
  }

}
