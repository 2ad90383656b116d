/*
 * Uppercase text editor laid out with a ">" button to its right in a GridBagLayout panel. The
 * panel is the component handed out, the value is the field's text, and editability toggles both
 * controls.
 */
package tangram.filter;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

import tangram.swing.textfield.TngTextFieldUpperCase;

public class FilterVisualizerList extends FilterVisualizer<String>
{
    private JPanel panel;
    private TngTextFieldUpperCase field;
    private JButton button;
    
    public FilterVisualizerList(String[] list)
    {
        field = new TngTextFieldUpperCase();
        button = new JButton(">");
        
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        // Column 0 with weight 1.0 and HORIZONTAL fill lets the field take all the spare width.
        panel.add(field,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Column 1 with weight 0 and no fill keeps the button at its preferred size at the right
        // edge.
        panel.add(button,
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    
    @Override
    public Component getComponent()
    {
        return panel;
    }

    @Override
    public String getValue()
    {
        String s = field.getText();
        // Empty text reads as null, so a cleared field means no filter value.
        if (s.length() == 0)
            return null;
        else
            return s;
    }

    @Override
    public void setValue(String value)
    {
        field.setText(value);
    }

    @Override
    public void setEditable(boolean editable)
    {
        // Both controls are switched together, so the button cannot be used while the field is
        // locked.
        field.setEnabled(editable);
        button.setEnabled(editable);
    }        
}
