/*
 * Keeps the values of filter controls in a static map keyed by the panel class's simple name, so a
 * new panel of the same class starts with the last confirmed filter. ini builds the controls,
 * pairs them with the stored values, writes those values into the controls and then refreshes
 * them. saveCurrentFilter reads the controls back into the map, and resetCurrentFilter drops the
 * stored entry and reloads. Text fields are stored as their text and combo boxes as their selected
 * index.
 */
package tangram.swing.table;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import tangram.library.TngUtilities;
import tangram.swing.panel.TngPanel;

/**
 * Panel s ovladacimi prvkami filtra. Hodnoty prvkov si pamata podla mena triedy panela.
 */
public class TngTableFilterPanel extends TngPanel {

	/**
	 * Index i in childComponentsValues holds the saved value of control i in this list.
	 */
	protected ArrayList<JComponent> childComponents = new ArrayList<JComponent>();
	protected ArrayList childComponentsValues = new ArrayList();

	/**
	 * Static, so stored values are shared by every instance of the same panel class.
	 */
	private static HashMap<String, ArrayList> data = new HashMap<String, ArrayList>();

	public void ini() {
		try {
			jbInit();
		} catch (Throwable e) {
			TngUtilities.exceptionShow(e);
		}
		// loadChild must run before loadCurrentFilter, because it fills both lists that
		// loadCurrentFilter walks.
		loadChild();
		loadCurrentFilter();
		reloadControllers();
	}

	private void loadChild() {
		childComponents = getChildComponents();
		childComponentsValues = getChildComponentsValuesByClass(getClass().getSimpleName());
		// With no stored entry, each control gets a null value, so loadCurrentFilter clears text
		// fields and selects the first combo item.
		if (childComponentsValues == null) {
			childComponentsValues = new ArrayList();
			for (int i = 0; i < childComponents.size(); i++)
				childComponentsValues.add(null);
		}
	}

	private ArrayList getChildComponentsValuesByClass(String className) {
		ArrayList ret = new ArrayList();
		ret = data.get(className);
		return ret;
	}

	public boolean checkAll() {
		return true;
	}

	public void saveCurrentFilter() {
		data.put(getClass().getSimpleName(), getChildComponentsValues());
	}

	private void loadCurrentFilter() {
		for (int i = 0; i < childComponents.size(); i++) {
			JComponent comp = childComponents.get(i);
			Object value = childComponentsValues.get(i);
			if (value != null) {

				// JFormattedTextField is tested before JTextField because it is a subclass of it.
				if (comp instanceof JFormattedTextField) {
					((JFormattedTextField)comp).setValue(value.toString());
				} else if (comp instanceof JTextField) {
					((JTextField)comp).setText(value.toString());
				} else if (comp instanceof JComboBox) {
					JComboBox cb = (JComboBox)comp;
					int pc = 0;
					try {
						// A saved index of 2 selects item 2; a value that does not parse, or an
						// index out of range, falls back to item 0.
						pc = Integer.parseInt(value.toString());
						cb.setSelectedIndex(pc);
					} catch (Exception e) {
						if (cb.getItemCount() != 0)
							cb.setSelectedIndex(0);
					}
				}

			} else {
				if (comp instanceof JFormattedTextField) {
					((JFormattedTextField)comp).setValue("");
				} else if (comp instanceof JTextField) {
					((JTextField)comp).setText("");
				}
				if (comp instanceof JComboBox) {
					JComboBox cb = (JComboBox)comp;
					if (cb.getItemCount() != 0)
						cb.setSelectedIndex(0);
				}

			}
		}
	}

	public void resetCurrentFilter() {
		// Storing null makes loadChild build all-null values, which clears every control.
		data.put(getClass().getSimpleName(), null);
		loadChild();
		loadCurrentFilter();
		reloadControllers();
	}

	// Toto by sa malo prepisat v child manualne
	public ArrayList<JComponent> getChildComponents() {
		return null;
	}

	public ArrayList getChildComponentsValues() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < childComponents.size(); i++) {
			JComponent comp = childComponents.get(i);
			if (comp instanceof JFormattedTextField) {
				list.add(((JFormattedTextField)comp).getText());
			} else if (comp instanceof JTextField) {
				list.add(((JTextField)comp).getText());
			} else if (comp instanceof JComboBox) {
				JComboBox cb = (JComboBox)comp;
				// Stored as an Integer, which loadCurrentFilter reads back through toString and
				// parseInt.
				list.add(cb.getSelectedIndex());
			} else
				list.add(null);
		}
		return list;
	}

	/**
	 * Vrati podmienku filtra. Prepisuje sa v potomkovi.
	 *
	 * @return string podmienky
	 */
	public String getPodmienka() {
		return "";
	}

	public void jbInit() throws Exception {
	}

	/**
	 * Obnovi ovladacie prvky. Prepisuje sa v potomkovi.
	 */
	public void reloadControllers() {
	}

	public static String sqlToNormal(String sglDate) {
		String ret = "";
		return ret;
	}

	protected void closeConn() {
	}
}
