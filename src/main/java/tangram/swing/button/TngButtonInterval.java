/*
 * Fixed 20 by 20 button that takes no focus and switches between two icons and tooltips to show
 * whether a value is an interval.
 */
package tangram.swing.button;

import java.awt.Dimension;

import javax.swing.Icon;

import tangram.swing.Icons;

public class TngButtonInterval extends TngButton {

   Icon intervalOff = Icons.getIcon("select_off");
   Icon intervalOn = Icons.getIcon("select_on");

   public TngButtonInterval() {
      setIcon(intervalOff);
      setText("");
      // This starting tooltip differs from the one that setIntervalIcon(false) later sets.
      setToolTipText("Interval nepovolený");
      setContentAreaFilled(true);
      setFocusable(false);
      setSize(new Dimension(20, 20));
      setMinimumSize(new Dimension(20, 20));
      setMaximumSize(new Dimension(20, 20));
      setPreferredSize(new Dimension(20, 20));
   }

   /**
    * Does nothing while the button is disabled, so the icon and tooltip keep their last state;
    * true shows intervalOn, false shows intervalOff.
    */
   public void setIntervalIcon(boolean isInterval) {
      if (!isEnabled()) {
         return;
      }
      if (isInterval) {
         setIcon(intervalOn);
         setToolTipText("Zobraziť ako jednoduchú hodnotu");
      } else {
         setIcon(intervalOff);
         setToolTipText("Zobraziť ako interval");
      }
   }
}
