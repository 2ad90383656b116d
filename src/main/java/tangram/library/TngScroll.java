package tangram.library;

import javax.swing.JScrollPane;

/**
 * Nastavenie rolovania (koliesko mysi, sipky) pre JScrollPane.
 */
public class TngScroll
{
	/** Posun o jeden krok v pixeloch; predvoleny 1 pixel je pri rolovani kolieskom prilis pomaly. */
	public static final int UNIT_INCREMENT = 16;

	/**
	 * Moze byt volane opakovane na tom istom paneli: len nastavi hodnoty, nic nepridava.
	 */
	public static void scrollRegister(JScrollPane sp)
	{
		if (sp == null) return;
		sp.getVerticalScrollBar().setUnitIncrement(UNIT_INCREMENT);
		sp.getHorizontalScrollBar().setUnitIncrement(UNIT_INCREMENT);
	}
}
