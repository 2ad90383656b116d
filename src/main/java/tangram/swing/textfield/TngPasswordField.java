/*
 * A password field with the same focus-loss validation as the other fields. Focus gain paints the
 * focus colour and selects everything. Focus loss calls getError(true), which shows a red
 * background with an error tooltip or restores white and the plain tooltip. The only check, read
 * through getPass, is that a non-nullable field is not empty.
 */
package tangram.swing.textfield;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;

import tangram.swing.TngValidation;

/**
 * Text field for passwords
 *
 */
public class TngPasswordField extends JPasswordField implements TngValidation {

    public static final Color BG_VALUE_OK_NULL = Color.WHITE;
    public static final Color BG_VALUE_NOT_OK = Color.decode("#ffC0C0");
    public static final Color BG_VALUE_FOCUS = new Color(198, 226, 255);
    private boolean nullable = true;
    protected String toolTip;

    public TngPasswordField() {
        this.addListeners();
    }

    @Override
    public int getHeight() {
        return super.getHeight();
    }

    protected void addListeners() {
        addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                setBackground(TngPasswordField.BG_VALUE_FOCUS);
                // Selecting all lets the next keystroke replace the whole password.
                selectAll();
            }

            @Override
            public void focusLost(FocusEvent e) {
                getError(true);
            }
        });

        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                int key = evt.getKeyCode();

                if (key == KeyEvent.VK_ENTER) {
                    // Enter moves focus on, which fires focusLost and so validates.
                    transferFocus();
                }
            }
        });
    }

    public String getPass() {
        // Builds a String from the char array returned by getPassword.
        return String.valueOf(getPassword());
    }

    protected boolean isEmpty() {
        return getPass().equals("");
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
            // The caller's tooltip, if any, goes above the message, which is shown bold and red.
            h = "<html>"+(toolTip == null?"":toolTip+"<br>")+error+"</html>";
        }
        super.setToolTipText(h);
    }
    
    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public boolean isNullable() {
        return nullable;
    }

    @Override
    public String getError(boolean revalidate) {

        String error = getError();

        // With revalidate false nothing visible changes; the check's result is just returned.
        if (!revalidate) {
            return error;
        }

        if (error != null) {
            setBackground(BG_VALUE_NOT_OK);
            setToolTipTextWithError(error);
        } else {
            setBackground(BG_VALUE_OK_NULL);
            setToolTipText(toolTip);
        }
        return error;
    }

    public String getError() {
        // Fails only when the field is non-nullable and holds no characters.
        if (!isNullable() && getPass().equals("")) {
            return "Položka nesmie byť prázdna.";
        }
        return null;
    }
}
