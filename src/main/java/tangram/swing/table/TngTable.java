package tangram.swing.table;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Tabulka, ktora pri odstraneni zatvori svoj TngTableModel.
 *
 * @see TngTableModel
 */
public class TngTable extends JTable {
	/** Pri odstraneni komponenty zatvori model. */
	@Override
	public void removeNotify() {
		// The model is closed every time the table leaves its displayed parent. Models of other
		// types are left alone.
		super.removeNotify();
		TableModel tm = getModel();
		if (tm instanceof TngTableModel) {
			((TngTableModel) tm).close();
		}
	}
}
