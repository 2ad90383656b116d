/*
 * Shows a logo image with a TngPanelSqlLogin form placed over its lower right part using fixed
 * coordinates. The form is the public login field, so callers reach setData, doSave and
 * getConnection through it.
 */
package tangram.swing.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

import tangram.library.TngUtilities;
import tangram.swing.Icons;
import tangram.swing.textfield.TngLabel;

public class TngPanelSqlLoginImage extends TngPanel 
{
  private TngLabel      lLogo       = new TngLabel();
  public TngPanelSqlLoginImage()
  {
    try {
      jbInit();
    }
    catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }
  private void jbInit() throws Exception
  {
    // With no layout manager, the setBounds calls below decide all positions.
    setLayout(null);
    setMaximumSize(new Dimension(644, 217));
    setSize(new Dimension(649, 223));
    lLogo.setIcon(Icons.getIcon(this, "tng_login"));
    lLogo.setHorizontalAlignment(SwingConstants.LEFT);
    lLogo.setBounds(new Rectangle(0, 0, 655, 220));
    // Not opaque, so the logo stays visible behind the form.
    login.setOpaque(false);
    login.setForeground(new Color(102, 51, 0));
    login.setBounds(new Rectangle(390, 110, 245, 105));
    // Added before the logo, so it sits above it in Swing's z-order and is painted on top.
    add(login);
    add(lLogo);
  }
  public TngPanelSqlLogin login = new TngPanelSqlLogin();
}
