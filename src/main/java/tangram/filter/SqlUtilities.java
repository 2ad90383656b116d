/*
 * Static helpers that render Java values as SQL literal text and work with code lists. The literal
 * helpers return null for null input, and stringToSql also does so for empty strings, leaving the
 * caller to decide how absence is written. Code lists hold entries of the form "code-label", which
 * tokenizeList splits out of a ';'-separated string and findListItem and getListItem look up by
 * code.
 */
package tangram.filter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import tangram.library.TngUtilities;

public final class SqlUtilities 
{
    public static final char LIST_DIV = ';';
    public static final char LIST_DIV_KOD = '-';

    /**
     * Day, month and four-digit year separated by dots; dateToSql wraps the result in single
     * quotes.
     */
    private static final SimpleDateFormat fmtSqlDate = new SimpleDateFormat("dd.MM.yyyy");

    public static String stringToSql(String value)
    {
        if (value == null || value.length() == 0)
            return null;
        
        // Doubling each apostrophe keeps the literal closed only at its ends, so it's becomes
        // 'it''s'.
        value = value.replace("'", "''");
        return "'" + value + "'";
    }

    public static String dateToSql(Date date) 
    {
        return date == null ? null : "'" + fmtSqlDate.format(date) + "'";
    }

    public static String numberToSql(BigDecimal number) 
    {
        // Emits a dot as the decimal separator, so 12.50 is written as 12.50.
        return number == null ? null : number.toString().replace(',', '.');
    }

    public static String integerToSql(Integer number) 
    {
        return number == null ? null : number.toString();
    }

    public static String getListItem(String kod, String[] list)
    {
        int f = findListItem(kod, list);
        // A code missing from the list is rendered as the code followed by "-?", for example
        // "7-?".
        if (f < 0)
            return kod + LIST_DIV_KOD + "?";
        else
            return list[f];
    }

    public static int findListItem(String kod, String[] list)
    {
        if (kod == null || kod.length() == 0)
            return -1;
        
        if (list == null || list.length == 0)
            return -1;
        
        // Appending the divider makes the code match exactly, so "1" finds "1-One" but not
        // "12-Twelve"; the first matching entry is returned.
        kod = kod + LIST_DIV_KOD;
        for (int i = 0; i < list.length; i++)
        {
            if (list[i].startsWith(kod))
                return i;
        }
        
        return -1;
    }

    public static String[] tokenizeList(String zstring)
    {
        return tokenizeList(zstring, false);
    }
    
    public static String[] tokenizeList(String zstring, boolean deleteDuplicates)
    {
        if (zstring == null || zstring.length() == 0)
            return null;

        String[] items = TngUtilities.strTokenize(zstring, LIST_DIV);

        // prekopiruj len neprazdne polozky
        String[] pure = new String[items.length];
        int count = 0;
        for (int i = 0; i < items.length; i++)
        {
            // Items are trimmed, so whitespace-only items are dropped below along with empty ones.
            String h = items[i].trim();

            // Duplicates are found by comparing against items already kept, so the first
            // occurrence survives.
            if (deleteDuplicates && h.length() != 0)
            {
                for (int y = 0; y < count; y++)
                    if (pure[y] != null && pure[y].equals(h))
                    {
                        h = null;
                        break;
                    }
            }

            if (h != null && h.length() != 0)
                pure[count++] = h;
        }

        // A string containing only separators or blanks yields null rather than an empty array.
        if (count == 0)
            return null;

        // odstran prazdne polozky
        items = new String[count];
        // When every item was kept, the working array is already the right size and is returned
        // without copying. For example, tokens " a", "", "b", "a" with deleteDuplicates give a
        // count of 2, so the result is {"a", "b"}.
        if (pure.length == count)
            return pure;

        System.arraycopy(pure, 0, items, 0, count);
        return items;
    }

}
