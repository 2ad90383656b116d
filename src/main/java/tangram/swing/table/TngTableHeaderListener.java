package tangram.swing.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Klik na hlavicku stlpca meni usporiadanie tabulky (Ctrl+klik pridava stlpec do usporiadania),
 * cez TngTableModel.columnClicked.
 */
public class TngTableHeaderListener extends MouseAdapter
{
	public void mouseClicked(MouseEvent evt)
	{
		if (!(evt.getSource() instanceof JTableHeader)) return;
		JTableHeader header = (JTableHeader) evt.getSource();
		JTable table = header.getTable();
		if (table == null) return;
		int viewColumn = header.columnAtPoint(evt.getPoint());
		if (viewColumn < 0) return;
		TableModel model = table.getModel();
		if (!(model instanceof TngTableModel)) return;

		((TngTableModel) model).columnClicked(evt, table, table.convertColumnIndexToModel(viewColumn));

		if (table instanceof TngTableSql)
		{
			TngTableSql t = (TngTableSql) table;
			if (model instanceof TngTableModelSqlView)
			{
				// SqlView pri klikani nenacitava data: pri nacitani znova vytvara stlpce, preto
				// tabulka potrebuje refreshAndReset (sirky a skryte stlpce ciselnika, hlavicka riadkov).
				t.refreshAndReset();
			}
			else
			{
				// model sa uz nacital (refreshSafe): vyber riadku a oznacenia riadkov su zrusene
				t.toFirstRow();
				if (t.getRowHeader() != null) t.getRowHeader().repaint();
			}
		}
		header.repaint();
	}
}
