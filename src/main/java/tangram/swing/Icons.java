package tangram.swing;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;

/*
 * Vrati obrazok podla nazvu.
 * Ak nevie najst subor, vrati universalny obrazok unknown.png.
 *
 * Tu su definovane vsetky zname ikony.
 *
 *  FUNKCIE:
 *  ulozi ikony do cache-a
 */
public class Icons
{

	// ==== definicia konstant pre jednotlive ikony
        public static final String PRINT            = "print";
        public static final String SEND             = "send";
	public static final String SAVE             = "save";
        public static final String APPLY            = "ok";
	public static final String INTERVAL_OFF     = "select_off";
	public static final String INTERVAL_ON      = "select_on";
	public static final String CLEAR	    = "clear";

	//  navigacne tlacidla
        public static final String OK           = "ok";
        public static final String CANCEL       = "cancel";
        public static final String DETAILS      = "details";
        public static final String WIZARD       = "wizard";
        public static final String CISELNIK     = "ciselnik";


	// sipky smerujuce...
        public static final String ARROW_UP                = "arrow_up";
        public static final String ARROW_DOWN              = "arrow_down";
        public static final String ARROW_TOP               = "arrow_top";
        public static final String ARROW_BOTTOM            = "arrow_bottom";
        public static final String ARROW_ASC               = "arrow_asc";
        public static final String ARROW_DESC              = "arrow_desc";
        public static final String ARROW_SWAP              = "arrow_swap";
        public static final String ARROW_SWAP_ALL          = "arrow_swap_all";

	// posuny a poradie
        public static final String SHIFT_LEFT              = "shift_left";
        public static final String SHIFT_RIGHT             = "shift_right";
        public static final String SHIFT_BEGIN             = "shift_begin";
        public static final String SHIFT_END               = "shift_end";
        public static final String ORDER_UP                = "order_up";
        public static final String ORDER_DOWN              = "order_down";

        public static final String FOTO_UNKNOWN            = "foto_unknown";

	// mapa naplnena objektami ikon
	private static HashMap<String, ImageIcon> icons = new HashMap<String, ImageIcon>();

	// referencia pre classloader (umiestnenie balika tangram.swing)
	private static Icons location = new Icons();

	// "neznama" ikona
	private static final ImageIcon unknownIcon = getIconNoCached( null, "unknown" );
	
	// zjednodusenie - bez dodatocneho zdroja
	public static ImageIcon getIcon(String iconName)
	{
		return getIcon(null, iconName);
	}

	public static ImageIcon getIcon( Object resource, String iconName )
	{
		// prazdny nazov - nic sa nenajde
		if ( iconName == null || iconName.length() == 0 )
		{
			return unknownIcon;
		}

		// hopla, nasiel v cache
		ImageIcon icon = icons.get(iconName);
		if ( icon != null )
		{
			return icon;
		}

		// nie je v cache - nacita ju a ulozi
		icon = getIconNoCached(resource,iconName);
		if ( icon != unknownIcon )
		{
			icons.put(iconName, icon);
		}

		return icon;
	}

	public static ImageIcon getIconNoCached( Object resource, String iconName )
	{
		// prazdny nazov - nic sa nenajde
		if ( iconName == null || iconName.length() == 0 )
		{
			return unknownIcon;
		}

		// zostaveny retazec daneho navestia
		String path = "images/" + iconName + ".png";

		// prvotne sa pokusi nacitat lokalnu z tohoto balika
		ImageIcon icon = loadIcon(location, path);
		if(icon != null) return icon;

		// inak skusi balik zadaneho objektu
		if ( resource != null ) icon = loadIcon(resource, path);

		if ( icon == null )
		{
			return unknownIcon;
		}

		return icon;
	}

        public static ImageIcon getIconByPath( String path)
	{
            if(!(new File(path)).exists()){
                return null;
            }
            return new ImageIcon(path);
        }
	private static ImageIcon loadIcon(Object resource, String path)
	{
		Class c = resource.getClass();
		URL url = c.getResource( path );
		if ( url == null )
		{
			return null;
		}

		return new ImageIcon(url);
	}
	/**
     * Zmenší rozmer obrázku, ktorý sa vloží do ponuky
     * @param fromStream Nosič obrázku
     * @param widthConstraint Rozmer cez šírku
     * @param heightConstraint Rozmer cez výšku
     * @return ImageIcon Vráti novú ikonu upravenú podľa zadaných parametrov
     */
    public static ImageIcon resizeImage(ImageIcon fromStream, int widthConstraint, int heightConstraint)
    {
        ImageIcon adjustedImg = null;
        int imgWidth = fromStream.getIconWidth();
        int imgHeight = fromStream.getIconHeight();

        if (imgWidth > widthConstraint | imgHeight > heightConstraint)
        {
            if ((double) imgWidth / widthConstraint > (double) imgHeight / heightConstraint) {
                double ratio = (double) imgWidth / widthConstraint;
                int newHeight = (int)(imgHeight / ratio);
                adjustedImg = new ImageIcon(fromStream.getImage().getScaledInstance(widthConstraint, newHeight, java.awt.Image.SCALE_SMOOTH));

            } else {
                double ratio = (double) imgHeight / heightConstraint;
                int newWidth = (int)(imgWidth / ratio);
                adjustedImg = new ImageIcon(fromStream.getImage().getScaledInstance(newWidth, heightConstraint, java.awt.Image.SCALE_SMOOTH));
            }
            return adjustedImg;
        }
        else
        {
            return fromStream;
        }
    }
}
