/*
 * Static helpers for a Swing desktop application. They cover date formatting and parsing, string
 * padding, cutting and splitting, hex digit conversion, SQL WHERE and timestamp fragments,
 * decimal-comma number text, and modal message dialogs parented to mainWindow. Application-wide
 * state lives in public static fields (title, window, icon, command-line args, log path), which
 * callers set before the dialogs, argument lookups and error log read them. Errors flow from
 * exceptionShow or msgErrorSys through exceptionLog into errorLog, which stamps the time,
 * collapses an immediately repeated message and appends to the log file. Several date helpers
 * share one static Date and one GregorianCalendar, each guarded by a synchronized block.
 */
package tangram.library;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import tangram.swing.panel.TngDlg;
import tangram.swing.panel.TngPanelException;
import tangram.swing.panel.TngPanelText;

@SuppressWarnings("unchecked")
public final class TngUtilities {
	/**
	 * Used as the title of the msgAsk question dialog.
	 */
	public static String applicationTitle = null;

	/**
	 * When non-null, written after the timestamp in every errorLog entry.
	 */
	public static String applicationFull = null;

	/**
	 * Parent for the JOptionPane dialogs; while null, they open without an owner window.
	 */
	public static JFrame mainWindow = null;

	public static Image applicationIcon = null;

	/**
	 * Scanned by getArgumentString; while null, every lookup returns its default.
	 */
	public static String[] applicationArgs = null;

	/**
	 * Relative path resolved against the working directory; strAppendToFileSilent creates the
	 * missing parent folder on first write.
	 */
	public static String exceptionLog = "log/error.log";

	/**
	 * SimpleDateFormat keeps internal state, so the format methods below use these formatters only
	 * while holding the fastDate lock.
	 */
	private static SimpleDateFormat fmtDateTime = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

	private static SimpleDateFormat fmtDate = new SimpleDateFormat("dd.MM.yyyy");

	private static SimpleDateFormat fmtDateSql = new SimpleDateFormat("yyyy-MM-dd");

	private TngUtilities() {
	}

	
	/**
	 * Returns day.month.year text, or null for null input; the fastDate lock serializes this
	 * formatter with the other overloads.
	 */
	public static String dateToStr(Date date) {
		if (date == null)
			return null;
		synchronized (fastDate) {
			return fmtDate.format(date);
		}
	}

	
	public static String dateTimeToStr(Date date) {
		if (date == null)
			return null;
		synchronized (fastDate) {
			return fmtDateTime.format(date);
		}
	}

	// Shared instance, access is guarded by synchronizing on it
	private static Date fastDate = new Date();

	
	/**
	 * Zero millis is treated as no value and yields null. The shared fastDate avoids an
	 * allocation, so setTime and format must stay inside one synchronized block.
	 */
	public static String dateToStr(long millis) {
		if (millis == 0)
			return null;
		synchronized (fastDate) {
			fastDate.setTime(millis);
			return fmtDate.format(fastDate);
		}
	}

	
	public static String dateTimeToStr(long millis) {
		if (millis == 0)
			return null;
		synchronized (fastDate) {
			fastDate.setTime(millis);
			return fmtDateTime.format(fastDate);
		}
	}

	
	/**
	 * Expects year-month-day text and throws ParseException otherwise; the calendar uses the
	 * default zone and locale.
	 */
	public static Calendar dateStringToCalendar(String s) throws ParseException {
		Calendar cal = Calendar.getInstance();
		Date date = fmtDateSql.parse(s);
		cal.setTime(date);
		return cal;
	}

	
	public static Date strToDate(String value) {
		return strToDate(value, fmtDate);
	}

	
	/**
	 * Turning lenient off makes out-of-range fields such as month 13 fail instead of rolling over;
	 * the setting stays on the passed formatter. Null or empty text, a null formatter or any parse
	 * error yields null.
	 */
	public static Date strToDate(String value, SimpleDateFormat sdf) {
		if (value == null || value.length() == 0 || sdf == null)
			return null;
		try {
			sdf.setLenient(false);
			return sdf.parse(value);
		} catch (Exception e) {
			return null;
		}
	}

	// Shared instance, access is guarded by synchronizing on it
	private static GregorianCalendar fastCal = new GregorianCalendar();

	
	/**
	 * Reuses fastCal under its lock. add rolls over month and year, so adding 1 day to the 31st of
	 * a 31-day month gives the 1st of the next month; negative days go back.
	 */
	public static Date dateAddDays(Date date, int days) {
		synchronized (fastCal) {
			fastCal.setTime(date);
			fastCal.add(Calendar.DAY_OF_MONTH, days);
			return fastCal.getTime();
		}
	}

	/**
	 * Indexed by DAY_OF_WEEK minus one with Sunday first, because Calendar numbers Sunday as 1.
	 */
	private static String[] daysOfWeek = { "Ne\u010fe\u013ea", "Pondelok", "Utorok", "Streda",
			"\u0160tvrtok", "Piatok", "Sobota" };

	/**
	 * Prefix that Throwable.toString produces for a plain Exception; addExceptionInfoRecursive
	 * strips it.
	 */
	private static final String EXCEPTION_IGNORE = "java.lang.Exception: ";

	/**
	 * Body of the last entry errorLog wrote, used to collapse consecutive duplicates.
	 */
	private static String lastErrorLogged;

	public static final String DECIMAL_POINT = ".";

	public static final String DECIMAL_COMMA = ",";

	/**
	 * Uses the current moment in the default time zone.
	 */
	public static String actualDay() {
		GregorianCalendar cal = new GregorianCalendar();
		return daysOfWeek[cal.get(GregorianCalendar.DAY_OF_WEEK) - 1];
	}

	public static String actualDay(Calendar cal) {
		return daysOfWeek[cal.get(GregorianCalendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * Nulls count as empty, and the separator is added only when both parts are non-empty: ("a", "
	 * and ", "") gives "a", ("a", " and ", "b") gives "a and b". The result is never null.
	 */
	public static String strExt(String str1, String div, String str2) {
		if (str1 == null)
			str1 = "";
		if (div == null)
			div = "";
		if (str2 == null)
			str2 = "";
		if (str1.length() == 0)
			return str2;
		if (str2.length() == 0)
			return str1;
		return str1 + div + str2;
	}

	/**
	 * Returns the last len characters; a string shorter than len comes back whole.
	 */
	public static String strRight(String str, int len) {
		if (str == null)
			return null;
		if (str.length() < len)
			return str;
		return str.substring(str.length() - len);
	}

	/**
	 * Returns the first len characters; a string shorter than len comes back whole.
	 */
	public static String strLeft(String str, int len) {
		if (str == null)
			return null;
		if (str.length() < len)
			return str;
		return str.substring(0, len);
	}

	/**
	 * Drops the first len characters: ("abcdef", 2) asks strRight for 4 and gives "cdef".
	 */
	public static String strCut(String str, int len) {
		return strRight(str, str.length() - len);
	}

	/**
	 * Drops the last len characters: ("abcdef", 2) gives "abcd".
	 */
	public static String strCutEnd(String str, int len) {
		return strLeft(str, str.length() - len);
	}

	/**
	 * Fills the caller's array with trimmed tokens and stops once it is full, so text past the
	 * last stored token is dropped. For example, "a,b,c" into two slots gives {"a","b"} and
	 * returns 2, and "a" into three slots gives {"a","",""} and returns 1.
	 */
	public static int strTokenizeTrim(String str, char div, String[] data) {
		if (str == null)
			str = "";
		int count = 0;
		int offset = 0;
		int index;
		while ((index = str.indexOf(div, offset)) >= 0 && count < data.length) {
			data[count++] = str.substring(offset, index).trim();
			offset = index + 1;
		}
		// When slots remain, the tail after the last separator becomes a token and the unused
		// slots are blanked, but the return value counts only filled tokens.
		if (count < data.length) {
			data[count++] = str.substring(offset, str.length()).trim();
			for (int i = count; i < data.length; i++)
				data[i] = "";
		}
		return count;
	}

	/**
	 * Null is allowed, and an IOException from close is ignored.
	 */
	public static void streamCloseSafe(InputStream stream) {
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (IOException e) {
		}
	}

	public static void streamCloseSafe(OutputStream stream) {
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Computes the top-left corner from the current size, so call it after the dialog is sized. A
	 * dialog larger than the screen gets negative coordinates.
	 */
	public static void windowCenter(JDialog frame) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		frame.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}

	public static void windowCenter(JFrame frame) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		frame.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}

	public static void msgError(String text) {
		JOptionPane.showMessageDialog(mainWindow, text, "Chyba",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * A TngException shows only its message; other throwables show toString, which includes the
	 * class name. A period is appended in both cases.
	 */
	public static void msgWarning(Throwable e) {
		if (e == null)
			return;
		String message;
		if (e instanceof TngException)
			message = e.getMessage();
		else
			message = e.toString();
		JOptionPane.showMessageDialog(mainWindow, message + ".", "Pozor",
				JOptionPane.WARNING_MESSAGE);
	}

	public static void msgWarning(String text) {
		JOptionPane.showMessageDialog(mainWindow, text + ".", "Pozor",
				JOptionPane.WARNING_MESSAGE);
	}

	public static void msgOK(String text) {
		JOptionPane.showMessageDialog(mainWindow, text + ".", "OK",
				JOptionPane.INFORMATION_MESSAGE);
	}

	
	public static void msgNovalid(String text) {
		msgNovalid(text, null);
	}

	
	/**
	 * Focus is requested before the modal dialog opens, so the offending field holds focus once
	 * the dialog closes.
	 */
	public static void msgNovalid(String text, Component focus) {
		if (focus != null)
			focus.requestFocus();
		JOptionPane.showMessageDialog(mainWindow, text + ".",
				"Nesprávna hodnota", JOptionPane.WARNING_MESSAGE);
	}

	
	/**
	 * showOptionDialog returns the index of the chosen option. Only the first button (index 0,
	 * equal to YES_OPTION) gives true; the second returns 1 and closing the dialog returns
	 * CLOSED_OPTION, both false.
	 */
	public static boolean msgAsk(String ask) {
		String[] options = new String[] { "Áno", "Nie" };
		int result = JOptionPane.showOptionDialog(mainWindow, ask,
				applicationTitle, JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		return result == JOptionPane.YES_OPTION;
	}

	
	/**
	 * Whitespace-only text counts as empty.
	 */
	public static boolean isEmpty(String value) {
		if (value == null || value.trim().length() == 0)
			return true;
		return false;
	}

	
	/**
	 * True when the value has non-blank text; otherwise it warns and moves focus to the given
	 * component.
	 */
	public static boolean validateEmpty(String value, String text, Component focus) {
		if (!isEmpty(value))
			return true;
		msgNovalid(text, focus);
		return false;
	}

	
	/**
	 * Blank input passes, so the field is optional. Integer.decode also accepts hex and octal
	 * forms: "0x1F" gives 31 and "010" gives 8. Unparsable text keeps the -1 sentinel and fails as
	 * non-positive.
	 */
	public static boolean validateIntPositive(String value, String text,
			Component focus) {
		int number = -1;
		if (isEmpty(value))
			return true;
		try {
			number = Integer.decode(value).intValue();
		} catch (NumberFormatException e) {
		}
		if (number > 0)
			return true;
		msgNovalid(text, focus);
		return false;
	}

	
	/**
	 * Builds uppercase letters only: floor(1000 * random) modulo 26 is added to 65. For example, a
	 * random 0.5 gives 500 % 26 = 6, which is 'G'.
	 */
	public static String randomString(int length) {
		if (length < 1)
			return "";
		StringBuilder builder = new StringBuilder(length);
		int range = 26;
		int offset;
		for (int i = 0; i < length; i++) {
			offset = (int) (1000 * Math.random()) % range;
			builder.append((char) (offset + 65));
		}
		return builder.toString();
	}

	
	/**
	 * Only uppercase digits are accepted; lowercase 'a' to 'f' throws NumberFormatException.
	 */
	public static int hexCharTo(char hex) throws NumberFormatException {
		if (hex >= '0' && hex <= '9')
			return hex - '0';
		if (hex >= 'A' && hex <= 'F')
			return hex - 'A' + 10;
		throw new NumberFormatException();
	}

	
	/**
	 * The first digit is the high nibble: {'3','F'} gives (3 << 4) + 15 = 63.
	 */
	public static int hexCharsToByte(char[] src) throws NumberFormatException {
		int value = hexCharTo(src[0]);
		value = (value << 4) + hexCharTo(src[1]);
		return value;
	}

	
	public static int hexStringToByte(String src) throws NumberFormatException {
		int value = hexCharTo(src.charAt(0));
		value = (value << 4) + hexCharTo(src.charAt(1));
		return value;
	}

	
	/**
	 * Reads eight digits from offset, most significant first. "FFFFFFFF" fills the sign bit and
	 * gives -1, and fewer than eight characters after offset throws
	 * StringIndexOutOfBoundsException.
	 */
	public static int hexStringToDword(String src, int offset) throws NumberFormatException {
		int value = hexCharTo(src.charAt(offset++));
		value = (value << 4) + hexCharTo(src.charAt(offset++));
		value = (value << 4) + hexCharTo(src.charAt(offset++));
		value = (value << 4) + hexCharTo(src.charAt(offset++));
		value = (value << 4) + hexCharTo(src.charAt(offset++));
		value = (value << 4) + hexCharTo(src.charAt(offset++));
		value = (value << 4) + hexCharTo(src.charAt(offset++));
		value = (value << 4) + hexCharTo(src.charAt(offset++));
		return value;
	}

	
	/**
	 * Four digits give a value from 0 to 65535.
	 */
	public static int hexCharsToWord(char[] src) throws NumberFormatException {
		int value = hexCharTo(src[0]);
		value = (value << 4) + hexCharTo(src[1]);
		value = (value << 4) + hexCharTo(src[2]);
		value = (value << 4) + hexCharTo(src[3]);
		return value;
	}

	
	public static int hexCharsToDword(char[] src, int offset) throws NumberFormatException {
		int value = hexCharTo(src[offset++]);
		value = (value << 4) + hexCharTo(src[offset++]);
		value = (value << 4) + hexCharTo(src[offset++]);
		value = (value << 4) + hexCharTo(src[offset++]);
		value = (value << 4) + hexCharTo(src[offset++]);
		value = (value << 4) + hexCharTo(src[offset++]);
		value = (value << 4) + hexCharTo(src[offset++]);
		value = (value << 4) + hexCharTo(src[offset++]);
		return value;
	}

	
	/**
	 * Masks to the low nibble, so any int yields one digit: 0x1A gives 'A'.
	 */
	public static char hexCharFrom(int value) {
		value &= 0xF;
		if (value <= 9)
			return (char) ('0' + value);
		else
			return (char) ('A' + value - 10);
	}

	
	/**
	 * Bits above the low byte are ignored: 0x1AB writes 'A' and 'B'.
	 */
	public static void hexCharsFromByte(int value, char[] dest) {
		dest[0] = hexCharFrom(value >>> 4);
		dest[1] = hexCharFrom(value >>> 0);
	}

	
	public static void hexCharsFromWord(int value, char[] dest) {
		dest[0] = hexCharFrom(value >>> 12);
		dest[1] = hexCharFrom(value >>> 8);
		dest[2] = hexCharFrom(value >>> 4);
		dest[3] = hexCharFrom(value >>> 0);
	}

	
	/**
	 * Writes eight digits at offset through offset + 7, most significant first. The unsigned
	 * shifts print negatives in full, so -1 gives "FFFFFFFF".
	 */
	public static void hexCharsFromDword(int value, char[] dest, int offset) {
		dest[offset++] = hexCharFrom(value >>> 28);
		dest[offset++] = hexCharFrom(value >>> 24);
		dest[offset++] = hexCharFrom(value >>> 20);
		dest[offset++] = hexCharFrom(value >>> 16);
		dest[offset++] = hexCharFrom(value >>> 12);
		dest[offset++] = hexCharFrom(value >>> 8);
		dest[offset++] = hexCharFrom(value >>> 4);
		dest[offset++] = hexCharFrom(value >>> 0);
	}

	
	/**
	 * Uppercases first, so either case works: "1f" gives 16 * 1 + 15 = 31.
	 */
	public static int hex2decimal(String s) {
		String digits = "0123456789ABCDEF";
		s = s.toUpperCase();
		int val = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int d = digits.indexOf(c);
			val = 16 * val + d;
		}
		return val;
	}

	
	/**
	 * Empty input yields "", so callers can append the result to a query unconditionally.
	 */
	public static String where1(String flt1) {
		if (flt1 == null || flt1.length() == 0)
			return "";
		return "\nWHERE " + flt1;
	}

	
	/**
	 * Joins the non-empty filters with AND: ("a=1", null) gives "\nWHERE a=1".
	 */
	public static String where2(String flt1, String flt2) {
		String filter = strExt(flt1, " and ", flt2);
		if (filter.length() == 0)
			return "";
		return "\nWHERE " + filter;
	}

	
	/**
	 * Folding through strExt skips empty filters in any position.
	 */
	public static String where3(String flt1, String flt2, String flt3) {
		String filter = strExt(flt1, " and ", flt2);
		filter = strExt(filter, " and ", flt3);
		if (filter.length() == 0)
			return "";
		return "\nWHERE " + filter;
	}

	
	public static String strPadLeft(String str, int len) {
		return strPadLeft(str, len, ' ');
	}

	
	/**
	 * Keeps the text at the left and appends pad characters up to len: ("ab", 4, '*') gives
	 * "ab**". Longer text is returned unchanged, not truncated.
	 */
	public static String strPadLeft(String str, int len, char padChar) {
		if (str == null)
			str = "";
		int length = str.length();
		if (length >= len)
			return str;
		StringBuffer buff = new StringBuffer(len);
		buff.append(str);
		int count = len - length;
		for (int i = 0; i < count; i++)
			buff.append(padChar);
		return buff.toString();
	}

	
	public static String strPadRight(String str, int len) {
		return strPadRight(str, len, ' ');
	}

	
	/**
	 * Puts the padding before the text: ("ab", 4, '*') gives "**ab".
	 */
	public static String strPadRight(String str, int len, char padChar) {
		if (str == null)
			str = "";
		int length = str.length();
		if (length >= len)
			return str;
		StringBuffer buff = new StringBuffer(len);
		int count = len - length;
		for (int i = 0; i < count; i++)
			buff.append(padChar);
		buff.append(str);
		return buff.toString();
	}

	
	public static String strPadCenter(String str, int len) {
		return strPadCenter(str, len, ' ');
	}

	
	/**
	 * The left pad is half the shortfall rounded down, and the rest goes right: ("ab", 5) has a
	 * shortfall of 3, giving one space, "ab", then two spaces.
	 */
	public static String strPadCenter(String str, int len, char padChar) {
		if (str == null)
			str = "";
		int length = str.length();
		if (length >= len)
			return str;
		length = (len - length) >> 1;
		StringBuffer buff = new StringBuffer(len);
		int i;
		for (i = 0; i < length; i++)
			buff.append(padChar);
		buff.append(str);
		for (i = buff.length(); i < len; i++)
			buff.append(padChar);
		return buff.toString();
	}

	
	public static boolean confirmExit() {
		return TngUtilities.msgAsk("Naozaj si prajete ukon\u010di\u0165 pr\u00e1cu s programom?");
	}

	
	/**
	 * Replaces the component's default traversal sets: Enter or Tab moves focus forward, and the
	 * Shift variants move it backward.
	 */
	public static void setTabKeys(Component comp) {
		Set forwardKeys = new HashSet();
		forwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		forwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
		comp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				forwardKeys);
		Set backwardKeys = new HashSet();
		backwardKeys
				.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_MASK));
		backwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK));
		comp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				backwardKeys);
	}

	/**
	 * An empty subpath throws StringIndexOutOfBoundsException at charAt(0).
	 */
	static File getFileAppFull(String subpath) {
		if (subpath.charAt(0) == '\\')
			return new File(subpath);
		if (subpath.charAt(0) == '/')
			return new File(subpath);
		if (subpath.length() > 1 && subpath.charAt(1) == ':')
			return new File(subpath);
		File f = new File(subpath);
		return f;
	}

	
	/**
	 * Clears the buffer, then appends bytes until a CR or LF. Each byte is cast to char, so
	 * multi-byte text is not decoded. Returns false only when no byte was read. With CRLF endings,
	 * "ab\r\ncd" reads as "ab", then "", then "cd".
	 */
	public static boolean readNextLine(InputStream stream, StringBuffer line)
			throws IOException {
		line.setLength(0);
		int ch;
		boolean eof = true;
		while ((ch = stream.read()) >= 0) {
			eof = false;
			if (ch == '\n' || ch == '\r')
				break;
			line.append((char) ch);
		}
		return !eof;
	}

	
	/**
	 * Setting DATE beyond the month relies on the lenient calendar to carry over: the 30th plus 5
	 * in a 30-day month becomes the 5th of the next month. The result is zero-padded
	 * day.month.year.
	 */
	public static String actualDate(int plusDays) {
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + plusDays);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		String aktualnyDatum = "";
		if (day < 10)
			aktualnyDatum += "0";
		aktualnyDatum += day + ".";
		if (month < 10)
			aktualnyDatum += "0";
		aktualnyDatum += month + "." + "" + year;
		return aktualnyDatum;
	}

	
	public static String actualDate() {
		return actualDate(0);
	}

	
	/**
	 * Gives 24-hour HH:mm:ss with each field zero-padded.
	 */
	public static String actualTime() {
		Calendar cal = new GregorianCalendar();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minutes = cal.get(Calendar.MINUTE);
		int seconds = cal.get(Calendar.SECOND);
		String aktualnyCas = "";
		if (hour < 10)
			aktualnyCas += "0";
		aktualnyCas += hour + ":";
		if (minutes < 10)
			aktualnyCas += "0";
		aktualnyCas += minutes + ":";
		if (seconds < 10)
			aktualnyCas += "0";
		aktualnyCas += seconds;
		return aktualnyCas;
	}

	
	/**
	 * Splits into hours and minutes, each padded to two digits, and drops the sign. 125 gives
	 * "02:05". Because Java division truncates toward zero, -125 gives -2 and -5, which also print
	 * as "02:05". 6000 gives "100:00".
	 */
	public static String minutyNaHodiny(int minuty) {
		String minutyNaHodiny = "";
		minutyNaHodiny += ((minuty / 60 < 10 && minuty / 60 > -10) ? ("0" + Math
				.abs(minuty / 60)) : ("" + Math.abs(minuty / 60))) + ":"
				+ ((minuty % 60 < 10 && minuty % 60 > -10) ? ("0" + Math
				.abs(minuty % 60)) : ("" + Math.abs(minuty % 60)));
		return minutyNaHodiny;
	}

	
	/**
	 * Expects two-digit hours, a separator at index 2, then two-digit minutes: "02:05" gives 125.
	 * Null or empty text gives 0, and shorter text throws.
	 */
	public static int hodinyNaMinuty(String hodina) {
		int hodinyNaMinuty = 0;
		if (hodina == null || hodina.equals(""))
			return 0;
		hodinyNaMinuty = (Integer.parseInt(hodina.substring(0, 2)) * 60 + Integer
				.parseInt(hodina.substring(3, 5)));
		return hodinyNaMinuty;
	}

	
	/**
	 * Scales by 100, rounds with Math.round, scales back, then pads to two decimals: 1.5f gives
	 * 150, then 1.5, then "1.50".
	 */
	public static String round(Float d) {
		long factor = (long) Math.pow(10, 2);
		double val = d.doubleValue() * factor;
		long tmp = Math.round(val);
		double doub = (double) tmp / factor;
		String s = String.valueOf(doub);
		int pos = s.indexOf(".");
		if (pos == -1)
			s = s + ".00";
		else {
			int p = s.length() - pos - 1;
			for (int i = p; i < 2; i++)
				s = s + "0";
		}
		return s;
	}

	
	public static String round(int d) {
		long factor = (long) Math.pow(10, 2);
		double val = d * factor;
		long tmp = Math.round(val);
		double doub = (double) tmp / factor;
		String s = String.valueOf(doub);
		int pos = s.indexOf(".");
		if (pos == -1)
			s = s + ".00";
		else {
			int p = s.length() - pos - 1;
			for (int i = 0; i < p; i++)
				s = s + "0";
		}
		return s;
	}

	/**
	 * Reads dd.MM.yyyy by fixed positions and subtracts one from the month, because Calendar
	 * months start at zero. Any failure returns a calendar set to the current moment.
	 */
	static GregorianCalendar stringToDate(String dateS) {
		try {
			int year = Integer.parseInt(dateS.substring(6, 10));
			int mesiac = Integer.parseInt(dateS.substring(3, 5));
			int day = Integer.parseInt(dateS.substring(0, 2));
			return new GregorianCalendar(year, mesiac - 1, day);
		} catch (Exception e) {
			return new GregorianCalendar();
		}
	}

	/**
	 * Creates a new Robot on each call; if Robot creation throws AWTException, no key is sent.
	 */
	public static void simulateKey(int keycode) {
		try {
			Robot r = new Robot();
			r.keyPress(keycode);
			r.keyRelease(keycode);
		} catch (AWTException e) {
		}
	}

	
	public static void textShow(String title, String text) {
		if (text == null)
			return;
		TngPanelText panel = new TngPanelText();
		panel.setTitle(title);
		panel.setData(text);
		TngDlg.runModal(panel);
	}

	
	public static void exceptionShow(Throwable e) {
		exceptionShow(null, e);
	}

	
	/**
	 * A TngException is treated as an expected message and shown as a warning without logging. Any
	 * other throwable is logged before the detail dialog opens.
	 */
	public static void exceptionShow(String title, Throwable e) {
		if (e == null)
			return;
		if (e instanceof TngException) {
			msgWarning(e.getMessage());
			return;
		}
		exceptionLog(e);
		TngPanelException p = new TngPanelException();
		p.setData(title, e);
		TngDlg.runModal(p);
	}

	
	/**
	 * Uses no parent window, so it also works before mainWindow is set; the exception is logged
	 * before the dialog shows.
	 */
	public static void msgErrorSys(Throwable e) {
		exceptionLog(e);
		JOptionPane.showMessageDialog(null, e.toString(), "Chyba",
				JOptionPane.ERROR_MESSAGE);
	}

	
	/**
	 * Produces one line per cause, outermost first.
	 */
	public static String exceptionText(Throwable e) {
		StringBuilder builder = new StringBuilder();
		addExceptionInfoRecursive(builder, e, 0);
		return builder.toString();
	}

	private static void addExceptionInfoRecursive(StringBuilder appendTo,
			Throwable e, int level) {
		// The depth cap stops very deep or cyclic cause chains: at most 51 throwables are printed,
		// then an ellipsis marker.
		if (level > 50) {
			appendTo.append("\n...");
			return;
		}
		// "java.lang.Exception: disk full" becomes "disk full"; subclasses keep their class name.
		String text = e.toString().trim();
		if (text.startsWith(EXCEPTION_IGNORE))
			text = text.substring(EXCEPTION_IGNORE.length());
		appendTo.append(text);
		if (e.getCause() != null) {
			appendTo.append('\n');
			addExceptionInfoRecursive(appendTo, e.getCause(), ++level);
		}
	}

	
	public static void exceptionLog(Throwable e) {
		errorLog(exceptionDetails(e));
	}

	
	/**
	 * Returns the printStackTrace output, which includes the cause chain; null gives null.
	 */
	public static String exceptionDetails(Throwable e) {
		if (e == null)
			return null;
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	
	/**
	 * An entry is the timestamp, then applicationFull if set, then the text. A body equal to the
	 * previous one is written as " -||-" instead. Each entry goes to stderr and is appended to the
	 * exceptionLog file.
	 */
	public static void errorLog(String text) {
		if (text == null)
			return;
		String message = "";
		if (applicationFull != null)
			message += " " + applicationFull;
		message += "\n" + text + "\n";
		// The comparison happens before the timestamp is prepended, so identical errors at
		// different times still collapse.
		if (message.equals(lastErrorLogged))
			message = " -||-";
		else
			lastErrorLogged = message;
		message = dateTimeToStr(new Date()) + message;
		System.err.println(message);
		strAppendToFileSilent(exceptionLog, message);
	}

	
	/**
	 * Opens the file in append mode and creates missing parent folders, returning silently if that
	 * fails. Any error is printed to stderr, never thrown.
	 */
	public static void strAppendToFileSilent(String fileName, String textToWrite) {
		PrintStream s = null;
		try {
			File file = new File(fileName);
			File path = file.getParentFile();
			if (path != null) {
				if (!path.isDirectory())
					if (!path.mkdirs())
						return;
			}
			s = new PrintStream(new FileOutputStream(file, true));
			s.println(textToWrite);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (s != null)
				s.close();
		}
	}

	
	/**
	 * With append false the file is truncated. Failures are rethrown as a plain Exception that
	 * carries the file name and the cause text.
	 */
	public static void printToFile(String fileName, boolean append, String textToWrite)
			throws Exception {
		try {
			FileOutputStream fout = new FileOutputStream(fileName, append);
			new PrintStream(fout).println(textToWrite);
			fout.close();
		} catch (Exception e) {
			throw new Exception("Chyba pri zápise do súboru " + fileName + "\n"
					+ e.toString());
		}
	}

	
	/**
	 * Null is ignored; pair it with waitCursorOff.
	 */
	public static void waitCursorOn(Component c) {
		if (c != null)
			c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	
	public static void waitCursorOff(Component c) {
		if (c != null)
			c.setCursor(Cursor.getDefaultCursor());
	}

	
	/**
	 * Matching ignores case, and the first match wins. A bare name returns "", and a "name=value"
	 * argument returns the text after '='. For example, with args {"DEBUG", "port=8080"}, "Port"
	 * gives "8080" and "debug" gives "". A null or empty name, or null args, gives defValue.
	 */
	public static String getArgumentString(String name, String defValue) {
		if (applicationArgs == null || name == null || name.length() == 0)
			return defValue;
		String nameStart = name + "=";
		for (int i = 0; i < applicationArgs.length; i++) {
			String arg = applicationArgs[i];
			if (name.equalsIgnoreCase(arg))
				return "";
			if (nameStart.equalsIgnoreCase(strLeft(arg, nameStart.length())))
				return arg.substring(nameStart.length());
		}
		return defValue;
	}

	
	/**
	 * A bare flag yields "", which strToInt maps to defValue, as it does non-numeric text.
	 */
	public static int getArgumentInteger(String name, int defValue) {
		String text = getArgumentString(name, null);
		return strToInt(text, defValue);
	}

	
	/**
	 * Null, empty or unparsable text returns defValue.
	 */
	public static int strToInt(String value, int defValue) {
		if (value == null || value.length() == 0)
			return defValue;
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return defValue;
		}
	}

	
	/**
	 * True when the time of day in the default zone is not midnight. Milliseconds are ignored, so
	 * half a second past midnight counts as date-only.
	 */
	public static boolean isDateTime(Date date) {
		synchronized (fastCal) {
			fastCal.setTime(date);
			int hour = fastCal.get(Calendar.HOUR_OF_DAY);
			int minute = fastCal.get(Calendar.MINUTE);
			int second = fastCal.get(Calendar.SECOND);
			return hour != 0 || minute != 0 || second != 0;
		}
	}

	
	/**
	 * Moves to day 1 and keeps the time of day.
	 */
	public static Date dateMonthBegin(Date date) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	
	/**
	 * getActualMaximum gives 28 to 31 depending on the month and leap year; the time of day is
	 * kept.
	 */
	public static Date dateMonthEnd(Date date) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, lastDay);
		return cal.getTime();
	}

	
	/**
	 * Works like the Date overload, on millis in the default zone.
	 */
	public static long dateMonthBegin(long milis) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(milis);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTimeInMillis();
	}

	
	public static long dateMonthEnd(long milis) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(milis);
		int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, lastDay);
		return cal.getTimeInMillis();
	}

	public static int strCharCount(String str, char div) {
		if (str == null)
			return 0;
		int count = 0;
		int length = str.length();
		for (int i = 0; i < length; i++) {
			if (str.charAt(i) == div)
				++count;
		}
		return count;
	}

	/**
	 * The array is sized to the separator count plus one, so empty tokens are kept: "a,,b" gives
	 * {"a","","b"} and "a," gives {"a",""}. Tokens are not trimmed, and null gives null.
	 */
	public static String[] strTokenize(String str, char div) {
		if (str == null)
			return null;
		int count = strCharCount(str, div);
		String[] items = new String[count + 1];
		if (count == 0) {
			items[0] = str;
			return items;
		}
		int length = str.length();
		int offset = 0;
		int index = 0;
		for (int i = 0; i < length && count > 0; i++) {
			if (str.charAt(i) == div) {
				items[index++] = str.substring(offset, i);
				offset = i + 1;
				count--;
			}
		}
		items[index] = str.substring(offset);
		return items;
	}

	
	public static String integerToString(Integer number) {
		if (number == null)
			return null;
		return number.toString();
	}

	
	/**
	 * Keeps the scale and swaps the decimal point for a comma; BigDecimal.toString can use
	 * exponent notation, for example 1E+3.
	 */
	public static String numberToString(BigDecimal number) {
		if (number == null)
			return null;
		return number.toString().replace(".", ",");
	}

	
	/**
	 * A negative decimals value skips rounding. Rounding is half-up: (2.345, 2) gives "2,35". With
	 * decimals 0 the text has no point to replace.
	 */
	public static String numberToString(BigDecimal number, int decimals) {
		if (number == null)
			return null;
		if (decimals >= 0)
			number = number.setScale(decimals, BigDecimal.ROUND_HALF_UP);
		String text = number.toString();
		if (decimals != 0)
			text = text.replace(".", ",");
		return text;
	}

	
	/**
	 * Accepts a comma or a point as the decimal mark: "1,5" gives 1.5. Text that still fails after
	 * the swap, such as "1.234,5", gives null.
	 */
	public static BigDecimal stringToNumber(String text) {
		if (text == null)
			return null;
		try {
			return new BigDecimal(text.replace(",", "."));
		} catch (Exception e) {
			return null;
		}
	}

	
	/**
	 * Maps null to "" and leaves other text unchanged.
	 */
	public static String nullToEmpty(String value) {
		if (value == null)
			return "";
		return value;
	}

	
	/**
	 * Maps "" to null; whitespace-only text is kept.
	 */
	public static String emptyToNull(String value) {
		if (value != null && value.length() == 0)
			return null;
		return value;
	}

	
	/**
	 * Rearranges dd.MM.yyyy into yyyy-MM-dd and wraps it with the time in a timestamp literal; the
	 * time text is inserted as given.
	 */
	public static String getTimestamp(String date, String time) {
		return "timestamp'" + date.substring(6, 10) + "-" + date.substring(3, 5) + "-"
				+ date.substring(0, 2) + " " + time + ".0'";
	}

	
	/**
	 * Uses midnight as the time.
	 */
	public static String getTimestamp(String date) {
		return getTimestamp(date, "00:00:00");
	}
}
