/*
 * Renders table cells right-aligned, formatting BigDecimal values through
 * TngUtilities.numberToString with the stored number of decimal places. Any other value falls back
 * to toString, and null becomes an empty string.
 */
package tangram.swing.table;

import java.math.BigDecimal;

import javax.swing.SwingConstants;

import tangram.library.TngUtilities;

/**
 * tangram.swing.table
 * Visualizer class for BigDecimal values
 */
public class TngVisualizerBigDecimal extends TngVisualizer
{
    /**
     * Visualized decimal places
     */
    private int decimals = -1;

    public TngVisualizerBigDecimal()
    {
        // Delegates with -1, the same value the field starts with.
        this(-1);
    }

    public TngVisualizerBigDecimal(int decimals)
    {
        super(SwingConstants.RIGHT);
        this.decimals = decimals;
    }

    public String getString(Object value)
    {
        if (value == null)
            return "";

        try
        {
            if (value instanceof BigDecimal)
                return TngUtilities.numberToString((BigDecimal) value, decimals);
            else
                return value.toString();
        }
        catch (Throwable e)
        {
            // If formatting fails, the exception's text is shown in the cell instead of being
            // thrown out of rendering.
            return e.toString();
        }
    }
}
