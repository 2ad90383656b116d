/*
 * Edit mask for one row of tng_conv_ceny_n, keyed by the integer node code kod_uzla and holding a
 * price type flag and an optional parameter. The combo box picks between the two types whose
 * labels come from xTypyCien for X and C, and typCenyChanged enables and rebinds the parameter
 * field only for C. doShown sets up the node lookup and syncs the parameter fields to the combo.
 * In edit or copy mode it then loads the row selected by editId. insert, update and copy write the
 * flag as 'X' or 'C' and the parameter as a quoted string or SQL null, commit, and point editId at
 * the saved node.
 */
package app.mask.prevod;

import app.xConfig;
import app.xTypyCien;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import tangram.TngCiselnikController;
import tangram.library.TngUtilities;
import tangram.swing.TngComboBox;
import tangram.swing.button.TngButtonCiselnik;
import tangram.swing.table.TngMask;
import tangram.swing.textfield.TngLabel;
import tangram.swing.textfield.TngTextField;
import tangram.swing.textfield.TngTextFieldInteger;
import tangram.swing.textfield.TngTextFieldUpperCase;

public class mPrevodNakupneCeny extends TngMask {
  /**
   * Combo entries by index: 0 is the label for X, 1 the label for C; insert and update rely on
   * this order to map the selected index back to the flag.
   */
  private static final String values[] = new String[2];
  static {
    values[0] = (String)xTypyCien.get("X");
    values[1] = (String)xTypyCien.get("C");
  }
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TngLabel jLabel1 = new TngLabel();
  private TngLabel jLabel2 = new TngLabel();
  private TngLabel jLabel3 = new TngLabel();
  private TngTextFieldUpperCase tng_kod = new TngTextFieldUpperCase(6);
  private TngTextField tng_nazov = new TngTextField();
  private TngTextFieldInteger coop_kod = new TngTextFieldInteger();
  private TngTextField coop_nazov = new TngTextField();
  private TngButtonCiselnik coop_cis = new TngButtonCiselnik();
  private TngButtonCiselnik tng_cis = new TngButtonCiselnik();
  private TngComboBox jComboBox1 = new TngComboBox(values);
  /**
   * Held as a field so typCenyChanged reuses one controller for the parameter lookup each time C
   * is chosen.
   */
  TngCiselnikController coop_ctr2 = new TngCiselnikController();

  public mPrevodNakupneCeny() {
    try {
      jbInit();
    } catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }

  private void jbInit() throws Exception {
    this.setSize(new Dimension(447, 70));
    this.setLayout(gridBagLayout1);
    jLabel1.setText("Uzol siete (Coop)");
    jLabel2.setText("Typ ceny (Tangram)");
    jLabel3.setText("Parameter");
    tng_nazov.setEnabled(false);
    coop_nazov.setEnabled(false);
    this.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(coop_kod, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 80, 0));
    this.add(coop_cis, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    this.add(coop_nazov, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 0), 0, 0));
    this.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(jComboBox1, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    // Every item event from the combo re-runs typCenyChanged, keeping the parameter fields in step
    // with the selection.
    jComboBox1.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        typCenyChanged();
      }
    });
    this.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(tng_kod, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
    this.add(tng_cis, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    this.add(tng_nazov, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 0), 0, 0));
  }

  private void typCenyChanged() {
    // Index 0 (X) disables and clears the parameter; index 1 (C) enables it and rebinds the lookup
    // to c_adrtyp in the configured schema.
    int index = jComboBox1.getSelectedIndex();
    jLabel3.setEnabled(index != 0);
    tng_kod.setEnabled(index != 0);
    tng_cis.setEnabled(index != 0);
    if (index == 0) {
      jComboBox1.requestFocusInWindow();
      tng_kod.setText("");
    }
    else if (index == 1) {
      String pLine[] = { "xx", "nazov" };
      // The filter is cleared before setData so no earlier filter carries over to the c_adrtyp
      // lookup.
      coop_ctr2.setSqlFilterExt(null);
      coop_ctr2.setData(tng_kod, tng_cis, tng_nazov, xConfig.conn, "nazov"
              , xConfig.tng_schema+".c_adrtyp", "xx", pLine);
      coop_ctr2.create();
      // The parameter is cleared on every switch to C, so any value loaded before the combo
      // changes is lost.
      tng_kod.setText("");
      tng_kod.requestFocusInWindow();
    }
  }

  public void doShown() {
    TngCiselnikController coop_ctrl = new TngCiselnikController();
    String pLine[] = { "site", "sitedesc" };
    coop_ctrl.setData(coop_kod, coop_cis, coop_nazov, xConfig.conn, "sitedesc"
            , "ic6_site", "site", pLine);
    // Limits the node lookup to site values 99 through 399 inclusive.
    coop_ctrl.setSqlFilterExt("site>=99 AND site<=399");
    coop_ctrl.create();
    // Called once here so the parameter fields match the combo's current index before any row is
    // loaded.
    typCenyChanged();
    if (type != FUNC_INSERT) { // edit or copy
      Object data[] = null;
      try {
        data = conn.queryObjects("select kod_uzla,typ_ceny,params" +
                " from tng_conv_ceny_n where " + editId);
        if (data != null) {
          if (data[0] != null) coop_kod.setInteger(TngUtilities.strToInt(data[0].toString(), 0));
          // Only the first character of typ_ceny is checked: 'C' selects index 1, and anything
          // else leaves the combo at index 0.
          if (data[1] != null && data[1].toString().length() > 0) {
            char c = data[1].toString().charAt(0);
            if (c == 'C') jComboBox1.setSelectedIndex(1);
          }
          // params is filled after the combo is set, so the clearing that typCenyChanged does on a
          // change to C cannot wipe it.
          if (data[2] != null) tng_kod.setText(data[2].toString());
        }
      } catch (Throwable ex) {
        TngUtilities.exceptionShow("Chyba pri načítavaní hodnôt z databázy", ex);
      }
      // When editing, the node code is locked and focus goes to the price type, so update writes
      // back the same kod_uzla the row was opened with.
      if (type == FUNC_UPDATE) { // edit
        jComboBox1.requestFocusInWindow();
        coop_kod.setEnabled(false);
        coop_cis.setEnabled(false);
      }
    }
    else coop_kod.requestFocusInWindow();
  }

  public boolean insert() {
    if (!isEmpty()) {
      if (isUnique(coop_kod.getInteger())) {
        // Defaults to X with params null, which the concatenation writes as the SQL keyword null.
        // For C the parameter is quoted with its single quotes doubled, e.g. node 150, type C and
        // text A'B give values (150, 'C','A''B',sysdate ).
        String priznak = "X";
        String params = null;
        int index = jComboBox1.getSelectedIndex();
        if (index == 1) {
          priznak = "C";
          params = "'" + tng_kod.getText().replace("'", "''") + "'";
        }
        try {
          conn.exec("insert into tng_conv_ceny_n " +
                  "(kod_uzla,typ_ceny,params,xd) values (" +
                  coop_kod.getInteger() + ", '" + priznak + "'," +
                  params + ",sysdate )");
          conn.commit();
          // Points editId at the new node so later edits target this row.
          setEditId("kod_uzla",""+coop_kod.getInteger());
          return true;
        } catch (Throwable e) {
          TngUtilities.exceptionShow("Chyba ukladaní záznamu do databázy", e);
          return false;
        }
      }
      else {
        coop_kod.requestFocus();
        TngUtilities.msgError("Záznam s takýmto kódom uzla už existuje.");
        return false;
      }
    }
    return false;
  }

  public boolean update() {
    if (!isEmpty()) {
      // Uses the same X/C and params mapping as insert; the where clause is the editId the row was
      // opened with.
      try {
        String priznak = "X";
        String params = null;
        int index = jComboBox1.getSelectedIndex();
        if (index == 1) {
          priznak = "C";
          params = "'" + tng_kod.getText().replace("'", "''") + "'";
        }
        conn.exec("update tng_conv_ceny_n set kod_uzla=" +
                coop_kod.getInteger() + ",typ_ceny='" + priznak + "'" +
                ",params=" + params + ",xd=sysdate where " + editId);
        conn.commit();
        setEditId("kod_uzla",""+coop_kod.getInteger());
        return true;
      } catch (Throwable e) {
        TngUtilities.exceptionShow("Chyba ukladaní záznamu do databázy", e);
        return false;
      }
    }
    return false;
  }

  public boolean copy() {
    if (!isEmpty()) {
      // A copy needs a node code different from the source row's; this compares against
      // editIdValue in its quoted form, e.g. '150'.
      if (editIdValue.equals("'"+coop_kod.getInteger()+"'")) {
        TngUtilities.msgError("Zadajte novú hodnotu pre položku Uzol siete.");
        coop_kod.requestFocus();
        return false;
      }
      return insert();
    }
    return false;
  }

  /**
   * Returns true only when queryObjectWet finds no tng_conv_ceny_n row with this kod_uzla.
   */
  public boolean isUnique(int xx) {
    Object obj = conn.queryObjectWet("select kod_uzla" +
            " from tng_conv_ceny_n where kod_uzla="+xx);
    if (obj != null) return false;
    else return true;
  }

  /**
   * Returns true, after a message and focusing the field, when the node code is blank; the
   * parameter may be empty even for C.
   */
  private boolean isEmpty() {
    boolean state = true;
    if (coop_kod.getText().equals("")) {
      TngUtilities.msgError("Musíte zadať uzol siete (Coop)");
      coop_kod.requestFocusInWindow();
    }
    else state = false;
    return state;
  }

}
