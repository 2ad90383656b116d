/*
 * Base button for the package that repaints itself at once before passing each action to
 * listeners, and hands any error to TngUtilities.exceptionShow.
 */
package tangram.swing.button;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

import tangram.library.TngUtilities;

public class TngButton extends JButton {

   public TngButton() {
      try {
         jbInit();
      } catch (Throwable ex) {
         TngUtilities.exceptionShow(ex);
      }
   }

   private void jbInit() throws Exception {
      setFocusable(true);
      setContentAreaFilled(true);
   }

   @Override
   protected void fireActionPerformed(ActionEvent actionEvent) {
      try {
         Dimension d = getSize();
         // The repaint is synchronous, so the pressed state shows before listeners occupy the
         // event thread.
         paintImmediately(0, 0, d.width, d.height);
         super.fireActionPerformed(actionEvent);
      } catch (Throwable ex) {
         TngUtilities.exceptionShow(ex);
      }
   }
}
