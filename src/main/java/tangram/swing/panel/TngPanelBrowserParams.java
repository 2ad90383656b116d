/*
 * Shows a sort-order summary above a scrollable filter panel and lets the user edit the order in a
 * nested dialog. setData must supply the order and filter panels before the enclosing TngDlg is
 * shown. doShown then places the filter into the scroll pane and reads the order description. The
 * order field is read-only and is refreshed only when the nested order dialog is confirmed.
 */
package tangram.swing.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import tangram.library.TngScroll;
import tangram.library.TngUtilities;
import tangram.swing.Icons;
import tangram.swing.button.TngButton;
import tangram.swing.textfield.TngLabel;
import tangram.swing.textfield.TngTextField;

/**
 * Panel vyberovej podmienky
 */
public class TngPanelBrowserParams extends TngPanel {

  /**
   * Both this and filter are set only through setData and stay null until then.
   */
  private TngPanelOrder order;
  private TngPanelFilter filter;
  private JScrollPane filterScrollPane1 = new JScrollPane();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JPanel orderPanel = new JPanel();
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
  private TngLabel orderLabel = new TngLabel();
  private TngTextField orderField = new TngTextField();
  private TngButton orderButton = new TngButton();

  public TngPanelBrowserParams() {
    super();
    setTitle("Výberová podmienka");
    try {
      jbInit();
    } catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }

  public void setData(TngPanelOrder order, TngPanelFilter filter) {
    this.order = order;
    this.filter = filter;
  }

  /**
   * Called through TngPanel.shownAll when the dialog appears, and needs setData to have supplied a
   * non-null order.
   */
  public void doShown() {
    // Adding the filter to the viewport makes it the scrolled view and a descendant of this panel,
    // so the dialog's recursive validate, save and cancel passes reach it.
    filterScrollPane1.getViewport().add(filter,null);
    orderField.setText(order.getOrderDescription());
    TngScroll.scrollRegister(filterScrollPane1);
  }

  private void jbInit() throws Exception {
    // TngDlg turns this size into the content's preferred size before packing.
    this.setSize(new Dimension(500, 500));
    this.setLayout(gridBagLayout1);
    filterScrollPane1.setViewportBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    orderPanel.setLayout(gridBagLayout2);
    orderPanel.setPreferredSize(new Dimension(0, 25));
    orderLabel.setText("Usporiadanie");
    // The order can change only through the button, so the field is neither editable nor
    // focusable.
    orderField.setEditable(false);
    orderField.setFocusable(false);
    orderButton.setText("");
    orderButton.setIcon(Icons.getIcon("wizard"));
    orderButton.setPreferredSize(new Dimension(22, 22));
    orderButton.setFocusable(false);
    orderButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        orderButton_actionPerformed(e);
      }
    });
    orderPanel.add(orderLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    orderPanel.add(orderField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    orderPanel.add(orderButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 3, 3, 0), 0, 0));
    this.add(orderPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(filterScrollPane1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Opens the order panel itself in an OK/Cancel dialog. On Cancel the field keeps its old text;
   * on OK it shows the new description.
   */
  private void orderButton_actionPerformed(ActionEvent e) {
    if (!TngDlg.runModal(order)) {
      return;
    }
    orderField.setText(order.getOrderDescription());
  }
}
