/*
 * Renders column headers as one reused label: colours, font and look-and-feel border come from the
 * table header, while text and icon come from TngTableModel.setColumnHeader, or from the plain
 * value for other models.
 */
package tangram.swing.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Hlavicka stlpca tabulky: nazov, poradie v usporiadani " (n)" a ikona smeru usporiadania,
 * ktore nastavi TngTableModel.setColumnHeader.
 */
public class TngTableHeaderRenderer extends JLabel implements TableCellRenderer
{
	public TngTableHeaderRenderer()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
		// Leading text position puts the sort icon after the title.
		setHorizontalTextPosition(SwingConstants.LEADING);
		// Opaque, so the background copied from the header is actually painted.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		if (table != null)
		{
			JTableHeader header = table.getTableHeader();
			if (header != null)
			{
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));

		TableModel model = (table == null) ? null : table.getModel();
		if (model instanceof TngTableModel)
		{
			// column je index v zobrazeni, model pracuje s indexom stlpca modelu
			((TngTableModel) model).setColumnHeader(this, table.convertColumnIndexToModel(column));
		}
		else
		{
			setText((value == null) ? "" : value.toString());
			// Cleared because this single label is reused for every column.
			setIcon(null);
		}
		return this;
	}
}
