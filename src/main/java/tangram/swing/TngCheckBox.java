/*
 * JCheckBox subclass adding nothing; its constructor only calls the superclass default.
 */
package tangram.swing;

import javax.swing.JCheckBox;

public class TngCheckBox extends JCheckBox
{
	public TngCheckBox()
	{
		super();
	}
}
