/*
 * Wraps a component, usually a TngPanel, in a dialog with OK and Cancel buttons at the bottom, and
 * turns button presses into a validate-and-save or cancel pass over every nested TngPanel. The
 * static runModal helpers build the dialog over TngUtilities.mainWindow, center it and block in
 * showModal until it is disposed. OK runs doValidate and then doSave, and only when both succeed
 * does it set saved and dispose. Cancel and the window close box both run doCancel and dispose
 * only if it agrees. When the dialog is shown, the buttons are trimmed according to type and
 * doShown is called on every nested TngPanel.
 */
package tangram.swing.panel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import tangram.library.TngUtilities;
import tangram.swing.button.TngButtonCancel;
import tangram.swing.button.TngButtonOK;

/**
 * Univerzalny dialog. Moze obsahovat 2 tlacitka. Prve sluzi na potvrdenie.
 * Pred potvrdenim sa cez doValidate() skontroluju obsahy panelov.
 */
public class TngDlg extends JDialog {

  private JPanel bottomPanel = new JPanel();
  protected Component jContent = new JButton();
  /**
   * Dialog bez tlacitok
   */
  final static public int TYPE_NONE = 0;

  /**
   * Dialog OK aj Cancel
   */
  final static public int TYPE_OK_CANCEL = 1;

  /**
   * Dialog len Cancel
   */
  final static public int TYPE_CANCEL = 2;

  /**
   * Dialog Print aj Cancel (zobrazi sa len Cancel)
   */
  final static public int TYPE_PRINT_CANCEL = 3;

  /**
   * Dialog len OK
   */
  final static public int TYPE_OK = 4;

  /**
   * Spusti modalny dialog, zobrazujuci panel
   * @param content Komponenta, ktoru mame zobrazit ako obsah dialogu.
   * @return True, ak user dialog potvrdil (Sucasne sa ulozia data z panelov),
   * inak false.
   */
  public static boolean runModal(Component content) {
    return runModal(content, TYPE_OK_CANCEL, true);
  }

  public static boolean runModal(Component content, boolean keyboard) {
    return runModal(content, TYPE_OK_CANCEL, keyboard);
  }

  public static boolean runModal(Component content, int type) {
    return runModal(content, type, true);
  }

  public static boolean runModal(Component content, int type, boolean keyboard) {
    // The title comes from the content through resolveTitle, since null is passed as the explicit
    // title.
    TngDlg d = new TngDlg(TngUtilities.mainWindow, content, null, type);
    TngUtilities.windowCenter(d);
    return d.showModal();
  }

  /**
   * Field initializers, including gridBagLayout3 declared further down, run before this body, so
   * jbInit finds every layout and button already created. A failure while building is shown to the
   * user, not thrown.
   */
  public TngDlg(JDialog parent, Component content, String title, int type) {
    super(parent, resolveTitle(title, content));
    this.jContent = content;
    this.type = type;
    try {
      jbInit();
    } catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }

  public TngDlg(JFrame parent, Component content, String title, int type) {
    super(parent, resolveTitle(title, content));
    this.jContent = content;
    this.type = type;
    try {
      jbInit();
    } catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }

  /**
   * Always builds a Cancel-only dialog. With noShowException true, a build failure is only printed
   * to standard error instead of shown in a message.
   */
  public TngDlg(JFrame parent, Component content, boolean noShowException) {
    super(parent, resolveTitle(null, content));
    this.jContent = content;
    this.type = TYPE_CANCEL;
    try {
      jbInit();
    } catch (Throwable e) {
      if (noShowException) {
        e.printStackTrace();
      } else {
        TngUtilities.exceptionShow(e);
      }
    }
  }

  /**
   * An explicit title wins. Otherwise TngPanel content supplies its own title, and any other
   * content gives null.
   */
  public static String resolveTitle(String def, Component content) {
    if (def != null) {
      return def;
    }
    if (content instanceof TngPanel) {
      return ((TngPanel) content).getTitle();
    }
    return null;
  }
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TngButtonOK jOk = new TngButtonOK();
  private TngButtonCancel jCancel = new TngButtonCancel();

  /**
   * A default only: every constructor overwrites it before jbInit runs.
   */
  protected int type = TYPE_PRINT_CANCEL;

  private void jbInit() throws Exception {
    // Content already sized by its own setSize keeps that size as its preferred size, so pack()
    // below sizes the dialog around it. TngPanelCiselnik, for example, sets a height of 400. A
    // zero width or height leaves the preferred size untouched.
    if (jContent != null) {
      Dimension s = jContent.getSize();
      if (s != null) {
        if (s.width > 0 && s.height > 0) {
          jContent.setPreferredSize(s);
        }
      }
    }
    getContentPane().setLayout(gridBagLayout3);
    // pack() at the end of jbInit replaces this size.
    this.setSize(new Dimension(527, 243));
    this.addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        this_componentShown(e);
      }
    });
    bottomPanel.setPreferredSize(new Dimension(10, 30));
    bottomPanel.setLayout(gridBagLayout1);
    jOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonOkPressed();
      }
    });
    jCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonCancelPressed();
      }
    });
    // OK takes all extra width and is anchored east, which pushes both buttons to the right edge.
    // Cancel sits in column 1 with a 7 pixel right margin.
    bottomPanel.add(jOk, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));
    bottomPanel.add(jCancel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 7), 0, 0));

    this.getContentPane().add(bottomPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    // The content takes row 0 and grows both ways; the button strip stays in row 1 beneath it.
    this.getContentPane().add(jContent, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 3, 6), 0, 0));
    // Closing the window goes through buttonCancelPressed, so doCancel can keep the dialog open.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }

      private void this_windowClosing(WindowEvent e) {
        buttonCancelPressed();
      }
    });
    pack();
  }

  /**
   * Set only by a successful OK and reset on every show, so a reused dialog starts unconfirmed.
   */
  private boolean saved = false;

  /**
   * On a modal dialog, setVisible(true) blocks until dispose(), so saved already reflects how the
   * dialog ended.
   */
  public boolean showModal() {
    this.saved = false;
    setModal(true);
    this.setVisible(true);
    return saved;
  }

  /**
   * Returns at once, so the result must be read later through isSaved.
   */
  public void showNomodal() {
    this.saved = false;
    setModal(false);
    this.setVisible(true);
  }

  public boolean isSaved() {
    return saved;
  }

  /**
   * Je zavolana vzdy pred Save
   */
  protected boolean doValidate(StringBuilder firstError) throws Exception {
    // Walks the whole component tree: TngValidation components and TngPanel.doValidate decide the
    // result, and the first message found lands in firstError.
    return TngPanel.validateAll(this,firstError);
  }

  /**
   * Je zavolana vzdy, ak je formular potvrdzovany
   */
  protected boolean doSave() throws Exception {
    // Depth first: nested panels save before their container, and the walk stops at the first
    // panel that returns false.
    return TngPanel.saveAll(this);
  }

  /**
   * Je zavolana vzdy, ak je formular zahodzovany
   */
  protected boolean doCancel() throws Exception {
    return TngPanel.cancelAll(this);
  }
  private GridBagLayout gridBagLayout3 = new GridBagLayout();

  /**
   * Runs on each show. TYPE_OK_CANCEL is not listed and keeps both buttons; TYPE_PRINT_CANCEL and
   * TYPE_CANCEL hide OK; TYPE_NONE hides both. Then every nested TngPanel gets doShown, which
   * panels such as TngPanelBrowserParams use to fill themselves.
   */
  private void this_componentShown(ComponentEvent e) {
    switch (type) {
      case TYPE_NONE:
        jOk.setVisible(false);
        jCancel.setVisible(false);
        break;
      case TYPE_PRINT_CANCEL:
        jOk.setVisible(false);
        break;
      case TYPE_CANCEL:
        jOk.setVisible(false);
        break;
      case TYPE_OK:
        jOk.setVisible(true);
        jCancel.setVisible(false);
        break;
    }
    TngPanel.shownAll(this);
  }

  /**
   * doClick fires the OK listener, so callers go through the full validate-and-save path.
   */
  public void buttonOkAction() {
    jOk.doClick();
  }

  public void buttonCancelAction() {
    jCancel.doClick();
  }

  /**
   * Any failure or refusal leaves the dialog open with saved false.
   */
  protected void buttonOkPressed() {
    try {
      StringBuilder firstError = new StringBuilder();
      if (!doValidate(firstError)) {
        // An invalid result without a message still gets fallback text before it is shown.
        if (firstError.length() == 0) {
          firstError.append("Neznáma chyba.");
        }
        TngUtilities.msgNovalid(firstError.toString());
        return;
      }
      // A false result from saving keeps the dialog open, and no message is shown from here.
      if (!doSave()) {
        return;
      }
      saved = true;
      dispose();
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Potvrdenie formulára", e);
    }
  }

  protected void buttonCancelPressed() {
    try {
      // A panel that refuses cancel keeps the dialog open; saved stays false either way.
      if (!doCancel()) {
        return;
      }
      dispose();
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Storno formulára", e);
    }
  }
}
