/*
 * Small icon-only button with no filled background, held at 20 by 20 pixels, that the Insert key
 * clicks while it has focus.
 */
package tangram.swing.button;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import tangram.swing.Icons;

public class TngButtonCiselnik extends TngButton {

   Icon buttonIcon = Icons.getIcon("ciselnik");

   public TngButtonCiselnik() {
      setIcon(buttonIcon);
      setText("");
      // WHEN_FOCUSED limits Insert to this button, unlike the window-wide keys of the other
      // buttons; it works because TngButton keeps the button focusable.
      registerKeyboardAction(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent actionEvent) {
            doClick();
         }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), JComponent.WHEN_FOCUSED);
      setToolTipText("Zobraziť číselník <INSERT>");
      setContentAreaFilled(false);
      // The 22 by 22 size holds only until a layout manager applies the 20 by 20 preferred,
      // minimum and maximum sizes.
      setSize(new Dimension(22, 22));
      setMinimumSize(new Dimension(20, 20));
      setMaximumSize(new Dimension(20, 20));
      setPreferredSize(new Dimension(20, 20));
   }
}
