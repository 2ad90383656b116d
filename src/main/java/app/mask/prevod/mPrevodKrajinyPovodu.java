/*
 * Edit mask for one row of tng_conv_staty, which maps an integer origin code (coop_kod) to a text
 * country code (tng_kod). doShown links each code field to a lookup controller that fills the name
 * field beside it. In edit or copy mode, doShown then loads the row that the inherited editId
 * condition selects. insert, update and copy validate through isEmpty and, where the key would
 * change, isUnique. They then write with conn.exec, commit, and point editId at the saved
 * kod_coop.
 */
package app.mask.prevod;

import app.xConfig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tangram.TngCiselnikController;
import tangram.library.TngUtilities;
import tangram.swing.button.TngButtonCiselnik;
import tangram.swing.table.TngMask;
import tangram.swing.textfield.TngLabel;
import tangram.swing.textfield.TngTextField;
import tangram.swing.textfield.TngTextFieldInteger;
import tangram.swing.textfield.TngTextFieldUpperCase;

public class mPrevodKrajinyPovodu extends TngMask {
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TngLabel jLabel1 = new TngLabel();
  private TngLabel jLabel2 = new TngLabel();
  private TngTextFieldUpperCase tng_kod = new TngTextFieldUpperCase(6);
  private TngTextField tng_nazov = new TngTextField();
  private TngButtonCiselnik tng_cis = new TngButtonCiselnik();
  private TngTextFieldInteger coop_kod = new TngTextFieldInteger();
  private TngTextField coop_nazov = new TngTextField();
  private TngButtonCiselnik coop_cis = new TngButtonCiselnik();

  /**
   * Any failure while building the layout is shown to the user instead of escaping the
   * constructor.
   */
  public mPrevodKrajinyPovodu() {
    try {
      jbInit();
    } catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }

  private void jbInit() throws Exception {
    this.setSize(new Dimension(447, 70));
    this.setLayout(gridBagLayout1);
    jLabel1.setText("Kód pôvodu (Coop)");
    jLabel2.setText("Kód krajiny (Tangram)");
    tng_nazov.setEnabled(false);
    this.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(coop_kod, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 80, 0));
    this.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(tng_kod, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
    this.add(tng_cis, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    this.add(tng_nazov, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 0), 0, 0));
    this.add(coop_cis, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    this.add(coop_nazov, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 0), 0, 0));
  }

  public void doShown() {
    TngCiselnikController coop_ctrl = new TngCiselnikController();
    String pLine[] = { "parpost", "tparlibc" };
    coop_ctrl.setData(coop_kod, coop_cis, coop_nazov, xConfig.conn, "tparlibc"
            , "ic6_hodnota", "parpost", pLine);
    // The extra filter is set before create() so it is in place when the lookup is built.
    coop_ctrl.setSqlFilterExt("partabl=112");
    coop_ctrl.create();
    TngCiselnikController coop_ctr2 = new TngCiselnikController();
    pLine = new String[] { "xx", "nazov" };
    coop_ctr2.setData(tng_kod, tng_cis, tng_nazov, xConfig.conn, "nazov"
            , xConfig.tng_schema+".c_staty", "xx", pLine);
    coop_ctr2.create();
    // FUNC_INSERT opens an empty form with focus on the origin code; any other mode fills both
    // fields from the row matched by editId.
    if (type != FUNC_INSERT) { // edit or copy
      Object data[] = null;
      try {
        // editId is appended after WHERE as it stands, so it must already be a complete condition,
        // such as the kod_coop one set by setEditId; a read error is shown and leaves the fields
        // as they were.
        data = conn.queryObjects("select kod_coop,kod_tng" +
                " from tng_conv_staty where " + editId);
        if (data != null) {
          // A null column is skipped, leaving that field unchanged rather than cleared.
          if (data[0] != null) coop_kod.setInteger(TngUtilities.strToInt(data[0].toString(), 0));
          if (data[1] != null) tng_kod.setText(data[1].toString());
        }
      } catch (Throwable ex) {
        TngUtilities.exceptionShow("Chyba pri načítavaní hodnôt z databázy", ex);
      }
    }
    else coop_kod.requestFocusInWindow();
  }

  /**
   * Returns true only when the row was written and committed; a blank origin code, a duplicate
   * kod_coop or a database error returns false after a message.
   */
  public boolean insert() {
    if (!isEmpty()) {
      if (isUnique(coop_kod.getInteger())) {
        try {
          // Single quotes in the country code are doubled so it stays one SQL literal, e.g. O'K is
          // written as 'O''K'; the origin code is numeric and goes in unquoted.
          conn.exec("insert into tng_conv_staty " +
                  "(kod_coop,kod_tng,xd) values (" +
                  coop_kod.getInteger() + ", '" + tng_kod.getText().replace("'", "''") +
                  "',sysdate )");
          conn.commit();
          setEditId("kod_coop",""+coop_kod.getInteger());
          return true;
        } catch (Throwable e) {
          TngUtilities.exceptionShow("Chyba ukladaní záznamu do databázy", e);
          return false;
        }
      }
      else {
        coop_kod.requestFocus();
        TngUtilities.msgError("Záznam s takýmto kódom pôvodu už existuje.");
        return false;
      }
    }
    return false;
  }

  public boolean update() {
    if (!isEmpty()) {
      // The duplicate check runs only when the code differs from the key the row was opened with.
      // The comparison expects editIdValue to hold the key in single quotes, e.g. '42' for code
      // 42, so keeping 42 skips a lookup that would find the row itself.
      if (!editIdValue.equals("'"+coop_kod.getInteger()+"'") && !isUnique(coop_kod.getInteger())) {
        coop_kod.requestFocus();
        TngUtilities.msgError("Záznam s takýmto kódom pôvodu už existuje.");
        return false;
      }
      try {
        // The where clause still uses the old editId, so a changed kod_coop is written onto the
        // original row before editId moves to the new code.
        conn.exec("update tng_conv_staty set kod_coop=" +
                coop_kod.getInteger() + ",kod_tng='" + tng_kod.getText().replace("'", "''") +
                "',xd=sysdate where " + editId);
        conn.commit();
        setEditId("kod_coop",""+coop_kod.getInteger());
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
      // A copy must carry a new origin code; otherwise the user is asked for one, and a new code
      // goes through insert and its uniqueness check.
      if (editIdValue.equals("'"+coop_kod.getInteger()+"'")) {
        TngUtilities.msgError("Zadajte novú hodnotu pre položku Kód pôvodu (Coop).");
        coop_kod.requestFocus();
        return false;
      }
      return insert();
    }
    return false;
  }

  public boolean isUnique(int xx) {
    Object obj = conn.queryObjectWet("select kod_coop" +
            " from tng_conv_staty where kod_coop="+xx);
    if (obj != null) return false;
    else return true;
  }

  /**
   * Returns true when the origin code is blank, after telling the user and focusing that field;
   * the country code is not checked here.
   */
  private boolean isEmpty() {
    boolean state = true;
    if (coop_kod.getText().equals("")) {
      TngUtilities.msgError("Musíte zadať Kód pôvodu (Coop)");
      coop_kod.requestFocusInWindow();
    }
    else state = false;
    return state;
  }

}
