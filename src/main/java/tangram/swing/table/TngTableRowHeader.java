package tangram.swing.table;

import javax.swing.AbstractListModel;
import javax.swing.Icon;
import javax.swing.JList;

import tangram.swing.Icons;

/**
 * Hlavicka riadkov tabulky (row header): jeden prvok zoznamu na kazdy riadok tabulky, vykresleny
 * cez TngTableRowHeaderRenderer (ikona stavu editacie a oznacenia riadku). Vytvara sa znova pri
 * kazdom nacitani tabulky (TngTableSql.setRowHeader); repaint() obnovi ikony oznaceni.
 */
public class TngTableRowHeader extends JList
{
	public TngTableRowHeader(final TngTableSql table)
	{
		// Index prvku je index riadku tabulky, ktory cita renderer.
		super(new AbstractListModel()
		{
			public int getSize()
			{
				return table.getRowCount();
			}

			public Object getElementAt(int index)
			{
				return Integer.valueOf(index + 1);
			}
		});
		TngTableRowHeaderRenderer renderer = new TngTableRowHeaderRenderer(table);
		setCellRenderer(renderer);
		setFixedCellHeight(table.getRowHeight());
		// Sirka podla ikony oznacenia, aby sa zmestilo aj zaskrtavacie pole v rohu tabulky.
		Icon icon = Icons.getIcon("table_row_select");
		renderer.setIcon(icon);
		int width = renderer.getPreferredSize().width;
		renderer.setIcon(null);
		width = Math.max(width, table.selectAll.getPreferredSize().width);
		setFixedCellWidth(width);
		setFocusable(false);
		setBackground(table.getTableHeader().getBackground());
	}
}
