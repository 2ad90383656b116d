/*
 * Opens a URL in the system browser, showing any failure through TngUtilities.exceptionShow rather
 * than throwing.
 */
package tangram.library;

import java.awt.Desktop;
import java.net.URI;

/**
 * Otvorenie adresy v systemovom prehliadaci.
 */
public class TngBrowser
{
	public static void displayURL(String url)
	{
		try
		{
			Desktop.getDesktop().browse(new URI(url));
		}
		catch (Throwable e)
		{
			TngUtilities.exceptionShow(e);
		}
	}
}
