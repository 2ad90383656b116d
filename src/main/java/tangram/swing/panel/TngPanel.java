package tangram.swing.panel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import tangram.library.TngUtilities;
import tangram.swing.TngValidation;

/**
 * Panel majuci svoj nazov.
 */
public class TngPanel extends JPanel {

  /**
   * Base returns null. Only subclasses that override it produce a copy.
   */
  public TngPanel createClone() {
    return null;
  }

  public TngPanel() {
    super();
    try {
      jbInit();
    } catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }

  private String title;

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Je volana po zobrazeni dialogu s panelom.
   */
  public void doShown() {
  }

  /**
   * Implementacia ulozenia dat z panelu.
   */
  public boolean doSave() throws Exception {
    return true;
  }

  /**
   * Implementacia cancelu akcii formulara
   */
  public boolean doCancel() throws Exception {
    return true;
  }

  /**
   * Implementacia validacnych dat
   */
  public boolean doValidate(StringBuilder firstError) {
    return true;
  }

  /**
   * Skontroluje validaciu dat vsetkych komponent, etxendujucich TngValidation.
   * @param container
   * @return True, ak v celom container neexistuju parametre nevalidnych dat.
   */
  public static boolean validateAll(Container container, StringBuilder firstError) {
    // Every component is visited, with no stop at the first failure, so all validators run.
    // firstError keeps only the first message. Children are checked before the container itself.
    if (container == null) {
      return true;
    }
    boolean err = false;
    Component[] component = container.getComponents();
    for (int i = 0; i < component.length; i++) {
      Component c = component[i];
      if (c instanceof Container) {
        err |= !validateAll((Container) c, firstError);
      } else {
        err |= !validateComponent(c, firstError);
      }
    }
    err |= !validateComponent(container, firstError);
    return !err;
  }

  /**
   * TngValidation is tested first, so a component that is also a TngPanel is judged by getError
   * alone.
   */
  private static boolean validateComponent(Component component, StringBuilder firstError) {
    if (component instanceof TngValidation) {
      TngValidation val = (TngValidation) component;
      String error = val.getError(true);
      if (error == null) {
        return true;
      }
      if (firstError != null) {
        if (firstError.length() == 0) {
          firstError.append(error);
        }
      }
      return false;
    }
    if (component instanceof TngPanel) {
      TngPanel pan = (TngPanel) component;
      if (pan.doValidate(firstError)) {
        return true;
      }
      return false;
    }
    return true;
  }

  /**
   * Ulozi data vsetkych vnorenych panelov TngPanel.
   * @param container
   * @return True, ak sa vsetky panely ulozili, inak false.
   */
  public static boolean saveAll(Container container) throws Exception {
    if (container == null) {
      return true;
    }
    Component[] component = container.getComponents();
    for (int i = 0; i < component.length; i++) {
      Component c = component[i];
      if (c instanceof Container) {
        if (!saveAll((Container) c)) {
          return false;
        }
      }
    }
    if (container instanceof TngPanel) {
      if (!((TngPanel) container).doSave()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Zavola cancel vsetkych vnorenych panelov TngPanel.
   * @param container
   * @return True, ak vsetky panely cancel povolili, inak false.
   */
  public static boolean cancelAll(Container container) throws Exception {
    if (container == null) {
      return true;
    }
    Component[] component = container.getComponents();
    for (int i = 0; i < component.length; i++) {
      Component c = component[i];
      if (c instanceof Container) {
        if (!cancelAll((Container) c)) {
          return false;
        }
      }
    }
    if (container instanceof TngPanel) {
      if (!((TngPanel) container).doCancel()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Zavola doShown() vsetkych vnorenych panelov TngPanel.
   * @param container
   * @return Vzdy true.
   */
  public static boolean shownAll(Container container) {
    // Unlike the other walks there is no null check, so container must not be null.
    Component[] component = container.getComponents();
    for (int i = 0; i < component.length; i++) {
      Component c = component[i];
      if (c instanceof Container) {
        shownAll((Container) c);
      }
    }
    if (container instanceof TngPanel) {
      ((TngPanel) container).doShown();
    }
    return true;
  }

  /**
   * Spoji panely do jedneho panelu, kazdy s ramcekom nesucim jeho nazov.
   * @param panels
   * @return Spojeny panel, alebo null, ak panels je null.
   */
  public static TngPanel joinComponentsGrid(TngPanel[] panels) {
    // Null entries are skipped, and an empty array gives an empty panel.
    if (panels == null) {
      return null;
    }
    TngPanel panel = new TngPanel();
    panel.setLayout(new GridLayout(0, 1));
    for (int i = 0; i < panels.length; i++) {
      TngPanel p = panels[i];
      if (p == null) {
        continue;
      }
      p.setBorder(BorderFactory.createTitledBorder(p.getTitle()));
      panel.add(p);
    }
    return panel;
  }

  private void jbInit() throws Exception {
    // Null layout by default. Subclasses set their own in their jbInit.
    this.setLayout(null);
  }

  /**
   * The dispose hook runs whenever the panel leaves a displayable hierarchy, such as when its
   * dialog is disposed.
   */
  public void removeNotify() {
    super.removeNotify();
    this.dispose();
  }

  public void dispose() {
  }
}
