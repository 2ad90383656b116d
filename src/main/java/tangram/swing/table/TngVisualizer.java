package tangram.swing.table;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * tangram.swing.table
 * Delegate class for visualising values in a table
 */
public class TngVisualizer
{
    /**
     * Horizontal alignment of column (LEFT, RIGHT, CENTER)
     */
    public int horizontalAlignment = SwingConstants.LEFT;

    public TngVisualizer()
    {
    }

    public TngVisualizer(int horizontalAlignment)
    {
        this.horizontalAlignment = horizontalAlignment;
    }

    /**
     * Null is shown as an empty cell; any other value is shown through its own toString.
     */
    public String getString(Object value)
    {
        return (value == null) ? "" : value.toString();
    }

    /**
     * Returning null means the cell shows no icon.
     */
    public ImageIcon getIcon(Object value)
    {
        return null;
    }
}
