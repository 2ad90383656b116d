package tangram.filter;

import java.math.BigDecimal;
import java.util.Date;

import tangram.library.TngUtilities;

/**
 * Spolocny filter.
 * 
 * EXTENDED MARKED FORMAT - xstring
 *   zaradene (^=$)
 *   * - ziadny
 *   text
 *   ? - jeden
 *   ; - alebo
 *   \ - escape
 */
public final class Filter
{
	private static final char XSTRING_STRING = '*';
	private static final char XSTRING_CHAR = '?';
	private static final char XSTRING_OR = ';';
	private static final char YSTRING_STRING = '\u0001';
	private static final char YSTRING_CHAR = '\u0002';
	private static final char YSTRING_OR = '\u0003';

	public static String filterStringInterval(String field, String a, String b)
	{
		return filterInterval(field, SqlUtilities.stringToSql(a), SqlUtilities.stringToSql(b));
	}
	
	public static String filterXstring(String field, String xstring, boolean sensitive)
	{
		if (sensitive)
			return filterXstringSensitive(field, xstring);
		
		return filterXstringInsensitive(field, xstring);
	}
	
	public static String filterDescriptionString(String label, String value, boolean sensitive)
	{
		if (sensitive)
			return filterDescriptionSensitive(label, value);
		
		return filterDescriptionInsensitive(label, value);
	}
	
	public static String filterDescriptionInsensitive(String label, String value)
	{
		if (value != null && value.length() == 0)
			value = null;
		
		return filterDescription(label, value);
	}
	
	public static String filterDescriptionSensitive(String label, String value)
	{
		if (value != null && value.length() == 0)
			value = null;
		
		return filterDescription(label, value);
	}
	
	public static String filterXstringInsensitive(String field, String xstring)
	{
		String ystring = translateXstringToY(xstring);
		String[] values = tokenizeYstring(ystring);
		if (values == null)
			return field + " IS NULL";
		
		StringBuilder buff = new StringBuilder(2 * ystring.length());
		for (int i = 0; i < values.length; i++)
		{
			String v = values[i];
			v = filterYstringInsitiveOne(field, v);
			
			if (buff.length() == 0 && values.length > 1)
				buff.append('(');
			if (i > 0)
				buff.append(" OR ");

			buff.append(v);
		}

		if (buff.charAt(0) == '(')
			buff.append(')');

		return buff.toString();
	}

	public static String filterXstringSensitive(String field, String xstring)
	{
		String ystring = translateXstringToY(xstring);
		String[] values = tokenizeYstring(ystring);
		if (values == null)
			return field + " IS NULL";
		
		StringBuilder buffAll = new StringBuilder(2 * ystring.length());
		StringBuilder buffEquals = new StringBuilder(2 * ystring.length());
		int equals = 0;
		int wilds = 0;

		for (int i = 0; i < values.length; i++)
		{
			String v = values[i];
			if (isSingleYstring(v))
			{
				if (++equals > 1)
					buffEquals.append(",");
				buffEquals.append(SqlUtilities.stringToSql(v));
				
			} else
			{
				wilds++;
				v = filterYstringSensitiveOne(field, v);
				
				if (buffAll.length() == 0 && values.length > 1)
					buffAll.append('(');
				if (wilds > 1)
					buffAll.append(" OR ");
					
				buffAll.append(v);
			}
		}

		if (equals > 0)
		{
			if (buffAll.length() > 0)
				buffAll.append(" OR ");
			
			filterEquals(field, buffEquals, equals, buffAll);
		}
		
		if (buffAll.charAt(0) == '(')
			buffAll.append(')');

		return buffAll.toString();
	}

	public static boolean isSingleYstring(String xstring)
	{
		if (xstring == null || xstring.length() == 0)
			return true;
		
		for (int i = 0; i < xstring.length(); i++)
		{
			char c = xstring.charAt(i);
			
			if (c == YSTRING_STRING || c == YSTRING_CHAR || c == YSTRING_OR)
				return false;
		}
		
		return true;
	}
	
	public static String normalizeSingleXstring(String xstring)
	{
		if (xstring == null || xstring.length() == 0)
			return xstring;
		
		StringBuilder buff = new StringBuilder(xstring.length());

		boolean esc = false;
		for (int i = 0; i < xstring.length(); i++)
		{
			char c = xstring.charAt(i);
			if (esc && c != XSTRING_STRING && c != XSTRING_CHAR && c != XSTRING_OR && c != '\\') buff.append('\\');
			esc = c == '\\' ? !esc : false;

			if (!esc) 
				buff.append(c);
		}
		
		return buff.toString();
	}
	
	public static String normalizeXstring(String xstring)
	{
		if (xstring == null || xstring.length() == 0)
			return xstring;
		
		String ystring = translateXstringToY(xstring);
		String[] values = tokenizeYstring(ystring);
		if (values == null)
			return "";
		
		StringBuilder buff = new StringBuilder(ystring.length());
		for (int i = 0; i < values.length; i++)
		{
			if (buff.length() > 0)
				buff.append(XSTRING_OR);
			buff.append(transalteYstringToX(values[i]));
		}
		
		return buff.toString();
	}
	
	private static String transalteYstringToX(String ystring)
	{
		if (ystring == null || ystring.length() == 0)
			return ystring;

		StringBuilder buff = new StringBuilder(2 * ystring.length());
		for (int i = 0; i < ystring.length(); i++)
		{
			char c = ystring.charAt(i);
			   
			if (c == YSTRING_STRING) {
				buff.append(XSTRING_STRING);
			} else if (c == YSTRING_CHAR) {
				buff.append(XSTRING_CHAR);
			} else if (c == YSTRING_OR) {
				buff.append(XSTRING_OR);
			} else if (c == XSTRING_STRING || c == XSTRING_CHAR || c == XSTRING_OR) {
				buff.append('\\');
				buff.append(c);
			} else if (c == '\\') {
				buff.append("\\\\");
			} else {
				buff.append(c);
			}
		}
		
		return buff.toString();
	}
	
	private static String translateXstringToY(String xstring)
	{
		// xstring could null
		
		if (xstring == null || xstring.length() == 0)
			return xstring;

		StringBuilder buff = new StringBuilder(xstring.length());
			
		boolean esc = false;
		for (int i = 0; i < xstring.length(); i++)
		{
			char c = xstring.charAt(i);
			
			if (esc)
			{
				if (c != XSTRING_STRING && c != XSTRING_CHAR && c != XSTRING_OR && c != '\\') 
					buff.append('\\');
			} else
			{
				if  (c == XSTRING_STRING)
					c = YSTRING_STRING;
				else if (c == XSTRING_CHAR)
					c = YSTRING_CHAR;
				else if (c == XSTRING_OR)
					c = YSTRING_OR;
			}

			esc = c == '\\' ? !esc : false;

			if (!esc) 
				buff.append(c);
		}
			
		return buff.toString();
	}
	
	private static String[] tokenizeYstring(String ystring)
	{
		// tokenize ystring format
		// xstring and ystring could null
		// return null - empty and all spaces
		
		if (ystring == null || ystring.length() == 0)
			return null;
			
		String[] items = TngUtilities.strTokenize(ystring, YSTRING_OR);
			
		String[] pure = new String[items.length];
		int count = 0;
		for (int i = 0; i < items.length; i++)
		{
			String h = normalizeYstringOne(items[i]);
			if (h.length() == 0)
				continue;

			if (h.length() == 1 && h.charAt(0) == YSTRING_STRING)
				return new String[] { h };

			for (int y = 0; y < count; y++)
				if (pure[y] != null && pure[y].equals(h))
				{
					h = null;
					break;
				}

			if (h != null)
				pure[count++] = h;
		}
			
		if (count == 0)
			return null;
			
		String[] cut = new String[count];
		if (pure.length == count)
			return pure;

		System.arraycopy(pure, 0, cut, 0, count);
		return cut;
	}

	private static String normalizeYstringOne(String ystring)
	{
		// normalize ystring format
		// ystring could null
			
		if (ystring == null || ystring.length() == 0)
			return ystring;

		StringBuilder buff = new StringBuilder(ystring.length());
		int wildchars = 0;
		for (int i = 0; i < ystring.length(); i++)
		{
			char c = ystring.charAt(i);
			
			if (c == ' ' && buff.length() == 0)
				continue;
			
			if (c == YSTRING_STRING)
			{
				wildchars++;
				if (wildchars == 1)
					buff.append(c);
			} else
			{
				wildchars = 0;
				
				buff.append(c);
			}
		}
		
		int rspaces = 0;
		for (int i = buff.length() - 1; i >= 0 && buff.charAt(i) == ' '; i--)
			rspaces++;
		
		if (rspaces == 0)
			return buff.toString();
		
		return buff.substring(0, buff.length() - rspaces);
	}
	// === end string filters ===

	public static String filterDate(String field, Date date)
	{
		return field + (date == null ? " IS NULL" : "=" + SqlUtilities.dateToSql(date));
	}

	public static String filterDateInterval(String field, Date a, Date b)
	{
		return filterInterval(field, SqlUtilities.dateToSql(a), SqlUtilities.dateToSql(b));
	}
	
	public static String filterDateDescriptionInterval(String label, Date a, Date b)
	{
		return filterDescriptionInterval(label, TngUtilities.dateToStr(a), TngUtilities.dateToStr(b));
	}
	
	public static String filterDateDescription(String label, Date date)
	{
		return filterDescription(label, TngUtilities.dateToStr(date));
	}
	
	public static String filterNumber(String field, BigDecimal c)
	{
		return field + (c == null ? " IS NULL" : "=" + SqlUtilities.numberToSql(c));
	}
	
	public static String filterNumberInterval(String field, BigDecimal a, BigDecimal b)
	{
		return filterInterval(field, SqlUtilities.numberToSql(a), SqlUtilities.numberToSql(b));
	}
	
	public static String filterNumberDescriptionInterval(String label, BigDecimal a, BigDecimal b)
	{
		return filterDescriptionInterval(label, TngUtilities.numberToString(a), TngUtilities.numberToString(b));
	}
	
	public static String filterNumberDescription(String label, BigDecimal c)
	{
		return filterDescription(label, TngUtilities.numberToString(c));
	}
	
	public static String filterInteger(String field, Integer c)
	{
		return field + (c == null ? " IS NULL" : "=" + SqlUtilities.integerToSql(c));
	}
	
	public static String filterIntegerInterval(String field, Integer a, Integer b)
	{
		return filterInterval(field, SqlUtilities.integerToSql(a), SqlUtilities.integerToSql(b));
	}
	
	public static String filterIntegerDescriptionInterval(String label, Integer a, Integer b)
	{
		return filterDescriptionInterval(label, TngUtilities.integerToString(a), TngUtilities.integerToString(b));
	}
	
	public static String filterIntegerDescription(String label, Integer c)
	{
		return filterDescription(label, TngUtilities.integerToString(c));
	}
	
	public static String filterBoolean(String field, boolean b)
	{
		return field + (b ? " IS NOT NULL" : " IS NULL");
	}
	
	public static String filterBooleanDescription(String label, boolean b)
	{
		return (b ? "je " : "nie je ") + label;
	}
	
	public static String filterList(String field, String zvalues)
	{
		String[] values = SqlUtilities.tokenizeList(zvalues, true);
		if (values == null)
			return field + " IS NULL";
			
		StringBuilder buff = new StringBuilder(2 * zvalues.length());
		for (int i = 0; i < values.length; i++)
		{
			String v = values[i];

			if (i > 0)
				buff.append(",");
					
			buff.append(SqlUtilities.stringToSql(v));
		}
		
		StringBuilder out = new StringBuilder(buff.length() + 50);
		filterEquals(field, buff, values.length, out);
		
		return out.toString();
	}

	public static String filterListDescription(String label, String zvalues, String[] list)
	{
		String[] values = SqlUtilities.tokenizeList(zvalues, true);
		if (values == null)
			return label + ":prázdne";
			
		StringBuilder buff = new StringBuilder(10 * zvalues.length());
		buff.append(label);
		buff.append(" je ");
		
		for (int i = 0; i < values.length; i++)
		{
			if (i > 0)
				buff.append(XSTRING_OR);
			
			buff.append(SqlUtilities.getListItem(values[i], list));
		}
		
		return buff.toString();
	}
	
	private static void filterEquals(String field, StringBuilder values, int count, StringBuilder out)
	{
		out.append(field);
		if (count == 1)
		{
			out.append("=");
			out.append(values); // only one value
			
		} else
		{
			out.append(" IN(");
			out.append(values);
			out.append(")");
		}
	}

	private static String filterInterval(String field, String a, String b)
	{
		a = a != null && a.length() == 0 ? null : a;
		b = b != null && b.length() == 0 ? null : b;
	
		// start
	
		if (a == null && b == null)
		{
			return "";
	
		} else if (a == null)
		{
			return field + "<=" + b;
	 
		} else if (b == null)
		{
			return field + ">=" + a;
		}
	
		// interval

		if (a.equals(b))
			return field + "=" + a;
		else
			return field + " BETWEEN " + a + " AND " + b;
	}
	
	public static String filterDescription(String label, String value)
	{
		return label + " je " + (value == null ? "prázdne" : value);
	}
	
	public static String filterDescriptionInterval(String label, String a, String b)
	{
		a = a != null && a.length() == 0 ? null : a;
		b = b != null && b.length() == 0 ? null : b;
		
		if (a == null && b == null)
		{
			return "";
			
		} else if (a == null)
		{
			return label + " do " + b;
	 
		} else if (b == null)
		{
			return label + " od " + a;
		}

		if (a.equals(b))
			return label + ":" + a;
		else
			return label + " od " + a + " do " + b;
	}
	
	private static String filterYstringInsitiveOne(String field, String ystring)
	{
		if (ystring == null || ystring.length() == 0)
			return ystring;
		
		if (ystring.length() == 1 && ystring.charAt(0) == YSTRING_STRING)
			return field + " IS NOT NULL";
		
		StringBuilder regexp = new StringBuilder(ystring.length() + 30);
		regexp.append("regexp_like("); 
		regexp.append(field);
		regexp.append(",'");
		
		int i = 0;
		int l = ystring.length();
		
		if (ystring.charAt(0) == YSTRING_STRING)
		{
			i++;
					
		} else
		{
			regexp.append('^');
		}
		
		boolean endExact = false;
		if (ystring.charAt(l - 1) == YSTRING_STRING)
		{
			l--;
			
		} else
		{
			endExact = true;
		}
		
		for (; i < l; i++)
		{
			char c = ystring.charAt(i);
			
			if (c == YSTRING_STRING)
			{
				regexp.append(".*");
				
			} else if (c == YSTRING_CHAR)
			{
				regexp.append(".");
				
			} else if (c == '\'')
			{
				regexp.append("''");
				
			} else if ("\\?.*+|^&$()[]{}".indexOf(c) >= 0)
			{
				regexp.append('\\');
				regexp.append(c);
			
			} else
			{
				regexp.append(c);
			}
		}
		
		if (endExact)
			regexp.append('$');
		
		regexp.append("')");
		
		return regexp.toString();
	}

	private static String filterYstringSensitiveOne(String field, String ystring)
	{
		if (ystring == null || ystring.length() == 0)
			return ystring;
		
		if (ystring.length() == 1 && ystring.charAt(0) == YSTRING_STRING)
			return field + " IS NOT NULL";
		
		StringBuilder like = new StringBuilder(ystring.length() + 30);
		like.append(field);
		like.append(" LIKE '");
		
		for (int i = 0; i < ystring.length(); i++)
		{
			char c = ystring.charAt(i);
			
			if (c == YSTRING_STRING)
			{
				like.append("%");
				
			} else if (c == YSTRING_CHAR)
			{
				like.append("_");
				
			} else if (c == '\'')
			{
				like.append("''");
				
			} else if ("\\%_".indexOf(c) >= 0)
			{
				like.append('\\');
				like.append(c);
			
			} else
			{
				like.append(c);
			}
		}
		
		like.append("'");
		
		return like.toString();
	}
	
	public static void main(String[] args)
	{
		try
		{
			FilterItem f = new FilterItemList("field", "Záporné", "A-Alfa;B-Beta;G-Gama");
			if (f.intervalable())
				System.out.println("Interval enabled");
			
			f.setValue("");
			if (f.hasValue())
			{
				System.out.println(f.createFilterExpression());
				System.out.println(f.createFilterDescription());
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
}
