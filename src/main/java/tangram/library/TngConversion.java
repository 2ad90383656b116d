/*
 * Turns text to plain ASCII by a character lookup. Characters up to '~' pass through unchanged,
 * characters found in the first table become the character at the same index in the second table,
 * and anything else becomes '?'. The string form maps each char in turn and keeps the length, and
 * null stays null.
 */
package tangram.library;

// *******************************************************************************************************
// konverzie
// *******************************************************************************************************

public final class TngConversion {

	// ***************************************************************************************************
	// conversion unicode to ascii
	// ***************************************************************************************************
	
	private static final String unicodeToAsciiA="\u00c1\u00c4\u010c\u010e\u00c9\u011a\u00cb\u00cd\u0139\u013d\u0147\u00d3\u00d4\u00d6\u0154\u0158\u0160\u0164\u00da\u016e\u00dc\u00dd\u017d\u00e1\u00e4\u010d\u010f\u00e9\u011b\u00eb\u00ed\u013a\u013e\u0148\u00f3\u00f4\u00f6\u0155\u0159\u0161\u0165\u00fa\u016f\u00fc\u00fd\u017e";
	/**
	 * Must keep the same length and order as the first table, because lookup uses a shared index.
	 */
	private static final String unicodeToAsciiB="AACDEEEILLNOOORRSTUUUYZaacdeeeillnooorrstuuuyz";
	
	public static String unicodeToAscii(String str) {
		return unicodeToAnyStr(str,unicodeToAsciiA,unicodeToAsciiB);
	}

	public static char unicodeToAscii(char c) {
		return unicodeToAnyChar(c,unicodeToAsciiA,unicodeToAsciiB,'?');
	}

	private static String unicodeToAnyStr(String str,String tblA,String tblB) {
		if (str==null) return null;
		char[] res=new char[str.length()];
		for (int i=0;i<str.length();i++) res[i]=unicodeToAnyChar(str.charAt(i),tblA,tblB,'?');
		return new String(res);
	}

	private static char unicodeToAnyChar(char c,String tblA,String tblB,char unknown) {
		// Every char with code up to '~', control characters included, is returned without a table
		// lookup.
		if (c<='~') return c;
		int f=tblA.indexOf(c);
		if (f<0) return unknown;
		return tblB.charAt(f);
	}

}
