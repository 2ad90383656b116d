/*
 * Internal frame that closes itself after a canClose check, finds the TngMdiMain that holds it,
 * and asks that window to clone it. Subclasses override canClose to refuse closing, and
 * createClone builds a new instance of the runtime class.
 */
package tangram.swing.mdi;

import java.awt.Container;

import javax.swing.JInternalFrame;

import tangram.library.TngUtilities;

public class TngMdiChild extends JInternalFrame {

   private int cloneId = 0;

   public TngMdiChild() {
      super("", true, true, true, true); // resizable, closable, maximizable, iconifiable
      try {
         jbInit();
      } catch (Throwable ex) {
         TngUtilities.exceptionShow(ex);
      }
   }

   private void jbInit() throws Exception {
   }

   public boolean canClose() {
      return true;
   }

   public boolean close() {
      if (!canClose()) {
         return false;
      }
      // setClosed can throw, for example on a vetoed close; the error is only logged and true is
      // still returned.
      try {
         setClosed(true);
      } catch (Throwable ex) {
         TngUtilities.exceptionLog(ex);
      }
      return true;
   }

   public TngMdiMain getMdiMain() {
      Container c = getTopLevelAncestor();
      if (c instanceof TngMdiMain) {
         return (TngMdiMain) c;
      }

      return null;
   }

   public TngMdiChild cloneChild() {
      TngMdiMain mdi = getMdiMain();
      // The result is null when the frame is not inside a TngMdiMain, for example before it is
      // added.
      if (mdi == null) {
         return null;
      }
      return mdi.cloneChild(this);
   }

   public int getCloneId() {
      return cloneId;
   }

   public void setCloneId(int cloneId) {
      this.cloneId = cloneId;
   }

   protected TngMdiChild
           createClone() throws Exception {
      // This needs an accessible no-argument constructor in the subclass.
      return getClass().newInstance();
   }
}
