/*
 * Button with the ok icon that the F2 key clicks from anywhere in its window.
 */
package tangram.swing.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import tangram.swing.Icons;

public class TngButtonOK extends TngButton {

   Icon buttonIcon = Icons.getIcon("ok");

   public TngButtonOK() {
      setIcon(buttonIcon);
      setText("Potvrdiť");
      // WHEN_IN_FOCUSED_WINDOW lets F2 fire even while another component has focus, and doClick
      // shows the press and notifies listeners.
      registerKeyboardAction(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent actionEvent) {
            doClick();
         }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      setToolTipText("Potvrdiť <F2>");
   }
}
