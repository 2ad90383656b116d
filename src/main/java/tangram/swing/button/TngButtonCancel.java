/*
 * Button with the cancel icon that the Escape key clicks from anywhere in its window.
 */
package tangram.swing.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import tangram.swing.Icons;

public class TngButtonCancel extends TngButton {

   Icon buttonIcon = Icons.getIcon("cancel");

   public TngButtonCancel() {
      setIcon(buttonIcon);
      setText("Zrušiť");
      // WHEN_IN_FOCUSED_WINDOW fires Escape even while another component has focus, and doClick
      // runs the same listeners as a mouse press.
      registerKeyboardAction(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent actionEvent) {
            doClick();
         }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      setToolTipText("Zrušiť <ESC>");
   }
}
