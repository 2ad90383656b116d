/*
 * A JButton with a raised bevel border, a preferred size of 60 by 24, and no keyboard focus.
 */
package app.swing.button;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public class MenuButton extends JButton {
    public MenuButton() {
        setBorder(BorderFactory.createRaisedBevelBorder());
        setPreferredSize(new Dimension(60,24));
        setFocusable(false);
    }
}
