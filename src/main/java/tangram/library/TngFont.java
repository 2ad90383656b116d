/*
 * Holds a font with optional foreground and background colors and converts them to and from text
 * of the form name/styleSize;r,g,b;r,g,b. fromString resets all three fields, splits the text on
 * semicolons and parses each part with fontFromString and colorFromString. Those two return null
 * on bad input instead of throwing, and fromString turns a failed non-empty part into an
 * exception. toString writes the same layout back, for example Arial/B12;255,0,0.
 */
package tangram.library;

import java.awt.Color;
import java.awt.Font;

// **********************************************************************************************
// TngFont
// **********************************************************************************************

public class TngFont {
	public Font font;
	public Color foreGround;
	public Color backGround;

	// konstruktory
	// **********************************************************************************************

	public static TngFont createFromString(String str) throws Exception {
		TngFont font=new TngFont();
		font.fromString(str);
		return font;
	}
	
	public void fromString(String str) throws Exception {
		font=null;
		foreGround=null;
		backGround=null;
		// Null or empty text leaves all three fields null, which means no font and no colors.
		if (str==null || str.length()==0) return;
		String[] h=new String[3];
		if (TngUtilities.strTokenizeTrim(str,';',h)<1) return;
		font=fontFromString(h[0]);
		foreGround=colorFromString(h[1]);
		backGround=colorFromString(h[2]);
		// An empty part is allowed to stay null, but a non-empty part that did not parse makes the
		// whole string invalid.
		if ((h[0].length()!=0 && font==null) || 
		(h[1].length()!=0 && foreGround==null) ||
		(h[2].length()!=0 && backGround==null)) throw new Exception("Nesprávna syntax fontu: "+str);
	}

	// convert
	// **********************************************************************************************

	@Override
	public String toString() {
		String h="";
		if (font!=null) {
			String style="";
			// PLAIN is zero, so P is written only when no other style bit is set. BOLD and ITALIC
			// together give BI.
			if (font.getStyle()==Font.PLAIN) style+="P";
			if ((font.getStyle()&Font.BOLD)!=0) style+="B";
			if ((font.getStyle()&Font.ITALIC)!=0) style+="I";
			h=font.getName()+"/"+style+font.getSize();
		}
		// With a background but no foreground this writes two semicolons and an empty middle part,
		// which fromString reads back as no foreground.
		if (foreGround!=null || backGround!=null) h+=";";
		if (foreGround!=null) h+=foreGround.getRed()+","+foreGround.getGreen()+","+foreGround.getBlue()+"";
		if (backGround!=null) h+=";"+backGround.getRed()+","+backGround.getGreen()+","+backGround.getBlue()+"";
		return h;
	}

	public Color colorFromString(String str) {
		if (str==null || str.length()==0) return null;
		// Accepts the triple with or without surrounding braces. An opening brace without a
		// closing one is rejected, so "{1,2,3}" and "1,2,3" give the same color.
		if (str.charAt(0)=='{') {
			if (str.charAt(str.length()-1)!='}') return null;
			str=str.substring(1,str.length()-1);
		}
		String[] h=new String[3];
		// Needs exactly three comma-separated parts, each a whole number from 0 to 255. Anything
		// else gives null.
		if (TngUtilities.strTokenizeTrim(str,',',h)!=3) return null;
		try {
			int r=Integer.parseInt(h[0]);
			int g=Integer.parseInt(h[1]);
			int b=Integer.parseInt(h[2]);
			if (r<0 || r>255 || g<0 || g>255 || b<0 || b>255) return null;
			return new Color(r,g,b);
		}
		catch (Exception e) {
			return null;
		}
	}

	public Font fontFromString(String str) {
		if (str==null || str.length()==0) return null;
		String name=null;
		int style=0,size=0;
		int f=str.indexOf('/');
		// The name is everything before the first slash. Without a slash the whole text is read as
		// style letters and size.
		if (f>=0) {
			name=TngUtilities.strLeft(str,f);
			str=TngUtilities.strCut(str,f+1);
		}
		int i;
		for (i=0;i<str.length();i++) {
			char c=str.charAt(i);
			if (c>='0' && c<='9') break;
			if (c=='P')
				style|=Font.PLAIN;
			else if (c=='B')
				style|=Font.BOLD;
			else if (c=='I')
				style|=Font.ITALIC;
			else
				return null;
		}
		str=TngUtilities.strCut(str,i);
		try {
			// The rest must be a positive integer size, so a missing size or a zero size gives
			// null.
			size=Integer.parseInt(str);
			if (size<=0) return null;
		}
		catch (Exception e) {
			return null;
		}
		// A missing or empty name is replaced by a fixed placeholder name rather than rejected.
		if (name==null || name.length()==0) name="bez nazvu";
		return new Font(name,style,size);
	}

}
