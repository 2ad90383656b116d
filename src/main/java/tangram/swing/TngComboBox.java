/*
 * Combo box that turns light blue while it has focus and goes back to white when focus leaves, and
 * passes focus to the next component when Enter is pressed.
 */
package tangram.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;

public class TngComboBox extends JComboBox
{

	public final static Color BG_VALUE_OK_NULL		= Color.WHITE;
	public final static Color BG_VALUE_OK_NOT_NULL	= Color.GRAY;
	public final static Color BG_VALUE_NOT_OK		= Color.decode("#ffC0C0");
	public final static Color BG_VALUE_FOCUS        = new Color(198, 226, 255);

	public TngComboBox()
	{
		super();
		addListeners();
		setPreferredSize(new Dimension(10, 20));
	}

	public TngComboBox(Object[] items)
	{
		super(items);
		addListeners();
		setPreferredSize(new Dimension(10, 20));
	}

	private void addListeners()
	{
		addFocusListener
		(
			new FocusListener()
			{
				public void focusGained(FocusEvent e)
				{
					setBackground(BG_VALUE_FOCUS);
				}

				public void focusLost(FocusEvent e)
				{
					// The background goes back to the white "OK, null" color on every focus loss,
					// whatever value is selected.
					setBackground(BG_VALUE_OK_NULL);
				}
			}
		);

		// Enter presunie fokus na dalsi komponent
		addKeyListener(
		new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent evt)
			{
				int key = evt.getKeyCode();
				// Key code 10 is the Enter key, KeyEvent.VK_ENTER.
				if (key == 10)
				{
					transferFocus();
				}
			}

		});
	}
}
