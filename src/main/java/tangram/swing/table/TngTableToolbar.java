/*
 * A toolbar of ten fixed buttons that drive the parent window's TngTableSql. Each button's index
 * is stored as its name and also picks its tooltip, its shortcut key and its "toolbar/<index>"
 * icon. The same shortcut is registered for the whole focused window, so keys work while the table
 * has focus. actionPerformed parses the name back and dispatches to the table. The constructor
 * calls setButtonVisibility first, because createDefaultButtons reads buttonShown, and the exit
 * button is added last, after any user buttons.
 */
package tangram.swing.table;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import tangram.library.TngUtilities;
import tangram.swing.Icons;

public class TngTableToolbar extends JToolBar implements ActionListener {
  /**
   * toolTips, keyCodes, keyModifiers and buttonShown are parallel arrays of this length, indexed
   * by button number. The last index is the exit button.
   */
  protected final int buttonsCount = 10;
  private String[] toolTips = {
      "Pridanie riadka <Insert>",
      "Oprava riadka <Enter>",
      "Kopírovanie riadka <+>",
      "Označenie riadka na zmazanie <Del>",
      "Zmazanie označených riadkov <Ctrl+Del>",
      "Obnovenie obsahu obrazovky <F9>",
      "Výberová podmienka a ďalšie parametre <F5>",
      "Zápis do súboru <F10>",
      "Označenie riadka <medzerník>",
      "Koniec <Esc>"};
  /**
   * Delete appears at indexes 3 and 4, and only the Ctrl modifier in keyModifiers tells them
   * apart.
   */
  private int[] keyCodes = {
      KeyEvent.VK_INSERT,
      KeyEvent.VK_ENTER,
      KeyEvent.VK_PLUS,
      KeyEvent.VK_DELETE,
      KeyEvent.VK_DELETE,
      KeyEvent.VK_F9,
      KeyEvent.VK_F5,
      KeyEvent.VK_F10,
      KeyEvent.VK_SPACE,
      KeyEvent.VK_ESCAPE};
  private int[] keyModifiers = {
      0,              // INSERT
      0,              // ENTER
      0,              // PLUS
      0,              // DELETE
      KeyEvent.CTRL_MASK, // Ctrl-DELETE
      0,
      0,
      0,
      0,
      0
  };
  protected boolean[] buttonShown;
  protected TngTableWindow parent;
  private FlowLayout flowLayout1 = new FlowLayout();

  public TngTableToolbar(TngTableWindow parent) {
    this.parent = parent;
    this.setFloatable(false);
    this.setRollover(true);
    this.flowLayout1.setVgap(2);
    flowLayout1.setHgap(1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    this.setLayout(flowLayout1);
    setButtonVisibility();
    createDefaultButtons();
    createUserButtons();
    createExitButtons();
  }

  /**
   * A missing icon makes the index show as the button text. The button is not focusable, so
   * clicking it leaves focus on the table.
   */
  protected JButton makeButton(int pc) {
    ImageIcon icon = Icons.getIcon(this, "toolbar/" + (pc));
    JButton button = new JButton("");
    button.setName(pc + "");
    button.setToolTipText(toolTips[pc]);
    button.addActionListener(this);
    button.registerKeyboardAction(this, KeyStroke.getKeyStroke(keyCodes[pc], keyModifiers[pc]), JComponent.WHEN_IN_FOCUSED_WINDOW);
    button.setFocusable(false);
    button.setPreferredSize(new Dimension(24, 24));
    if (icon != null) {
      button.setIcon(icon);
    }
    else {
      button.setText(pc + "");
    }
    return button;
  }

  public void actionPerformed(ActionEvent e) {
    TngTableSql table = parent.getSqlTable();
    int pc = -1;
    try {
      // A source whose name is not a number leaves pc at -1 and falls to default, which does
      // nothing.
      pc = Integer.parseInt(((JButton) e.getSource()).getName());
    }
    catch (Exception e1) {
    }
    switch (pc) {
      case 0:
        table.rowOperation(TngMask.FUNC_INSERT);
        break;
      case 1:
        table.rowOperation(TngMask.FUNC_UPDATE);
        break;
      case 2:
        table.rowOperation(TngMask.FUNC_COPY);
        break;
      case 3:
        table.markRowDelete();
        // After marking, a simulated Down key moves the selection on, so pressing Del repeatedly
        // marks consecutive rows.
        TngUtilities.simulateKey(KeyEvent.VK_DOWN);
        break;
      case 4:
        table.deleteMarkedRows();
        break;
      case 5:
        table.refreshAndReset();
        break;
      case 6:
        table.createFilter();
        break;
      case 7:
        table.writeToFile();
        break;
      case 8:
        table.markRowSelect();
        TngUtilities.simulateKey(KeyEvent.VK_DOWN);
        break;
      case 9:
        parent.close();
        break;
      default:
    }
  }

  protected void createDefaultButtons() {
    // The last index, exit, is left out here and added by createExitButtons.
    for (int i = 0; i < buttonsCount - 1; i++) {
      JButton button = null;
      button = makeButton(i);
      if (buttonShown[i]) this.add(button);
      // The gaps after buttons 4, 7 and 8 are added even when that button is hidden.
      if (i == 4 || i == 7 || i == 8) {
        this.addSpace(12);
      }
    }
  }

  protected void createUserButtons() {
  }

  private void createExitButtons() {
    JButton button = null;
    button = makeButton(buttonsCount - 1);
    this.add(button);
    this.addSpace(24);
  }

  protected void addSpace(int width) {
    // A disabled, empty button acts as a fixed-width gap as tall as the real buttons.
    JButton space = new JButton("");
    space.setPreferredSize(new Dimension(width, 24));
    space.setEnabled(false);
    this.add(space);
  }

  protected void addUserButton(JButton button) {
    button.setPreferredSize(new Dimension(24, 24));
    this.add(button);
  }

  protected void addUserComponent(JComponent comp) {
    // The preferred size is copied from the current size, which is 0x0 for a component not yet
    // laid out, so set the size before calling this.
    comp.setPreferredSize(new Dimension(comp.getWidth(), comp.getHeight()));
    this.add(comp);
  }

  /**
   * Urcuje, ktore buttons nemaju byt viditelne, (pouzitelne, aktivne...)
   * Musi tu byt
   */
  protected void setButtonVisibility() {
    // Entries follow the button indexes. A false entry leaves that default button off the toolbar,
    // and a subclass can override this method to hide buttons.
    buttonShown = new boolean[]{
        true,   // INSERT = Pridanie
        true,   // RETURN = Oprava
        true,   // PLUS = Kopírovanie
        true,   // DELETE = Oznacenie riadku na zmazanie
        true,   // CTRL-DELETE Zmazanie označenych riadkov
        true,   // F9
        true,   // F5
        true,   // F10
        true,   // Space
        true    // ESC = Koniec
    };
  }
}
