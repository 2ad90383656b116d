/*
 * A single-line text field that validates on focus loss and is the base of the float and
 * BigDecimal fields. Focus gain paints focusBg and selects the text. Focus loss calls
 * getError(true), and because getError() is overridable, a subclass's own checks run through the
 * same path and set the colour and tooltip. Enter moves focus unless
 * enableEnterFocusTransfer(false) was called, and a double-click notifies the field's action
 * listeners.
 */
package tangram.swing.textfield;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import tangram.swing.TngValidation;

/**
 * Zavisla trieda vychadzajuca z JTextField
 */
public class TngTextField extends JTextField implements TngValidation {

    public static final Color BG_VALUE_OK_NULL = Color.WHITE;
    public static final Color BG_VALUE_NOT_OK = Color.decode("#ffC0C0");
    public static final Color BG_VALUE_FOCUS = new Color(198, 226, 255);
    private boolean nullable = true;
    protected String toolTip;
    protected String numberPressed;
    /**
     * Read on each Enter key press, so a change applies at once.
     */
    protected boolean enterFocusTransfer = true;
    /**
     * Focus colour, also kept by getError(true) while the field owns focus.
     */
    protected Color focusBg = TngTextField.BG_VALUE_FOCUS;

    public TngTextField() {
        // -1 disables the length limit.
        this(-1);
    }

    public TngTextField(int maxlength) {
        // The float and BigDecimal subclasses install their own filter after this, replacing this
        // one.
        setDocument(new TngTextFieldFilter(maxlength));
        this.addListeners();
    }

    public void setFocusBg(Color bg) {
        focusBg = bg;
    }

    protected void addListeners() {
        addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                setBackground(focusBg);
                // Selecting all lets typing replace the previous value.
                selectAll();
            }

            @Override
            public void focusLost(FocusEvent e) {
                getError(true);
            }
        });

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    // Double-click notifies the field's action listeners through postActionEvent.
                    linkOpen();
                }
            }
        });

        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                int key = evt.getKeyCode();

                if ((key == KeyEvent.VK_ENTER) && enterFocusTransfer) {
                    transferFocus();
                }
            }
        });
    }

    public void enableEnterFocusTransfer(boolean b){
        enterFocusTransfer = b;
    }

    private void linkOpen() {
        postActionEvent();
    }

    protected void empty() {
        setText("");
    }

    protected boolean isEmpty() {
        // Null text is treated as empty too.
        if ((getText() == null) || (getText().equals(""))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setToolTipText(String text){
        toolTip = text;
        super.setToolTipText(text);
    }

    protected void setToolTipTextWithError(String error){
        String h = null;

        if((toolTip != null) || (error != null)){
            if (error != null) error ="<div color=RED><b>"+error+"</b></div>";
            h = "<html>"+(toolTip == null?"":toolTip+"<br>")+error+"</html>";
        }
        super.setToolTipText(h);
    }

    @Override
    public String getError(boolean revalidate) {

        String error = getError();

        if (!revalidate) {
            return error;
        }

        if (error != null) {
            // If the field still owns focus when validated, the focus colour stays and only the
            // tooltip shows the result.
            setBackground(isFocusOwner() ? focusBg : BG_VALUE_NOT_OK);
            setToolTipTextWithError(error);
        } else {
            setBackground(isFocusOwner() ? focusBg : BG_VALUE_OK_NULL);
            setToolTipText(toolTip);
        }
        return error;
    }

    /**
     * Skontroluje obsah poloziek. Te moze byt null, ak sa nastavi ako
     * nullable.
     */
    public String getError() {
        // Reads the field directly, so an override of isNullable does not affect this check.
        if (!nullable && getText().equals("")) {
            return "Položka nesmie byť prázdna.";
        }
        return null;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public boolean isNullable() {
        return nullable;
    }
}
