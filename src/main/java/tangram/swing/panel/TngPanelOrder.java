package tangram.swing.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;

import tangram.library.TngOrderNamed;
import tangram.library.TngUtilities;
import tangram.swing.TngComboBox;
import tangram.swing.table.TngColumn;
import tangram.swing.textfield.TngLabel;

/**
 * Panel usporiadania: vyber z pomenovanych usporiadani alebo vlastne usporiadanie zo stlpcov.
 * Usporiadanie sa meni az potvrdenim dialogu s tymto panelom.
 */
public class TngPanelOrder extends TngPanel {

  private static final String CUSTOM = "Vlastné usporiadanie";

  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TngLabel orderLabel = new TngLabel();
  private TngComboBox orderCombo = new TngComboBox();
  private TngPanelWizardOrder wizard = new TngPanelWizardOrder();

  private TngOrderNamed[] named;
  private TngColumn[] columns;
  private String order;

  public TngPanelOrder(TngOrderNamed[] named, TngColumn[] columns, String currentOrder) {
    super();
    this.named = named;
    this.columns = columns;
    this.order = currentOrder;
    setTitle("Usporiadanie");
    try {
      jbInit();
    } catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }

  private void jbInit() throws Exception {
    // Fixed, so the dialog keeps its size while the column editor is hidden.
    this.setSize(new Dimension(635, 480));
    this.setLayout(gridBagLayout1);
    orderLabel.setText("Usporiadanie");
    for (int i = 0; i < named.length; i++) {
      orderCombo.addItem(named[i]);
    }
    orderCombo.addItem(CUSTOM);
    orderCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The column editor is shown only for the custom order.
        wizard.setVisible(orderCombo.getSelectedItem() == CUSTOM);
      }
    });
    this.add(orderLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3), 0, 0));
    this.add(orderCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0), 0, 0));
    this.add(wizard, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // Its tiny weight takes the spare height only while the column editor is hidden.
    this.add(Box.createGlue(), new GridBagConstraints(0, 2, 2, 1, 1.0, 0.001, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * The editors are reloaded from the confirmed order on every show, so edits of a cancelled
   * dialog do not come back. An order that matches no named one is shown as the custom order.
   */
  public void doShown() {
    wizard.setData(columns, order, false);
    int f = TngOrderNamed.find(named, order);
    orderCombo.setSelectedIndex(f < 0 ? named.length : f);
  }

  public boolean doSave() throws Exception {
    int f = orderCombo.getSelectedIndex();
    order = f < named.length ? named[f].getOrder() : wizard.getOrder();
    return true;
  }

  public String getOrder() {
    return order;
  }

  public String getOrderDescription() {
    int f = TngOrderNamed.find(named, order);
    return f < 0 ? TngOrderNamed.createDescription(columns, order) : named[f].name;
  }
}
