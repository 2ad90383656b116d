package app.mask.prevod;

import app.xConfig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

import tangram.TngCiselnikController;
import tangram.library.TngConnection;
import tangram.library.TngUtilities;
import tangram.swing.TngComboBox;
import tangram.swing.button.TngButtonCiselnik;
import tangram.swing.table.TngMask;
import tangram.swing.table.TngTableRow;
import tangram.swing.table.TngTableSql;
import tangram.swing.textfield.TngLabel;
import tangram.swing.textfield.TngTextField;
import tangram.swing.textfield.TngTextFieldInteger;

/**
 * Popis: Udržiavaný číselník tng_conv_tov s označením:<br>
 *  xx        - kľúč záznamu<br>
 *  kod_coop, logv_coop, dod_coop - tovar Coop (kód, logistický variant, dodávateľ)<br>
 *  kod_tng   - kód tovaru z tabuľky tovarov v Tangrame<br>
 */
public class mPrevodTovary extends TngMask {
  /**
   * These are the combo labels. Index 0 stores NULL in export, and indices 1 to 3 store 'A' to
   * 'C'.
   */
  private static final String[] values = {
    "Nový tovar",
    "Tovar prenášaný do Tangramu",
    "Tovar neprenášaný do Tangramu",
    "Nerozhodnutý tovar"};

  /**
   * The key column as the grid names it. The grid joins TOVARY, which also has XX, so the
   * condition kept in editId must be qualified.
   */
  private static final String KEY_COLUMN = "TNG_CONV_TOV.XX";

  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TngLabel jLabel1 = new TngLabel();
  private TngLabel jLabel2 = new TngLabel();
  private TngLabel jLabel3 = new TngLabel();
  private TngLabel jLabel4 = new TngLabel();
  private TngLabel jLabel5 = new TngLabel();
  private TngLabel jLabel6 = new TngLabel();
  private TngLabel jLabel7 = new TngLabel();
  private TngLabel jLabel8 = new TngLabel();
  private TngTextField coop_kod = new TngTextField();
  private TngTextField coop_nazov = new TngTextField();
  private TngButtonCiselnik coop_cis = new TngButtonCiselnik();
  private TngTextFieldInteger logv_coop = new TngTextFieldInteger();
  private TngTextField dod_kod = new TngTextField();
  private TngTextField dod_nazov = new TngTextField();
  private TngButtonCiselnik dod_cis = new TngButtonCiselnik();
  private TngTextField tng_kod = new TngTextField();
  private TngTextField tng_nazov = new TngTextField();
  private TngButtonCiselnik tng_cis = new TngButtonCiselnik();
  private TngComboBox jComboBox1 = new TngComboBox(values);

  public mPrevodTovary() {
    try {
      jbInit();
    } catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }

  private void jbInit() throws Exception {
    this.setSize(new Dimension(447, 195));
    this.setLayout(gridBagLayout1);
    jLabel1.setText("Kód tovaru (Coop)");
    jLabel2.setText("Názov tovaru (Coop)");
    jLabel3.setText("Logist. variant (Coop)");
    jLabel4.setText("Kód dodávateľa (Coop)");
    jLabel5.setText("Názov dodávateľa (Coop)");
    jLabel6.setText("Kód tovaru (Tangram)");
    jLabel7.setText("Názov tovaru (Tangram)");
    jLabel8.setText("Typ tovaru");
    coop_nazov.setEnabled(false);
    dod_nazov.setEnabled(false);
    tng_nazov.setEnabled(false);
    addLabel(jLabel1, 0);
    addLabel(jLabel2, 1);
    addLabel(jLabel3, 2);
    addLabel(jLabel4, 3);
    addLabel(jLabel5, 4);
    addLabel(jLabel6, 5);
    addLabel(jLabel7, 6);
    addLabel(jLabel8, 7);
    addField(coop_kod, 0);
    addField(coop_nazov, 1);
    this.add(logv_coop,     new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 80, 0));
    addField(dod_kod, 3);
    addField(dod_nazov, 4);
    addField(tng_kod, 5);
    addField(tng_nazov, 6);
    addField(jComboBox1, 7);
    addButton(coop_cis, 0);
    addButton(dod_cis, 3);
    addButton(tng_cis, 5);
  }

  private void addLabel(TngLabel label, int row) {
    this.add(label,  new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
  }

  private void addField(java.awt.Component field, int row) {
    this.add(field,  new GridBagConstraints(1, row, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
  }

  private void addButton(TngButtonCiselnik button, int row) {
    this.add(button, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
  }

  /**
   * Binds the three pickers each time the mask is shown. When type is 1, it then fills the fields
   * from the row selected by editId.
   */
  @Override
  public void doShown() {
    // Coop goods come from the imported logistic variants. A picked row also fills its variant
    // and supplier, which together with the code identify the Coop goods.
    TngCiselnikController coop_ctrl = new TngCiselnikController() {
      @Override
      public void setOtherValues(TngTableSql t, TngTableRow row) {
        super.setOtherValues(t, row);
        Object logv = row.values[t.getTableModel().getColumnPosition("arfcexvl")];
        Object dod = row.values[t.getTableModel().getColumnPosition("arfcnuf")];
        logv_coop.setText(logv == null ? "" : logv.toString());
        dod_kod.setText(dod == null ? "" : dod.toString());
      }
    };
    String[] c1 = new String[]{"arfcext","arflibl","arfcexvl","arfcnuf","foulibl"};
    coop_ctrl.setData(
          coop_kod, coop_cis, coop_nazov,
          xConfig.conn, "arflibl",
          "ia6_logvpred", "arfcext", c1);
    coop_ctrl.create();

    TngCiselnikController dod_ctrl = new TngCiselnikController();
    String[] c2 = new String[]{"foucnuf","foulibl","t_poupays","foutaxe","foucfis2","foucfis1"};
    dod_ctrl.setData(
          dod_kod, dod_cis, dod_nazov,
          xConfig.conn, "foulibl",
          "id6_hlavdata", "foucnuf", c2);
    dod_ctrl.create();

    // The Tangram picker reads the tovary table in the configured schema, keyed by xx.
    TngCiselnikController tng_ctrl = new TngCiselnikController();
    String[] c3 = new String[]{"xx","nazov","druh","dodavatel"};
    tng_ctrl.setData(
          tng_kod, tng_cis, tng_nazov,
          xConfig.conn, "nazov",
          xConfig.tng_schema+".tovary", "xx", c3);
    tng_ctrl.create();

    // Reset to "Nový tovar" so the mask never keeps the previous record's choice. A null export
    // leaves it there.
    jComboBox1.setSelectedIndex(0);
    if (type == FUNC_UPDATE) {
      Object[] data = null;
      try {
        data = conn.queryObjects("select kod_coop,logv_coop,dod_coop,kod_tng,export from tng_conv_tov where "+editId);
        if (data != null) {
          if (data[0] != null) coop_kod.setText(data[0].toString());
          if (data[1] != null) logv_coop.setText(data[1].toString());
          if (data[2] != null) dod_kod.setText(data[2].toString());
          if (data[3] != null) tng_kod.setText(data[3].toString());
          // priznak 'A','B','C' zodpoveda polozkam 1..3 v zozname
          if (data[4] != null) jComboBox1.setSelectedIndex(data[4].toString().charAt(0)-65+1);
        }
      } catch (Throwable e) {
        TngUtilities.exceptionShow("Chyba pri načítavaní hodnôt z databázy", e);
      }
    }
  }

  /**
   * Requires a Coop code and rejects goods (code, variant, supplier) already in tng_conv_tov. The
   * new row gets a new 16-character key, and on success it becomes the edited one.
   */
  @Override
  public boolean insert() {
    if (isEmpty())
      return false;
    if (!isUnique(null)) {
      coop_kod.requestFocus();
      TngUtilities.msgError("Záznam s takýmto kódom tovaru, logistickým variantom a dodávateľom už existuje.");
      return false;
    }
    String xx = TngConnection.getNewXx();
    PreparedStatement st = null;
    try {
      st = conn.prepareStatement("insert into tng_conv_tov (xx, kod_coop, nazov_coop, logv_coop, dod_coop, kod_tng, export, xd)" +
          " values (?, ?, ?, ?, ?, ?, ?, sysdate)");
      st.setString(1, xx);
      setValues(st, 2);
      st.executeUpdate();
      conn.commit();
      // Points editId at the new key so the grid loads this row.
      setEditId(KEY_COLUMN, "'"+escape(xx)+"'");
      return true;
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba ukladaní záznamu do databázy", e);
    } finally {
      conn.close(st);
    }
    return false;
  }

  /**
   * The key stays, so editId still points at the row afterwards.
   */
  @Override
  public boolean update() {
    if (isEmpty())
      return false;
    if (!isUnique(editIdValue)) {
      coop_kod.requestFocus();
      TngUtilities.msgError("Záznam s takýmto kódom tovaru, logistickým variantom a dodávateľom už existuje.");
      return false;
    }
    PreparedStatement st = null;
    try {
      st = conn.prepareStatement("update tng_conv_tov set kod_coop=?, nazov_coop=?, logv_coop=?, dod_coop=?, kod_tng=?, export=?" +
          " where "+editId);
      setValues(st, 1);
      st.executeUpdate();
      conn.commit();
      return true;
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba ukladaní záznamu do databázy", e);
    } finally {
      conn.close(st);
    }
    return false;
  }

  /**
   * A copy is a new row with a new key; insert refuses goods that are already there.
   */
  @Override
  public boolean copy() {
    return insert();
  }

  /**
   * Binds kod_coop, nazov_coop, logv_coop, dod_coop, kod_tng and export from index first on. An
   * empty text is bound as NULL, and the combo index 0 gives a NULL export.
   */
  private void setValues(PreparedStatement st, int first) throws Exception {
    String nazov = coop_nazov.getText();
    if (nazov.length() > 250) nazov = nazov.substring(0, 250);
    st.setString(first, coop_kod.getText());
    st.setString(first+1, nullIfEmpty(nazov));
    if (logv_coop.getText().length() == 0)
      st.setNull(first+2, Types.NUMERIC);
    else
      st.setInt(first+2, logv_coop.getInteger());
    st.setString(first+3, nullIfEmpty(dod_kod.getText()));
    st.setString(first+4, nullIfEmpty(tng_kod.getText()));
    String priznak = null;
    if (jComboBox1.getSelectedIndex() > 0)
      priznak = String.valueOf((char)(65+jComboBox1.getSelectedIndex()-1));
    st.setString(first+5, priznak);
  }

  /**
   * The Coop goods are the code, the variant and the supplier together; an empty variant or
   * supplier matches only rows where it is empty as well. The row with key xx (an SQL literal as
   * in editIdValue, or null) is not counted.
   */
  public boolean isUnique(String xx) {
    boolean noLogv = logv_coop.getText().length() == 0;
    boolean noDod = dod_kod.getText().length() == 0;
    String sql = "select count(*) from tng_conv_tov where kod_coop=?" +
        (noLogv ? " and logv_coop is null" : " and logv_coop=?") +
        (noDod ? " and dod_coop is null" : " and dod_coop=?") +
        (xx != null ? " and xx<>?" : "");
    PreparedStatement st = null;
    ResultSet rs = null;
    try {
      st = conn.prepareStatement(sql);
      int i = 1;
      st.setString(i++, coop_kod.getText());
      if (!noLogv) st.setInt(i++, logv_coop.getInteger());
      if (!noDod) st.setString(i++, dod_kod.getText());
      if (xx != null) st.setString(i++, unquote(xx));
      rs = st.executeQuery();
      rs.next();
      return rs.getInt(1) == 0;
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri načítavaní hodnôt z databázy", e);
      return false;
    } finally {
      conn.close(rs);
      conn.close(st);
    }
  }

  /**
   * Only the Coop code is required, and it is compared with "" untrimmed, so a space-only code
   * passes.
   */
  private boolean isEmpty() {
    if (coop_kod.getText().equals("")) {
      TngUtilities.msgError("Musíte zadať kód tovaru (Coop)");
      coop_kod.requestFocusInWindow();
      return true;
    }
    return false;
  }

  private static String nullIfEmpty(String s) {
    return s == null || s.length() == 0 ? null : s;
  }

  /** Turns an SQL literal such as 'AB''C' back into its value AB'C. */
  private static String unquote(String s) {
    if (s.length() >= 2 && s.startsWith("'") && s.endsWith("'"))
      s = s.substring(1, s.length()-1);
    return s.replace("''", "'");
  }

  // zdvojí apostrofy, aby hodnota v SQL reťazci nemohla ukončiť literál
  private static String escape(String s) {
    return s == null ? null : s.replace("'", "''");
  }
}
