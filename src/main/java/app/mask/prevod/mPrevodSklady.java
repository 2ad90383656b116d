/*
 * Edits one row of tng_conv_site, which maps a Coop store code to a Tangram store code plus an
 * optional export letter. doShown binds lookup controllers to both code fields and, in update
 * mode, loads the row matched by editId. Combo index 0 stores a null export, and indexes 1 to 3
 * store the letters A to C. insert, update and copy all require a Coop code and keep kod_coop
 * unique, because it is also the key passed to setEditId.
 */
package app.mask.prevod;

import app.xConfig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tangram.TngCiselnikController;
import tangram.library.TngUtilities;
import tangram.swing.TngComboBox;
import tangram.swing.button.TngButtonCiselnik;
import tangram.swing.table.TngMask;
import tangram.swing.textfield.TngLabel;
import tangram.swing.textfield.TngTextField;

public class mPrevodSklady extends TngMask {

  /**
   * The order must stay in step with the letter arithmetic in doShown, insert and update, which
   * count from A at index 1.
   */
  private static final String[] values = {
    "Nový sklad",
    "Sklad prenášaný do Tangramu",
    "Sklad neprenášaný do Tangramu",
    "Nerozhodnutý sklad"};


  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TngLabel jLabel1 = new TngLabel();
  private TngLabel jLabel2 = new TngLabel();
  private TngLabel jLabel3 = new TngLabel();
  private TngLabel jLabel4 = new TngLabel();
  private TngTextField tng_kod   = new TngTextField();
  private TngTextField tng_nazov = new TngTextField();
  private TngTextField coop_kod  = new TngTextField();
  private TngTextField coop_nazov = new TngTextField();
  private TngButtonCiselnik coop_cis     = new TngButtonCiselnik();
  private TngButtonCiselnik    tng_cis       = new TngButtonCiselnik();
  private TngLabel jLabel5 = new TngLabel();
  private TngComboBox jComboBox1 = new TngComboBox(values);

  public mPrevodSklady() {
    try {
      jbInit();
    } catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }

  /**
   * Coop rows come first, with the code in row 0 and the name in row 1, then the Tangram code and
   * name, then the type. Only the two code rows get a lookup button in column 2.
   */
  private void jbInit() throws Exception {
    this.setSize(new Dimension(447, 122));
    this.setLayout(gridBagLayout1);
    jLabel1.setText("Kód skladu (Tangram)");
    jLabel2.setText("Názov skladu (Tangram)");
    jLabel3.setText("Kód skladu (Coop)");
    jLabel4.setText("Názov skladu (Coop)");
    tng_nazov.setEnabled(false);
    coop_nazov.setEnabled(false);
    jLabel5.setText("Typ skladu");
    this.add(jLabel1,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(jLabel2,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(jLabel3,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(jLabel4,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(tng_kod,      new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
    this.add(tng_nazov,     new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
    this.add(coop_kod,      new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
    this.add(coop_nazov,    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
    this.add(coop_cis,    new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    this.add(tng_cis,      new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    this.add(jLabel5,      new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(jComboBox1,        new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
  }

  @Override
  public void doShown() {
    TngCiselnikController coop_ctrl = new TngCiselnikController();
    String[] c1 = new String[]{"site","sitedesc"};
    coop_ctrl.setData(
          coop_kod, coop_cis, coop_nazov,
          xConfig.conn,"sitedesc",
          "ic6_site", "site", c1);
    coop_ctrl.create();

    TngCiselnikController coop_ctr2 = new TngCiselnikController();
    String[] c2 = new String[]{"xx","nazov"};
    coop_ctr2.setData(
          tng_kod, tng_cis, tng_nazov,
          xConfig.conn, "nazov",
          xConfig.tng_schema+".c_sklady", "xx", c2);
    coop_ctr2.create();
    // The type is reset before loading, so a row with a null export, or any mode other than
    // update, shows index 0.
    jComboBox1.setSelectedIndex(0);
    if (type == FUNC_UPDATE) {
      Object[] data = null;
      try {
        data = conn.queryObjects("select kod_tng,kod_coop,export from tng_conv_site where "+editId);
        // For the export letter below, B gives 66 - 65 + 1 = 2.
        if (data != null) {
          if (data[0] != null) tng_kod.setText(data[0].toString());
          if (data[1] != null) coop_kod.setText(data[1].toString());
          // priznak 'A','B','C' zodpoveda polozkam 1..3 v zozname
          if (data[2] != null) jComboBox1.setSelectedIndex(data[2].toString().charAt(0)-65+1);
        }
      } catch (Throwable e) {
        TngUtilities.exceptionShow("Chyba pri načítavaní hodnôt z databázy", e);
      }
    }
  }

  @Override
  public boolean insert() {
    if (isEmpty())
      return false;
    // kontrola na existenciu zaznamu (kod_coop)
    if (isUnique(coop_kod.getText())) {
      // vloz zaznam
      String sql = "";
      String priznak = null;
      // Index 2 yields (char)(65 + 2 - 1) = 'B', written quoted; index 0 leaves priznak null,
      // which concatenates as the SQL word null.
      if (jComboBox1.getSelectedIndex() > 0)
        priznak = "'"+(char)(65+jComboBox1.getSelectedIndex()-1)+"'";
      try {
        sql = "insert into tng_conv_site (kod_tng, kod_coop, nazov_coop, export) values ('"+
            sqlStr(tng_kod.getText())+"', '"+sqlStr(coop_kod.getText())+"', '"+sqlStr(coop_nazov.getText())+"',"+priznak+")";
        conn.exec(sql);
        conn.commit();
        // kod_coop is the row key, so the edit id becomes the new code, quoted and doubled the
        // same way update and copy compare it.
        setEditId("kod_coop", "'"+sqlStr(coop_kod.getText())+"'");
        return true;
      } catch (Throwable e) {
        TngUtilities.exceptionShow("Chyba ukladaní záznamu do databázy", e);
      }
    } else {
      coop_kod.requestFocus();
      TngUtilities.msgError("Záznam s takýmto kódom skladu už existuje.");
    }
    return false;
  }

  /**
   * Skips the duplicate check when the Coop code is unchanged, comparing the quoted, doubled code
   * with editIdValue; a changed code must not exist yet. Afterwards the edit id moves to the new
   * code so the next edit finds the renamed row.
   */
  @Override
  public boolean update() {
    if (isEmpty())
      return false;
    if (!editIdValue.equals("'"+sqlStr(coop_kod.getText())+"'") && !isUnique(coop_kod.getText())) {
      coop_kod.requestFocus();
      TngUtilities.msgError("Záznam s takýmto kódom skladu už existuje.");
      return false;
    }
    // aktualizuj zaznam
    String sql = "";
    String priznak = null;
    if (jComboBox1.getSelectedIndex() > 0)
      priznak = "'"+(char)(65+jComboBox1.getSelectedIndex()-1)+"'";
    try {
      sql = "update tng_conv_site set kod_tng='"+sqlStr(tng_kod.getText())+"'," +
            " kod_coop='"+sqlStr(coop_kod.getText())+"'," +
            "nazov_coop='"+sqlStr(coop_nazov.getText())+"'," +
            "export="+priznak+" where "+editId;
      conn.exec(sql);
      conn.commit();
      setEditId("kod_coop", "'"+sqlStr(coop_kod.getText())+"'");
      return true;
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba ukladaní záznamu do databázy", e);
    }
    return false;
  }

  /**
   * Refuses to copy while the Coop code still equals the edited row's code, then saves through
   * insert, which repeats the required-field and uniqueness checks.
   */
  @Override
  public boolean copy() {
    if (isEmpty())
      return false;
    if (editIdValue.equals("'"+sqlStr(coop_kod.getText())+"'")) {
      TngUtilities.msgError("Zadajte novú hodnotu pre položku Kód skladu.");
      coop_kod.requestFocus();
      return false;
    } else
      return insert();
  }

  /**
   * Any row with this kod_coop makes the code a duplicate; there is no key to exclude, so update
   * runs its own same-code test first.
   */
  public boolean isUnique(String xx) {
    String sql = "select kod_coop from tng_conv_site where kod_coop='" + sqlStr(xx) + "'";
    Object obj = conn.queryObjectWet(sql);
    if (obj != null) {
      return false;
    }
    return true;
  }


  /**
   * Only the Coop code is required; an empty Tangram code or name is stored as ''.
   */
  private boolean isEmpty() {
    if (coop_kod.getText().equals("")) {
      TngUtilities.msgError("Musíte zadať kód skladu (Coop)");
      coop_kod.requestFocusInWindow();
      return true;
    }
    return false;
  }

  // zdvoji apostrofy v hodnote vkladanej do SQL retazca
  private static String sqlStr(String s) {
    return s == null ? null : s.replace("'", "''");
  }

}
