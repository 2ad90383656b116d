/*
 * Edits one row of tng_conv_ceny_a, which pairs a Coop action code and an optional node code with
 * a price type letter and a parameter. doShown binds lookup controllers to the action and node
 * fields and prepares the parameter row with typCenyChanged. When the mask is not inserting,
 * doShown then loads the row matched by editId. The combo index decides which table the parameter
 * lookup uses and which letter, B, C or E, is stored as typ_ceny. insert and update first require
 * an action code, then use isUnique to make sure no other row has the same action and node pair,
 * and build SQL text with quotes doubled by sqlStr before executing and committing.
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

import javax.swing.text.Document;

import tangram.TngCiselnikController;
import tangram.library.TngConnection;
import tangram.library.TngUtilities;
import tangram.swing.TngComboBox;
import tangram.swing.button.TngButtonCiselnik;
import tangram.swing.table.TngMask;
import tangram.swing.textfield.TngLabel;
import tangram.swing.textfield.TngTextField;
import tangram.swing.textfield.TngTextFieldFilter;
import tangram.swing.textfield.TngTextFieldInteger;
import tangram.swing.textfield.TngTextFieldUpperCase;

public class mPrevodPredajneCeny extends TngMask {

  /**
   * Combo labels are looked up by the keys B, C and E; the index order 0, 1, 2 is the same mapping
   * that insert, update and doShown use between the selection and the typ_ceny letter.
   */
  private static final String[] values;
  static {
    values = new String[3];
    values[0] = (String) xTypyCien.get("B");
    values[1] = (String) xTypyCien.get("C");
    values[2] = (String) xTypyCien.get("E");
  }

  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TngLabel jLabel1 = new TngLabel();
  private TngLabel jLabel2 = new TngLabel();
  private TngLabel jLabel3 = new TngLabel();
  private TngLabel jLabel4 = new TngLabel();
  /**
   * Parameter code field; typCenyChanged resets its length limit to 6 or 16 depending on the table
   * its lookup is bound to.
   */
  private TngTextFieldUpperCase tng_kod      = new TngTextFieldUpperCase(6);
  private TngTextField          tng_nazov    = new TngTextField();
  private TngTextFieldUpperCase coop_akcia_kod = new TngTextFieldUpperCase(1);
  private TngTextField          coop_akcia_nazov = new TngTextField();
  private TngButtonCiselnik     coop_akcia_cis   = new TngButtonCiselnik();
  private TngButtonCiselnik     tng_cis = new TngButtonCiselnik();
  private TngComboBox           jComboBox1 = new TngComboBox(values);
  /**
   * One controller serves both parameter lookups: typCenyChanged rebinds this same instance to
   * another table on each type change instead of creating a new one.
   */
  TngCiselnikController         coop_ctr2 = new TngCiselnikController();
  private TngTextFieldInteger   coop_uzol_kod = new TngTextFieldInteger();
  private TngTextField          coop_uzol_nazov = new TngTextField();
  private TngButtonCiselnik     coop_uzol_cis   = new TngButtonCiselnik();

  /**
   * Any failure while building the layout is shown to the user rather than thrown, so the object
   * is still constructed.
   */
  public mPrevodPredajneCeny() {
    try {
      jbInit();
    } catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }

  /**
   * Lays out four grid rows: action code, node code, price type, and parameter. Code rows hold the
   * code field, a lookup button, then a name field in column 3 that takes the extra width. The
   * combo spans columns 1 to 3.
   */
  private void jbInit() throws Exception {
    this.setSize(new Dimension(447, 95));
    this.setLayout(gridBagLayout1);
    jLabel1.setText("Kód akcie (Coop)");
    jLabel2.setText("Typ ceny (Tangram)");
    jLabel3.setText("Parameter");
    jLabel4.setText("Kód uzla (Coop)");
    tng_nazov.setEnabled(false);
    coop_akcia_nazov.setEnabled(false);

    this.add(jLabel1,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(coop_akcia_kod,new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 80, 0));
    this.add(coop_akcia_cis,new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    this.add(coop_akcia_nazov, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 0), 0, 0));

    this.add(jLabel4, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(coop_uzol_kod, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
           ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 80, 0));
    this.add(coop_uzol_cis, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
           ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    this.add(coop_uzol_nazov, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
           ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 0), 0, 0));

    this.add(jLabel2,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(jComboBox1,   new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    // Swing fires one item event for the deselected item and one for the selected item, so
    // typCenyChanged may run twice per change; it depends only on the current index, so the repeat
    // ends in the same state.
    jComboBox1.addItemListener(new ItemListener () {
      @Override
      public void itemStateChanged(ItemEvent e) {
        typCenyChanged();
      }
    });
    this.add(jLabel3,   new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(tng_kod,  new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
    this.add(tng_cis,  new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    this.add(tng_nazov,   new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 0), 0, 0));
  }

  /**
   * Rebuilds the parameter row from the combo index. Index 0 disables the row and clears the code.
   * Index 1 binds the lookup to c_adrtyp by xx with at most 6 characters. Index 2 binds it to
   * firmy rows where neaktivna is null, by Firma, with at most 16 characters.
   */
  private void typCenyChanged() {
    int index = jComboBox1.getSelectedIndex();
    jLabel3.setEnabled(index != 0);
    tng_kod.setEnabled(index != 0);
    tng_cis.setEnabled(index != 0);
    if (index == 0) {
      jComboBox1.requestFocusInWindow();
      tng_kod.setText("");
    } else
    if (index == 1) {
      String[] c2 = new String[]{"xx","nazov"};
      // The filter is cleared because the shared controller may still carry the firmy filter set
      // by index 2.
      coop_ctr2.setSqlFilterExt(null);
      coop_ctr2.setData(tng_kod,tng_cis,tng_nazov,xConfig.conn, "nazov",
          xConfig.tng_schema+".c_adrtyp", "xx", c2);
      coop_ctr2.create();
      Document doc = tng_kod.getDocument();
      // The length limit belongs to the document, so it changes only when the document is a
      // TngTextFieldFilter.
      if (doc instanceof TngTextFieldFilter)
        ((TngTextFieldFilter)doc).setMaxLength(6);
      tng_kod.setText(""); // preventivne
      tng_kod.requestFocusInWindow();
    } else
    if (index == 2) {
      String[] c2 = new String[]{"Firma","Pobocka","Nazov1","Nazov2","Mesto"};
      coop_ctr2.setData(tng_kod,tng_cis,tng_nazov,xConfig.conn, "Nazov1",
          xConfig.tng_schema+".firmy", "Firma", c2);
      // The filter is set after setData and before create, the same order doShown uses.
      coop_ctr2.setSqlFilterExt("neaktivna is null");
      coop_ctr2.create();
      Document doc = tng_kod.getDocument();
      if (doc instanceof TngTextFieldFilter)
        ((TngTextFieldFilter)doc).setMaxLength(16);
      tng_kod.setText(""); // preventivne
      tng_kod.requestFocusInWindow();
    }

  }

  /**
   * Runs each time the mask is shown and creates new action and node controllers. Action codes
   * come from ic6_hodnota rows with partabl 6001, and node codes from ic6_site with site between
   * 99 and 399. For every mode except insert it reads the row matched by editId.
   */
  @Override
  public void doShown() {
    // nastav controler kod akcie
    TngCiselnikController coop_akcia_ctrl = new TngCiselnikController();
    String[] c1 = new String[]{"tparlibc","tparlibl"};
    coop_akcia_ctrl.setData(
        coop_akcia_kod,   coop_akcia_cis,   coop_akcia_nazov,
        xConfig.conn,"tparlibl", "ic6_hodnota", "tparlibc", c1 );
    coop_akcia_ctrl.setSqlFilterExt("partabl=6001");
    coop_akcia_ctrl.create();
    // nastav controler kod uzla
    TngCiselnikController coop_uzol_ctrl = new TngCiselnikController();
    String[] c2 = new String[]{"site","sitedesc"};
    coop_uzol_ctrl.setData(
             coop_uzol_kod,      coop_uzol_cis,  coop_uzol_nazov,
             xConfig.conn,"sitedesc", "ic6_site", "site", c2 );
    coop_uzol_ctrl.setSqlFilterExt("site>=99 AND site<=399");
    coop_uzol_ctrl.create();
    // nastav typ ceny
    typCenyChanged();
    // nacitaj hodnoty dane editacie
    if (type != FUNC_INSERT) {
      Object[] data = null;
      try {
        data = conn.queryObjects("select kod_akcie,typ_ceny,params,kod_uzla from tng_conv_ceny_a where "+editId);
        if (data != null) {
          if (data[0] != null) coop_akcia_kod.setText(data[0].toString());
          // Only C and E move the selection; an empty value or any other letter leaves the
          // selection as it is. For example, C selects index 1, and its listener binds the lookup
          // to c_adrtyp.
          if (data[1] != null && data[1].toString().length() > 0) {
            char c = data[1].toString().charAt(0);
            if (c == 'C')
              jComboBox1.setSelectedIndex(1);
            else
            if (c == 'E')
              jComboBox1.setSelectedIndex(2);
          }
          // The parameter is filled only after the selection is set, because changing the
          // selection clears tng_kod.
          if (data[2] != null) tng_kod.setText(data[2].toString());
          if (data[3] != null) {
            // A node text that strToInt cannot read yields the fallback 0, and 0 leaves the node
            // field untouched.
            int uzol = TngUtilities.strToInt(data[3].toString(),0);
            if (uzol != 0)
              coop_uzol_kod.setInteger(uzol);
          }
        }
      } catch (Throwable e) {
        TngUtilities.exceptionShow("Chyba pri načítavaní hodnôt z databázy", e);
      }
    }
    coop_akcia_kod.requestFocusInWindow();
  }

  /**
   * Stores a new row with a fresh xx key from TngConnection.getNewXx and the current time in xd,
   * then passes that key to setEditId so later edits target the new row. It returns false when the
   * action code is missing, the action and node pair is a duplicate, or the database reports an
   * error.
   */
  @Override
  public boolean insert() {
    if (isEmpty())
      return false;
    // kontrola na existenciu zaznamu (kod_akcie, kod_uzla)
    String xx;
    if (isUnique(coop_akcia_kod.getText(), coop_uzol_kod.getText(), null)) {
      xx = TngConnection.getNewXx();
      // Index 0 stores B with params left null, which concatenates as the SQL word null. Indexes 1
      // and 2 store C or E with the code quoted; for example, AB'1 becomes 'AB''1'.
      String priznak = "B";
      String params = null;
      int index = jComboBox1.getSelectedIndex();
      if (index == 1) {
        priznak = "C";       // adresy         1
        params  = "'" + sqlStr(tng_kod.getText()) + "'";
      } else
      if (index == 2) {
        priznak = "E";       // odberatelia    2
        params  = "'" + sqlStr(tng_kod.getText()) + "'";
      }
      String sql = "";
      try {
        // A node of 0 is written as SQL null; isUnique matches those rows with is null when the
        // node text is empty.
        int uzol = coop_uzol_kod.getInteger();
        sql = "insert into tng_conv_ceny_a (xx,kod_akcie,kod_uzla,typ_ceny,params,xd)" +
              " values ('"+xx+"','"+sqlStr(coop_akcia_kod.getText())+"'," +
              (uzol==0 ? "null" : uzol)+" ,'"+priznak+"',"+params+",sysdate )";
        conn.exec(sql);
        conn.commit();
        setEditId("xx", "'"+xx+"'");
        return true;
      } catch (Throwable e) {
        TngUtilities.exceptionShow("Chyba ukladaní záznamu do databázy", e);
      }
    } else {
      coop_akcia_kod.requestFocus();
      TngUtilities.msgError("Záznam s takýmto kódom akcie a kódom uzlu už existuje.");
    }
    return false;
  }

  /**
   * Uses the same checks and column mapping as insert, but passes editIdValue to isUnique so the
   * edited row does not count as its own duplicate. The row matched by editId is rewritten and
   * keeps its xx key.
   */
  @Override
  public boolean update() {
    if (isEmpty())
      return false;
    if (isUnique(coop_akcia_kod.getText(), coop_uzol_kod.getText(), editIdValue)) {
      String priznak = "B";
      String params = null;
      int index = jComboBox1.getSelectedIndex();
      if (index == 1) {
        priznak = "C";       // adresy         1
        params  = "'" + sqlStr(tng_kod.getText()) + "'";
      } else
      if (index == 2) {
        priznak = "E";       // odberatelia    2
        params  = "'" + sqlStr(tng_kod.getText()) + "'";
      }
      String sql = "";
      try {
        int uzol = coop_uzol_kod.getInteger();
        sql = "update tng_conv_ceny_a set kod_akcie='"+sqlStr(coop_akcia_kod.getText())+"'," +
              "kod_uzla="+(uzol==0 ? "null" : uzol)+",typ_ceny='"+priznak+"',params="+params+",xd=sysdate " +
              "where "+editId;
        conn.exec(sql);
        conn.commit();
        return true;
      } catch (Throwable e) {
        TngUtilities.exceptionShow("Chyba ukladaní záznamu do databázy", e);
      }
    } else {
      coop_akcia_kod.requestFocus();
      TngUtilities.msgError("Záznam s takýmto kódom akcie a kódom uzlu už existuje.");
    }
    return false;
  }

  /**
   * A copy becomes a new row with its own xx key; the pair check still rejects it if the action
   * and node are unchanged.
   */
  @Override
  public boolean copy() {
    return insert();
  }

  /**
   * Fetches the xx of a row with the same action code and node, using is null when the node text
   * is empty. With no row the pair is unique. A found row passes only if xx, with its quotes
   * stripped, equals that row's key: for example, '123' matches 123. Insert passes null, so any
   * found row counts as a duplicate.
   */
  public boolean isUnique(String akciaXx, String uzolXx, String xx) {
    String sql =
        "select xx from tng_conv_ceny_a where kod_akcie='" +sqlStr(akciaXx)+
        "' AND kod_uzla"+(TngUtilities.isEmpty(uzolXx) ? " is null" : "='"+sqlStr(uzolXx)+"'");
    Object obj = conn.queryObjectWet(sql);
    if (obj != null) {
      if (xx != null && xx.replace("'","").equals(obj.toString()))
        return true;
      else
        return false;
    }
    return true;
  }

  /**
   * Only the action code is required; node and parameter may stay empty.
   */
  private boolean isEmpty() {
    if (coop_akcia_kod.getText().equals("")) {
      TngUtilities.msgError("Musíte zadať kód akcie (Coop)");
      coop_akcia_kod.requestFocusInWindow();
      return true;
    }
    return false;
  }

  // zdvoji apostrofy v hodnote vkladanej do SQL retazca
  private static String sqlStr(String s) {
    return s == null ? null : s.replace("'", "''");
  }

}
