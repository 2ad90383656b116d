package tangram.swing.textfield;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import tangram.swing.TngValidation;

/**
 * Trieda <em>TngTextFieldTime</em> rozširuje funkcionalitu komponenty JFormattedTextField <br>
 * V komponente vstupujú iba čísla a mení sa na čas <br>
 * Ak je čas nesprávny, getError vráti upozornenie. <br>
 * Maska pre čas je "##:##" (24hodinový formát HH:mm)
 */
public class TngTextFieldTime extends TngFormattedTextField implements TngValidation {

	/**
	 * This is static and holds the mask of the most recently constructed field; the focus and
	 * Delete handlers of each field install that field's own mask.
	 */
	public static MaskFormatter maska;
	private MaskFormatter mask;
	public static final String maskFormat = "##:##";
	public static final String timeFormat = "HH:mm";

	private String time;
	private String timeForm;
	private String maskForm;

	public TngTextFieldTime() {
		this(maskFormat, timeFormat);
	}

	public TngTextFieldTime(String maskFormat, String timeFormat) {

		this.timeForm = timeFormat;
		this.maskForm = maskFormat;

		try {
			maska = new MaskFormatter(maskFormat);
			this.mask = maska;
			commitEdit();
		} catch (Exception error) {}
	}

	public void setTime(String time) {
		// The value is shown first so that check() validates it; getTime returns it only when
		// it is valid.
		this.setValue(time);
		if (this.check())
			this.time = time;
		else
			this.setValue(null);
	}

	public String getTime() {
		return this.time;
	}

	/**
	 * Rozšírenie listenerov
	 */
	protected void addListeners() {
		super.addListeners();

		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				setBackground(BG_VALUE_FOCUS);

				TngTextFieldTime field = (TngTextFieldTime)e.getSource();
				// The mask is present only while editing, because check() removes it so an empty
				// field shows no blank pattern.
				field.setFormatterFactory(new DefaultFormatterFactory(field.mask));
			}
		});

		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ke) {
				if (ke.VK_DELETE == ke.getKeyCode()) {
					TngTextFieldTime field = (TngTextFieldTime)ke.getSource();
					field.setTime(null);
					// setTime(null) runs check(), which drops the formatter, so the mask is
					// installed again here.
					field.setFormatterFactory(new DefaultFormatterFactory(field.mask));
				}
			}
		});
	}

	public boolean check() {
		time = null;
		DateFormat dateFormater = new SimpleDateFormat(timeForm);
		dateFormater.setLenient(false);
		try {
			commitEdit();
			time = getText();
			dateFormater.parse(time);
		} catch (Exception f) {
			time = null;
		}
		setFormatterFactory(null);
		// Empty text or the blank mask (such as "  :  ") is valid and clears the field, while
		// partial input is invalid.
		if (time == null)
			if (!this.getText().equals("") && !(this.getText().equals(maskForm.replace('#', ' '))))
				return false;
			else {
				setText("");
				this.setValue(null);
				return true;
			}
		else {
			return true;
		}
	}

	public String getError() {
		String error = super.getError();
		if (error != null)
			return error;

		if (!this.check())
			return "Neplatný čas, správny formát je "+ timeForm +".";

		return error;
	}
}
