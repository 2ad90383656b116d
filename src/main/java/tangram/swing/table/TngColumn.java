package tangram.swing.table;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Definicia stlpca v zobrazeni TngTable.
 * Obsahuje nazov stlpca a TngVisualizer, ktory urcuje text, ikonu a zarovnanie pri renderovani.
 */
public class TngColumn {
	/** Meno stlpca. */
	public String name;

	/** Uzivatelsky text stlpca. */
	public String title;

	/** Ci sa da podla stlpca zoradovat. */
	public boolean canOrdered;

	/** Render metoda stlpca. */
	public TngVisualizer visualizer;

	/** Zarovnanie textu pri renderovani. */
	public int horizontalAlignment;

	/** Samostatna farba pisma stlpca. */
	public Color foregroundColor;

	/** Samostatny font stlpca. */
	public Font font;

	/** Hodnota, ktora sa renderuje. */
	public Object renderValue;

	/** Text, ktory sa zobrazi v gride. */
	public String renderString;

	/** Ikona, ktora sa zobrazi v gride. */
	public ImageIcon renderIcon;

	/** Stlpec skryty zo systemovej strany. */
	public boolean hiddenSys;

	/** Stlpec skryty uzivatelom. */
	public boolean hiddenUser;

	/** Konstruktor bez mena. */
	public TngColumn()
	{
		// All three fields stay null, so toString and findByName see a column with no name.
		this(null, null, null);
	}

	/**
	 * Konstruktor
	 *
	 * @param initName              meno stlpca, pouzije sa aj ako titulok
	 */
	public TngColumn(String initName)
	{
		this(null, initName, null);
	}

	/**
	 * Konstruktor s titulkom, menom a renderovacou metodou.
	 *
	 * @param nullInitTitle titulok stlpca, ak je null, pouzije sa meno
	 * @param initName      meno stlpca
	 * @param initRender    rendrovacia metoda
	 */
	public TngColumn(String nullInitTitle, String initName, TngVisualizer initRender) {
		name = initName;
		// A null title falls back to the name, so the title is null only when both are null.
		title = nullInitTitle == null ? initName : nullInitTitle;
		visualizer = initRender;
	}

	/**
	 * Skryje stlpec zo systemovej strany.
	 *
	 * @return vrati sam seba
	 */
	public TngColumn setHiddenSys() {
		hiddenSys = true;
		return this;
	}

	/**
	 * Vrati true, ak stlpec nie je skryty.
	 *
	 * @return true ak je viditelny
	 */
	public boolean isVisible() {
		return !hiddenSys && !hiddenUser;
	}

	/** Pripravi text, ikonu a zarovnanie pre renderovanie. */
	public void prepareRender() {
		if (visualizer != null) {
			// Every call overwrites renderString, renderIcon and horizontalAlignment, so a value
			// set directly on these fields is lost at render time.
			renderString = visualizer.getString(renderValue);
			renderIcon = visualizer.getIcon(renderValue);
			horizontalAlignment = visualizer.horizontalAlignment;
		} else {
			// Without a visualizer, a null value renders as an empty string and the alignment is
			// LEFT.
			renderString = renderValue == null ? "" : renderValue.toString();
			renderIcon = null;
			horizontalAlignment = SwingConstants.LEFT;
		}
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Najde umiestnenie stlpca podla jeho mena.
	 *
	 * @param array pole stlpcov
	 * @param name  hladane meno
	 * @return index najdeneho stlpca, inak -1
	 */
	public static int findByName(TngColumn[] array, String name) {
		// Both a null array and a null name give -1 without scanning.
		if (array == null || name == null) {
			return -1;
		}
		for (int i = 0; i < array.length; i++) {
			// The first matching index wins if names repeat. A column whose name is null never
			// matches, but the array elements themselves must be non-null.
			if (name.equals(array[i].name)) {
				return i;
			}
		}
		return -1;
	}

}
