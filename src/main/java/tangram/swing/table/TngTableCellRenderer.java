package tangram.swing.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer buniek TngTable s hodnotami typu TngColumn.
 */
public class TngTableCellRenderer extends DefaultTableCellRenderer {
	/** Farba pozadia striedanych riadkov. Ak je null, riadky sa nepodfarbuju. */
	public Color oddRowColor;

	/** Predvolena farba striedanych riadkov. */
	public static Color oddDefaultRowColor = Color.decode("#DDDDDD");

	/** Defaultny konstruktor pouzivajuci oddDefaultRowColor. */
	public TngTableCellRenderer() {
		oddRowColor = oddDefaultRowColor;
	}

	/**
	 * Konstruktor so zadanim farby.
	 *
	 * @param oddRowColorInit       farba
	 */
	public TngTableCellRenderer(Color oddRowColorInit) {
		oddRowColor = oddRowColorInit;
	}

	/**
	 * Nastavi text, ikonu, zarovnanie, farby a font podla TngColumn.
	 *
	 * @param table            table
	 * @param value            value
	 * @param isSelected       isSelected
	 * @param hasFocus         hasFocus
	 * @param row              row
	 * @param column           column
	 * @return Component
	 * @see TngColumn#prepareRender
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected, boolean hasFocus, int row, int column) {
		// Every cell value must be a TngColumn. Any other type fails the cast, and a null value
		// fails in prepareRender.
		TngColumn c = (TngColumn)value;

		c.prepareRender();
		// The superclass sets the text, the selection colors and the table font first; the icon,
		// alignment, colors and font below override them.
		super.getTableCellRendererComponent(table, c.renderString, isSelected, hasFocus, row, column);

		setIcon(c.renderIcon);
		setHorizontalAlignment(c.horizontalAlignment);

		Color fc = table.getForeground();

		if (table.getModel() instanceof TngTableModel) {
			// farba riadka
			TngTableRow r = ((TngTableModel)table.getModel()).getRow(row);
			if (r.foregroundColor != null) {
				fc = r.foregroundColor;
			}
		}
		// Precedence is column color, then row color, then table foreground.
		if (c.foregroundColor != null) {
			// farba stlpca ma prednost pred farbou riadka
			fc = c.foregroundColor;
		}

		if (c.font != null) {
			// The superclass resets the font to the table font on every call, so a column font
			// affects only that column's cells.
			setFont(c.font);
		}

		// The foreground is applied to selected cells too, replacing the selection foreground.
		setForeground(fc);

		// neoznaceny riadok striedavo podfarbi
		if (!isSelected) {
			Color bcolor = table.getBackground();
			// Even view rows (0, 2, 4...) are shaded, so the first row is colored. A null
			// oddRowColor disables shading.
			if (oddRowColor != null && (row & 1) == 0) {
				bcolor = oddRowColor;
			}
			setBackground(bcolor);
		}

		setBorder(new EmptyBorder(0, 4, 0, 2));

		return this;
	}

}
