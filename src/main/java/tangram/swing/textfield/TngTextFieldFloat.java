/*
 * A right-aligned float field whose text is filtered to digits, points and commas, with points
 * stored as commas. getFloat and getError turn each comma back into a point before parsing, and
 * round reads its number through getFloat. getFloat falls back to zero, while getError reports
 * unparsable text and values outside minValue to maxValue.
 */
package tangram.swing.textfield;

import javax.swing.JTextField;

import tangram.swing.TngValidation;

/**
 * Zavisla pomocna trieda pre cisla
 *
 */
public class TngTextFieldFloat extends TngTextField implements TngValidation {

    private static float MAX = Float.MAX_VALUE;
    private static float MIN = -3.4028234663852885981170418348452e38f;
    private float maxValue = MAX;
    private float minValue = -MAX;
    private int digitsCountWhole = 8;
    private int digitsCountDecimal = 2;
    private float value = 0;

    /**
     * Default constructor
     */
    public TngTextFieldFloat() {
        // Replaces the inherited filter with one that has no length limit and no minus, so
        // negative numbers cannot be typed.
        setDocument(new TngTextFieldFilter(TngTextFieldFilter.FLOAT));
        setHorizontalAlignment(JTextField.RIGHT);
    }

    /**
     * Nastavi float value
     *
     * @param floatValue
     */
    public void setFloat(Object floatValue) {

        try {
            if (floatValue == null) {
                floatValue = 0.0f;
            }
            value = Float.parseFloat(floatValue.toString());
        } catch (Exception e) {
        }

        // The text comes from the argument's string form and passes through the filter: 2.5
        // becomes 2,5, and a string with a minus or an exponent is refused, leaving the field
        // empty.
        super.setText(String.valueOf(floatValue));

    }

    /**
     * Vrati float hodnotu
     */
    public Float getFloat() {
        try {
            // The filter stores a decimal point as a comma.
            return Float.parseFloat(getText().replace(',', '.'));
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * Nastavi minimalnu hodnotu
     *
     * @param value
     */
    public void setMinValue(float value) {
        minValue = value;
    }

    /**
     * Vrati minimalnu hodnotu
     */
    public float getMinValue() {
        return minValue;
    }

    /**
     * Nastavi maximalnu hodnotu
     *
     * @param value
     */
    public void setMaxValue(float value) {
        maxValue = value;
    }

    /**
     * vrati maximalnu hodnotu
     */
    public float getMaxValue() {
        return maxValue;
    }

    public void setDigitsCountWhole(int wholeNumberDigitsCount) {
        digitsCountWhole = wholeNumberDigitsCount;
    }

    public int getDigitsCountWhole() {
        return digitsCountWhole;
    }

    public void setDigitsCountDecimal(int decimalNumberDigitsCount) {
        digitsCountDecimal = decimalNumberDigitsCount;
    }

    public int getDigitsCountDecimal() {
        return digitsCountDecimal;
    }

    public double round() {
        long factor = (long) Math.pow(10, getDigitsCountDecimal());
        // getFloat returns a float, so this product is computed in float. With two decimal digits,
        // text 2,346 gives 234.6, rounded to 235, returned as 2.35.
        double val = getFloat() * factor;
        long tmp = Math.round(val);
        return (double) tmp / factor;
    }

    /**
     * Skontroluje hodnotu
     */
    public String getError() {
        String error = super.getError();
        if (error != null) {
            return error;
        }

        String h = getText();
        if (h.length() == 0) {
            // An empty field passes; the inherited check has already handled a non-nullable one.
            return null;
        }

        try {
            float typedValue = Float.parseFloat(h.replace(',', '.'));
            if ((typedValue > maxValue) || (typedValue < minValue)) {
                // With bounds 0 and 10, text 12,5 parses as 12.5 and gives Hodnota mimo rozsah
                // <0.0 ... 10.0>.
                error = "Hodnota mimo rozsah <" + minValue + " ... " + maxValue + ">.";
            }
        } catch (Exception ex) {
            // Text such as a lone comma fails parsing and lands here.
            error = "Hodnota nie je číslo.";
        }
        return error;
    }
}
