/*
 * Icon button that the F8 key clicks from anywhere in its window; it sets no text, so only the
 * icon shows.
 */
package tangram.swing.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import tangram.swing.Icons;

public class TngButtonClear extends TngButton {

   Icon buttonIcon = Icons.getIcon("clear");

   public TngButtonClear() {
      setIcon(buttonIcon);
      // The key is bound window-wide, so F8 works whichever component holds focus.
      registerKeyboardAction(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent actionEvent) {
            doClick();
         }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      setToolTipText("Vymazanie výberovej podmienky <F8>");
   }
}
