/*
 * A PlainDocument that filters every insertion and drops a rejected string whole, leaving the text
 * unchanged. It rejects a string that would push the length past maxLength or that holds a
 * character outside acceptedChars. The modes UPPERCASE_ALL and LOWERCASE_ALL instead convert case
 * and accept anything. For the FLOAT set it stores a decimal point as a comma and allows one
 * comma, and with negativeAccepted it allows a minus only at the start.
 */
package tangram.swing.textfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TngTextFieldFilter extends PlainDocument {

    public final static String LOWERCASE = "abcdefghijklmnopqrstuvwxyz";
    public final static String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public final static String ALPHA = "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public final static String NUMERIC = "0123456789";
    public final static String DECIMAL_POINT = ".";
    public final static String DECIMAL_COMMA = ",";
    public final static String FLOAT = "0123456789.,";
    public final static String ALPHA_NUMERIC = "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789";
    public final static String UPPERCASE_NUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789";
    /**
     * This and LOWERCASE_ALL are mode keys compared with equals, not character sets.
     */
    public final static String UPPERCASE_ALL = "up";
    public final static String LOWERCASE_ALL = "low";

    /**
     * Zero or negative means no length limit.
     */
    protected int maxLength = -1;
    /**
     * Null accepts any character.
     */
    protected String acceptedChars = null;
    protected boolean negativeAccepted = false;

    public TngTextFieldFilter() {
        this(null, -1);
    }

    public TngTextFieldFilter(int l) {
        this(null, l);
    }

    public void setMaxLength(int l) {
        maxLength = l;
    }

    public TngTextFieldFilter(String accepted) {
        this(accepted, -1);
    }

    public TngTextFieldFilter(String accepted, int l) {
        acceptedChars = accepted;
        maxLength = l;
    }

    public void setNegativeAccepted(boolean n) {
        // Takes effect only while acceptedChars is exactly one of these three sets; once true has
        // appended the minus, later calls change nothing.
        if (acceptedChars.equals(TngTextFieldFilter.NUMERIC)
                || acceptedChars.equals(TngTextFieldFilter.FLOAT)
                || acceptedChars.equals(TngTextFieldFilter.ALPHA_NUMERIC)) {
            negativeAccepted = n;
            if (n) {
                acceptedChars = acceptedChars + "-";
            }
        }
    }

    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        } else if ((maxLength > 0) && ((getLength() + str.length()) > maxLength)) {
            return;
        } else if (acceptedChars == null) {
            super.insertString(offset, str, attr);
            return;
        } else if (acceptedChars.equals(UPPERCASE_ALL)) {
            str = str.toUpperCase();
            super.insertString(offset, str, attr);
            return;
        } else if (acceptedChars.equals(LOWERCASE_ALL)) {
            str = str.toLowerCase();
            super.insertString(offset, str, attr);
            return;
        } else if (acceptedChars.equals(UPPERCASE)
                || acceptedChars.equals(UPPERCASE_NUMERIC)) {
            // Conversion happens before the character check, so lowercase typed into an uppercase
            // set is accepted as uppercase.
            str = str.toUpperCase();
        } else if (acceptedChars.equals(LOWERCASE)) {
            str = str.toLowerCase();
        }

        // One disallowed character rejects the whole insertion, such as a paste.
        for (int i = 0; i < str.length(); i++) {
            if (acceptedChars.indexOf(String.valueOf(str.charAt(i))) == -1) {
                return;
            }
        }


        if (acceptedChars.equals(TngTextFieldFilter.FLOAT)
                || (acceptedChars.equals(TngTextFieldFilter.FLOAT + "-") && negativeAccepted)) {
            str = str.replace(TngTextFieldFilter.DECIMAL_POINT, TngTextFieldFilter.DECIMAL_COMMA);
            // With 3,5 already present, a typed point becomes a comma and is refused.
            if (str.indexOf(TngTextFieldFilter.DECIMAL_COMMA) != -1 && (getText(0, getLength()).indexOf(TngTextFieldFilter.DECIMAL_COMMA) != -1)) {
                return;
            }
        }

        if (negativeAccepted && str.indexOf("-") != -1) {
            // A minus is allowed only as the first character of a string inserted at offset 0,
            // and only when the text does not already start with one.
            if (!((str.indexOf("-") == 0) && (offset == 0))
                    || getText(0, getLength()).startsWith("-")) {
                return;
            }
        }

        super.insertString(offset, str, attr);
    }
}
