/*
 * Renders Date cell values as text. A value whose time of day is exactly midnight gets the
 * date-only form, and any other time gets the date-and-time form; non-dates use toString and null
 * gives an empty string.
 */
package tangram.swing.table;

import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingConstants;

import tangram.library.TngUtilities;

/**
 * tangram.swing.table
 * Visualizer class for Date values
 */
public class TngVisualizerDate extends TngVisualizer
{
    public TngVisualizerDate()
    {
        super(SwingConstants.LEFT);
    }

    /**
     * Static, so every instance reuses one Calendar; getString resets its time before each read of
     * hour, minute and second.
     */
    static Calendar cal = Calendar.getInstance();

    public String getString(Object value)
    {
        if (value == null) return "";

        try
        {
            if (value instanceof Date)
            {
                Date t = (Date) value;
                // Milliseconds are not checked, so 00:00:00.500 still counts as a date without
                // time.
                cal.setTime(t);
                // Datum bez casovej zlozky sa zobrazi iba ako datum
                return (cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0 && cal.get(Calendar.SECOND) == 0) ? TngUtilities.dateToStr(t) : TngUtilities.dateTimeToStr(t);
            }
            else
                return value.toString();
        }
        catch (Throwable e)
        {
            return e.toString();
        }
    }
}
