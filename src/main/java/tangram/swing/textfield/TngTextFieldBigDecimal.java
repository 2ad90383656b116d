/*
 * A right-aligned numeric field that accepts digits, a decimal separator and a leading minus, and
 * converts between its text and BigDecimal through TngUtilities. setBigDecimal parses any object's
 * string form and writes the formatted number. getBigDecimal reads the text back, with zero as the
 * fallback. getError adds a range check against minValue and maxValue after the inherited
 * emptiness check.
 */
package tangram.swing.textfield;

import java.math.BigDecimal;

import javax.swing.JTextField;

import tangram.library.TngUtilities;
import tangram.swing.TngValidation;

/**
 * Textove pole pre hodnoty typu BigDecimal
 */
public class TngTextFieldBigDecimal extends TngTextField implements TngValidation {

    /**
     * The bounds come from the BigDecimal(double) constructor, so they hold the exact value of the
     * double nearest the literal.
     */
    private static BigDecimal MAX = new BigDecimal(3.4028234663852885981170418348452e38);
    private static BigDecimal MIN = new BigDecimal(-3.4028234663852885981170418348452e38);
    private BigDecimal maxValue = MAX;
    private BigDecimal minValue = MIN;
    private BigDecimal value = null;

    /**
     * Default constructor
     */
    public TngTextFieldBigDecimal() {
        this(-1);
    }

    /**
     * Constructor with maximum length
     * @param maxlength
     */
    public TngTextFieldBigDecimal(int maxlength) {

        TngTextFieldFilter filt = new TngTextFieldFilter(TngTextFieldFilter.FLOAT, maxlength);
        // Must follow creating the FLOAT filter: it appends the minus to that set and enables the
        // leading-minus rule.
        filt.setNegativeAccepted(true);
        setDocument(filt);
        setHorizontalAlignment(JTextField.RIGHT);
    }

    /**
     * Set BigDecimal value
     * @param val
     */
    public void setBigDecimal(Object val) {

        try {
            // A null argument throws here, and the catch clears the text.
            value = new BigDecimal(val.toString());
        } catch (Exception e) {
            super.setText("");
            return;
        }
        super.setText(TngUtilities.numberToString(value));

    }

    /**
     * Vrati hodnotu ako BigDecimal
     */
    public BigDecimal getBigDecimal() {
        try {
            // A null parse result or any exception gives zero; getBigDecimalOrNull tells an empty
            // field apart.
            BigDecimal ret = TngUtilities.stringToNumber(getText());
            if (ret != null) {
                return ret;
            } else {
                return new BigDecimal(0);
            }
        } catch (Exception e) {
            return new BigDecimal(0);
        }
    }

    public BigDecimal getBigDecimalOrNull() {

        if (getText().length() == 0) {
            return null;
        } else {
            return getBigDecimal();
        }

    }

    /**
     * Nastavi minimalnu hodnotu
     *
     * @param value
     */
    public void setMinValue(BigDecimal value) {
        minValue = value;
    }

    /**
     * Vrati minimalnu hodnotu
     */
    public BigDecimal getMinValue() {
        return minValue;
    }

    /**
     * Nastavi maximalnu hodnotu
     *
     * @param value
     */
    public void setMaxValue(BigDecimal value) {
        maxValue = value;
    }

    /**
     * vrati maximalnu hodnotu
     */
    public BigDecimal getMaxValue() {
        return maxValue;
    }

    /**
     * Skontroluje hodnotu.
     */
    public String getError() {
        String error = super.getError();
        if (error != null) {
            return error;
        }

        BigDecimal typedValue = TngUtilities.stringToNumber(getText());
        if (typedValue == null) {
            // No number means no range error here.
            return null;
        }
        try {
            // compareTo ignores scale, so 10.0 equals a bound of 10. With bounds 0 and 100, text
            // 150 gives Hodnota mimo rozsah <0 ... 100>.
            if (typedValue.compareTo(maxValue) > 0 || typedValue.compareTo(minValue) < 0) {
                error = "Hodnota mimo rozsah <" + minValue + " ... " + maxValue + ">.";
            }
        } catch (NumberFormatException ex) {
            error = "Hodnota nie je číslo.";
        }
        return error;
    }
}
