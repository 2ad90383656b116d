/*
 * A date field built on TngFormattedTextField that takes input through a mask and validates by
 * strict parsing. Focus gain installs a formatter factory built from this field's own mask. Focus
 * loss goes through the inherited getError(true) into getError(), which calls check(). check()
 * parses the value into date and removes the factory, and the next focus gain puts it back. Delete
 * clears the date, and Insert or a double-click call showCalendar.
 */
package tangram.swing.textfield;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import tangram.swing.TngValidation;

/**
 * Textove pole pre datum
 *
 */
public class TngTextFieldDate extends TngFormattedTextField implements TngValidation {

    /**
     * Static; each constructor replaces it, so it holds the mask of the last field built. Each
     * field installs its own mask.
     */
    public static MaskFormatter maska;
    /**
     * Per-field mask; it stays null if the mask pattern is rejected.
     */
    private MaskFormatter mask;
    public static final String maskFormat = "##.##.####";
    public static final String dateFormat = "dd.MM.yyyy";
    private java.util.Date date = null;
    private String dateForm;
    private String maskForm;

    public TngTextFieldDate() {
        this(maskFormat, dateFormat);
    }

    /**
     * The parameters shadow the static maskFormat and dateFormat, so the formats passed in are the
     * ones used.
     */
    public TngTextFieldDate(String maskFormat, String dateFormat) {


        dateForm = dateFormat;
        maskForm = maskFormat;

        try {
            mask = new MaskFormatter(maskFormat);
            // With commit on valid edit, the value follows each complete valid edit without
            // waiting for Enter or focus loss.
            mask.setCommitsOnValidEdit(true);
            maska = mask;
        } catch (Exception e) {
        }
    }

    public void setDate(Date date) {

        this.date = date;

        String dateString = null;
        DateFormat dateFormater = new SimpleDateFormat(dateForm);
        dateFormater.setLenient(false);
        try {
            dateString = dateFormater.format(this.date);
        } catch (Exception e) {
            // A date that cannot be formatted, such as null, leaves dateString null, so the
            // field's value is cleared.
            this.date = null;
        }
        setValue(dateString);
    }

    public Date getDate() {
        return date;
    }

    /**
     * Called from the superclass constructor before this class's fields are set; the listeners
     * read field.mask only when an event arrives.
     */
    @Override
    protected void addListeners() {

        super.addListeners();

        addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                setBackground(BG_VALUE_FOCUS);
                TngTextFieldDate field = (TngTextFieldDate) e.getSource();
                field.setFormatterFactory(new DefaultFormatterFactory(field.mask));
            }
        });

        addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (KeyEvent.VK_DELETE == e.getKeyCode()) { // vymaz datum
                    TngTextFieldDate field = (TngTextFieldDate) e.getSource();
                    field.setDate(null);
                    field.setFormatterFactory(new DefaultFormatterFactory(field.mask));
                    e.consume();
                } else if (KeyEvent.VK_INSERT == e.getKeyCode()) {
                    showCalendar();
                }
            }
        });


        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    showCalendar();
                }
            }
        });

    }

    private void showCalendar() {
    }

    public boolean check() {

        DateFormat dateFormater = new SimpleDateFormat(dateForm);
        // Strict parsing rejects a day beyond its month instead of rolling it into the next month.
        dateFormater.setLenient(false);
        try {
            date = dateFormater.parse(getValue().toString());
        } catch (Exception f) {
            date = null;
        }

        // Removing the factory lets the text be cleared below; focus gain installs the mask again.
        setFormatterFactory(null);

        if (date == null) {
            // A blank mask shows spaces where digits go, so the mask with each # replaced by a
            // space counts as empty.
            if ((getText().equals("")) || (getText().equals(maskForm.replace('#', ' ')))) {
                setText("");
                setValue(null);
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getError() {
        String error = super.getError();
        if (error != null) {
            return error;
        }

        if (!check()) {
            error = "Neplatný formát, správny formát je " + dateForm + ".";
        }
        return error;
    }
}
