/*
 * A multi-line text area that shows a cyan background while focused and white after, with no
 * validation. Tab and Shift+Tab move focus instead of inserting a tab.
 */
package tangram.swing.textfield;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

/**
 * Multiline text field
 *
 */
public class TngTextArea extends JTextArea {

    public static final Color BG_VALUE_OK_NULL = Color.WHITE;
    public static final Color BG_VALUE_OK_NOT_NULL = Color.GRAY;
    public static final Color BG_VALUE_NOT_OK = Color.decode("#ffC0C0");
    public static final Color BG_VALUE_FOCUS = Color.decode("#00ffff");

    public TngTextArea() {
        this.addListeners();
    }

    protected void addListeners() {
        addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                setBackground(TngTextArea.BG_VALUE_FOCUS);
            }

            @Override
            public void focusLost(FocusEvent e) {
                // White is restored on every focus loss, whatever the content.
                setBackground(TngTextArea.BG_VALUE_OK_NULL);
            }
        });

        this.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent event) {
                if (event.getKeyChar() == '\t') {
                    // Consuming the event keeps the tab character out of the text.
                    event.consume();
                    // The modifiers must equal Shift alone; Tab with any other modifier
                    // combination moves focus forward.
                    if (event.getModifiers() == InputEvent.SHIFT_MASK) {
                        transferFocusBackward();
                    } else {
                        transferFocus();
                    }
                }
            }
        });
    }
}
