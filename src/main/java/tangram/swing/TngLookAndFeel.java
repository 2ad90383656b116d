/*
 * Static helpers that pick and switch the Swing look and feel by its display name, such as Metal
 * or Nimbus. Names map to class names through the installed look-and-feel list, with the
 * platform's system look used for null or unknown names. initLook sets the look at startup and
 * adjusts UIManager defaults, while setActiveLook switches it later on the event thread and
 * refreshes an open window tree.
 */
package tangram.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import tangram.library.TngUtilities;

/**
 * Trieda pre pracu s aplikacnymi grafickymi profilmi (LookAndFeel)
 */
public final class TngLookAndFeel
{

	private TngLookAndFeel()
	{}

	public static final String LOOK_MOTIF  			= "CDE/Motif";
	public static final String LOOK_METAL			= "Metal";
	public static final String LOOK_WINDOWS			= "Windows";
	public static final String LOOK_WINDOWS_CLASSIC	= "Windows Classic";
	public static final String LOOK_NIMBUS			= "Nimbus";


	// nastavi Look&Feel a jeho predvolene farby a fonty
	public static void initLook(String preferedLookName)
	{
		// Any failure, including exceptions from setLookAndFeel, is only logged, so the
		// application keeps its current look.
		try
		{
			System.setProperty("swing.aatext", "true");				// antialias
			System.setProperty("sun.awt.noerasebackground", "true");

                        // A null or unknown name resolves to the system look, so an unmatched name
                        // still yields a class.
                        String lookClass = getLookClass(preferedLookName);

			if(lookClass == null) throw new Exception("Nenájdená trieda pre Look&Feel " + preferedLookName);
			// set default L&F here
			// This setLookAndFeel throws plenty of exceptions
			UIManager.setLookAndFeel(lookClass);

			// farba vyberu v tabulkach a zoznamoch
                        UIManager.put("Table.selectionBackground", Color.decode("#BEE4F8"));
						UIManager.put("List.selectionBackground", Color.decode("#BEE4F8"));

                        // These reads must follow setLookAndFeel, so that text areas and formatted
                        // and password fields take the TextField font and margin of the look just
                        // installed.
                        UIManager.put("TextArea.font", UIManager.get("TextField.font"));
                        UIManager.put("FormattedTextField.font", UIManager.get("TextField.font"));
                        UIManager.put("PasswordField.font", UIManager.get("TextField.font"));

                        UIManager.put("TextArea.margin", UIManager.get("TextField.margin"));

		}
		catch (Throwable e) {TngUtilities.exceptionLog(e); }
	}

	// vrati nazov classy pre "familiarne" meno Look&Feel modelu
	public static String getLookClass(String preferedLookName)
	{
		if(preferedLookName == null) return UIManager.getSystemLookAndFeelClassName();
		UIManager.LookAndFeelInfo[] looks = UIManager.getInstalledLookAndFeels();

		for(int i = 0; i < looks.length; i++)
		{
			if(looks[i].getName().equals(preferedLookName)) return looks[i].getClassName();
		}
		return UIManager.getSystemLookAndFeelClassName();
	}

	public static String getLookName(String lookClass)
	{
		if(lookClass == null) return null;
		UIManager.LookAndFeelInfo[] looks = UIManager.getInstalledLookAndFeels();
		for(int i = 0; i < looks.length; i++)
		{
			if(looks[i].getClassName().equals(lookClass)) return looks[i].getName();
		}
		return null;
	}

	public static String[] getAllLooks()
	{
		UIManager.LookAndFeelInfo[] looks = UIManager.getInstalledLookAndFeels();
		if(looks == null) return new String[0];

		String[] names = new String[looks.length];
		for(int i = 0; i < looks.length; i++)
		{
			names[i] = looks[i].getName();
		}
		return names;
	}

	public static String getActiveLook()
	{
		LookAndFeel look = UIManager.getLookAndFeel();
		// Returns null when the current look is not among the installed ones, because getLookName
		// finds no match.
		return getLookName(look.getClass().getName());
	}

	public static void setActiveLook(String wantedLookName, final Window rootWindow)
	{
		if(wantedLookName == null || rootWindow == null) return;

		final String lookClass = getLookClass(wantedLookName);

		final Window root = rootWindow;

		Runnable runnable =
		new Runnable()
		{
			public void run()
			{
				try
				{
					// Sets a different table selection color from the one initLook uses, and
					// leaves the list color as it was.
					UIManager.put("Table.selectionBackground", new Color(186, 205, 235));
					UIManager.setLookAndFeel(lookClass);
					// Components keep their old UI delegates until they are updated, so the root
					// window and, recursively, every window it owns are refreshed after the
					// switch.
					updateWindowRecursive(root);
				} 
				catch(Exception exception)
				{
					TngUtilities.exceptionShow("Aktivácia Look&Feel", exception);
				}
			}

			public void updateWindowRecursive(Window w)
			{
				if(w instanceof Component)
				{
					SwingUtilities.updateComponentTreeUI(w);
				}

				// aktivacia podriadenych
				Window[] child = w.getOwnedWindows();
				for(int i = 0; i < child.length; i++)
				{
					updateWindowRecursive(child[i]);
				}
			}
		};

		// invokeLater runs the switch on the Swing event thread; errors there are shown to the
		// user rather than logged.
		SwingUtilities.invokeLater(runnable);
	}



}
