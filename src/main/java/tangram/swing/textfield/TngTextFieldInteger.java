/*
 * Integer entry field: its document is given a filter built from the digit string and a character
 * count, text is parsed to int on read and write, and getError adds range and number checks after
 * the inherited check.
 */
package tangram.swing.textfield;

import tangram.swing.TngValidation;

/**
 * Trieda TngTextFieldInteger rozširuje funkcionalites komponentu JTextField.
 * Vkladać do textiboxu je iba číslo.
 */
public class TngTextFieldInteger extends TngTextField implements TngValidation {
	/**
	 * The bounds default to the full int range, so getError reports no range error until
	 * setMinValue or setMaxValue narrows them.
	 */
	private static int MAX = Integer.MAX_VALUE;
	private static int MIN = Integer.MIN_VALUE;
	private int maxValue = MAX;
	private int minValue = MIN;
	private int value = 0;

	public TngTextFieldInteger(int numOfCh) {
		super();
		setDocument(new TngTextFieldFilter("0123456789", numOfCh));
		setHorizontalAlignment(RIGHT);
	}

	public TngTextFieldInteger() {
		this(-1);
	}

	public void setInteger(Object intValue) {
	// v pripade, ze hodnota nema zadnu hodnotu,
	//  zoberie sa nulova hodnota.
		try {
			if (intValue == null)
				intValue = new Integer(0);

			value = Integer.parseInt(intValue.toString());
		} catch (Exception error) {
			//zobrazi hodnotu u ktorej je nejaka chyba
		}

		// The text is set from intValue as given even when parsing failed, so "abc" is displayed
		// while value keeps its previous number.
		super.setText(String.valueOf(intValue));
	}

	public int getInteger() {
		int temp = 0;

		try {
			// Empty or unparsable text makes getInteger return 0.
			temp = Integer.parseInt(getText());
		} catch (Exception error) {}

		return temp;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public String getError() {
		String error = super.getError();
		if (error != null)
			return error;

		String text = getText();

		// Empty text counts as valid.
		if (text.length() == 0)
			return null;

		try {
			int value = Integer.parseInt(text);
			// With min 1, max 10 and text "12", this yields "Hodnota mimo rozsah <1 ... 10>.".
			if (value > maxValue || value < minValue) {
				error = "Hodnota mimo rozsah <" + minValue + " ... " + maxValue + ">.";
			}
		} catch (NumberFormatException ex) {
			error = "Hodnota nie je číslo.";
		}
		return error;
	}

}
