/*
 * A right-aligned formatted text field that checks itself when focus leaves it. Focus gain paints
 * the light-blue focus colour. Focus loss calls getError(true), which runs getError() and then
 * shows either a red background with an HTML error tooltip or a white background with the caller's
 * plain tooltip. setToolTipText keeps the caller's text in toolTip so the error tooltip can put it
 * above the message. Only the int constructors, including the no-argument one, install the
 * length-limited document, the listeners and right alignment; the NumberFormat constructor sets
 * only the preferred size.
 */
package tangram.swing.textfield;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import tangram.swing.TngValidation;

public class TngFormattedTextField extends JFormattedTextField implements TngValidation {

    public static final Color BG_VALUE_OK_NULL = Color.WHITE;
    public static final Color BG_VALUE_OK_NOT_NULL = Color.GRAY;
    public static final Color BG_VALUE_NOT_OK = Color.decode("#ffC0C0");
    public static final Color BG_VALUE_FOCUS = new Color(198, 226, 255);
    /**
     * When false, getError reports an empty text as an error.
     */
    private boolean nullable = true;
    /**
     * Handed to the document filter at construction; setMaxLength later changes only this field,
     * not the limit of the filter already installed.
     */
    protected int maxLength;
    protected String toolTip;
    protected String numberPressed;

    public TngFormattedTextField() {
        // -1 means no length limit, because the filter applies maxLength only when it is positive.
        this(-1);
    }

    public TngFormattedTextField(int maxLength) {
        this.maxLength = maxLength;
        setDocument(new TngTextFieldFilter(maxLength));
        addListeners();
        setHorizontalAlignment(JTextField.RIGHT);
        setPreferredSize(new Dimension(10, 20));
    }

    public TngFormattedTextField(NumberFormat nf) {
        super(nf);
        setPreferredSize(new Dimension(10, 20));
    }

    protected void addListeners() {
        addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                setBackground(TngFormattedTextField.BG_VALUE_FOCUS);
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Validation also repaints the background, which replaces the focus colour.
                getError(true);
            }
        });

        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    linkOpen();
                }
            }
        });

        this.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                int key = evt.getKeyCode();

                if (key == KeyEvent.VK_ENTER) {
                    // Moving focus on Enter triggers focusLost, so Enter also validates.
                    transferFocus();
                }
            }
        });
    }

    private void linkOpen() {
        postActionEvent();
    }

    protected void empty() {
        setValue(null);
    }

    protected boolean isEmpty() {
        // Emptiness here is judged by the committed value, not by the text.
        if (getValue() == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setToolTipText(String text) {
        toolTip = text;
        super.setToolTipText(text);
    }

    protected void setToolTipTextWithError(String error) {
        String h = null;

        if ((toolTip != null) || (error != null)) {
            if (error != null) {
                error = "<div color=RED><b>" + error + "</b></div>";
            }
            // The caller's tooltip, if any, comes first, then a line break, then the message in
            // bold red, all wrapped as HTML.
            h = "<html>" + (toolTip == null ? "" : toolTip + "<br>") + error + "</html>";
        }
        super.setToolTipText(h);
    }

    /**
     * Nastavi, ci moze byt polozka prazdna.
     */
    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public boolean isNullable() {
        return nullable;
    }

    /**
     * Nastavi maximalnu hodnotu dlzky.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Vrati maximalnu hodnotu dlzky.
     */
    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public String getError(boolean revalidate) {

        String error = getError();

        // Without revalidate the result is returned with no change to colour or tooltip.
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

    /**
     * Skontroluje obsah poloziek. Te moze byt null, ak sa nastavi ako
     * nullable.
     */
    public String getError() {
        // Only an exactly empty text fails; spaces count as content.
        if (!isNullable() && getText().equals("")) {
            return "Položka nesmie byť prázdna.";
        }
        return null;
    }

}
