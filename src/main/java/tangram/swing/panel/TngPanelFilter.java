package tangram.swing.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import tangram.filter.FilterItem;
import tangram.filter.FilterSet;
import tangram.filter.FilterVisualizer;
import tangram.library.TngUtilities;
import tangram.swing.button.TngButtonClear;
import tangram.swing.button.TngButtonInterval;
import tangram.swing.textfield.TngLabel;

/**
 * Panel poloziek filtra: na riadok polozky jej nazov, hodnota (pri intervale od - do), prepinac
 * intervalu a vymazanie. Do poloziek sa zapisuje az v doSave, takze Storno ich necha nezmenene.
 */
public class TngPanelFilter extends TngPanel {

  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private FilterSet filterSet;
  private ArrayList<Row> rows = new ArrayList<Row>();

  /**
   * The only caller passes mode 1 and no other mode is defined anywhere, so it selects nothing
   * here.
   */
  public TngPanelFilter(FilterSet filterSet, int mode) {
    super();
    this.filterSet = filterSet;
    try {
      jbInit();
    } catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(gridBagLayout1);
    if (filterSet.getLabel() != null) {
      this.setBorder(BorderFactory.createTitledBorder(filterSet.getLabel()));
    }
    int y = 0;
    for (FilterItem<?> item : filterSet.getItems()) {
      Row r = new Row(item);
      rows.add(r);
      this.add(r.label, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
      this.add(r.values, new GridBagConstraints(1, y, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
      if (r.intervalButton != null) {
        this.add(r.intervalButton, new GridBagConstraints(2, y, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 3, 3, 0), 0, 0));
      }
      this.add(r.clearButton, new GridBagConstraints(3, y, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 3, 3, 0), 0, 0));
      y++;
    }
    // Takes the spare height, so the rows stay at the top of the scroll pane.
    this.add(Box.createVerticalGlue(), new GridBagConstraints(0, y, 4, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  public boolean doSave() throws Exception {
    for (Row r : rows) {
      r.save();
    }
    return true;
  }

  /**
   * One item's editors. Value A holds the single value, or the lower bound in interval mode; value
   * B exists only for intervalable items and is shown only in interval mode.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  private class Row {
    private FilterItem item;
    private FilterVisualizer a;
    private FilterVisualizer b;
    private boolean interval;
    private TngLabel label = new TngLabel();
    private JPanel values = new JPanel(new GridBagLayout());
    private TngButtonInterval intervalButton;
    private TngButtonClear clearButton = new TngButtonClear();

    Row(FilterItem item) {
      this.item = item;
      boolean editable = item.isEditable();
      label.setText(item.getLabel());
      a = item.createFilterVisualizer();
      values.add(a.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      interval = item.intervalable() && item.isInterval();
      if (item.intervalable()) {
        b = item.createFilterVisualizer();
        values.add(b.getComponent(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0));
        b.setEditable(editable);
        intervalButton = new TngButtonInterval();
        intervalButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            setInterval(!interval);
          }
        });
        // The icon is set while the button is still enabled, since setIntervalIcon ignores a
        // disabled button.
        setInterval(interval);
        intervalButton.setEnabled(editable);
      }
      if (interval) {
        a.setValue(item.getValueA());
        b.setValue(item.getValueB());
      } else {
        a.setValue(item.getValue());
      }
      a.setEditable(editable);
      // One clear button per row: its window-wide F8 would fire only one of them, so it is dropped.
      clearButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
      clearButton.setToolTipText("Vymazanie hodnoty");
      clearButton.setFocusable(false);
      clearButton.setPreferredSize(new Dimension(20, 20));
      clearButton.setEnabled(editable);
      clearButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          a.setValue(null);
          if (b != null) {
            b.setValue(null);
          }
        }
      });
    }

    private void setInterval(boolean interval) {
      this.interval = interval;
      b.getComponent().setVisible(interval);
      intervalButton.setIntervalIcon(interval);
      values.revalidate();
    }

    /**
     * Items that are not editable are never written.
     */
    private void save() {
      if (!item.isEditable()) {
        return;
      }
      if (interval) {
        item.setInterval(a.getValue(), b.getValue());
      } else {
        item.setValue(a.getValue());
      }
    }
  }
}
