/*
 * Paints each row header cell as a flat, unfocusable button with the table header's colours. Each
 * cell shows one icon that combines the row's mark state with its edit status. The renderer sets
 * the icon and returns itself for every cell. The model is taken once in the constructor, so the
 * table must already hold a TngTableModel by then.
 */
package tangram.swing.table;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

import tangram.swing.Icons;

public class TngTableRowHeaderRenderer extends JButton
  implements ListCellRenderer 
{
  TngTableRowHeaderRenderer(TngTableSql table) {
    this.table = table;
    if (table.getModel() instanceof TngTableModel) model = (TngTableModel) table.getModel();
    setContentAreaFilled(false);
    setFocusable(false);
    setBorder(BorderFactory.createEtchedBorder());
    JTableHeader header = table.getTableHeader();
    setMargin(new Insets(0, 0, 0, 0));
    setForeground(header.getForeground());
    setBackground(header.getBackground());
    setOpaque(true);
    setHorizontalAlignment(SwingConstants.CENTER);
  }

  public Component getListCellRendererComponent(JList list,
						Object value,
						int index,
						boolean isSelected,
						boolean cellHasFocus) {
    Icon icon = null;
    // The edit status 0 to 3 picks the slot, and a delete mark wins over a select mark. Example:
    // an updated row marked for selection shows iconSelectUpdated, and an unmarked, unedited row
    // shows no icon.
    int i = model.getRow(index).getMainEditedStatus();
    if (model.hasRowMarkDelete(index)) {
      icon = iconsDeleted[i];
    } else if (model.hasRowMarkSelect(index)) {
      icon = iconsSelected[i];
    } else {
      icon = iconsPure[i];
    }
    setIcon(icon);
    return this;
  }

  private TngTableSql   table;
  private TngTableModel model;

  /**
   * The icons are loaded once, when the class initialises, and all cells share them.
   */
  private final static ImageIcon iconInserted       = Icons.getIcon("table_row_ins");
  private final static ImageIcon iconUpdated        = Icons.getIcon("table_row_upd");
  private final static ImageIcon iconErased         = Icons.getIcon("table_row_ers");
  private final static ImageIcon iconDelete         = Icons.getIcon("table_row_delete");
  private final static ImageIcon iconDeleteInserted = Icons.getIcon("table_row_delete_ins");
  private final static ImageIcon iconDeleteUpdated  = Icons.getIcon("table_row_delete_upd");
  private final static ImageIcon iconDeleteErased   = Icons.getIcon("table_row_delete_ers");
  private final static ImageIcon iconSelect         = Icons.getIcon("table_row_select");
  private final static ImageIcon iconSelectInserted = Icons.getIcon("table_row_select_ins");
  private final static ImageIcon iconSelectUpdated  = Icons.getIcon("table_row_select_upd");
  private final static ImageIcon iconSelectErased   = Icons.getIcon("table_row_select_ers");
  /**
   * Each array is indexed by the ROW_STATUS constants: none, inserted, updated, deleted.
   */
  private final static Icon[]    iconsPure     = { null, iconInserted, iconUpdated, iconErased };
  private final static Icon[]    iconsDeleted  = { iconDelete, iconDeleteInserted, iconDeleteUpdated, iconDeleteErased };
  private final static Icon[]    iconsSelected = { iconSelect, iconSelectInserted, iconSelectUpdated, iconSelectErased };

}
