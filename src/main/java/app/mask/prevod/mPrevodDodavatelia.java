/*
 * Edit form for one row of tng_conv_dod, which pairs a Coop supplier code with a Tangram firm code
 * and an export flag. doShown wires two lookup controllers, resets the flag and, in update mode,
 * loads the row matched by editId. insert, update and copy check that the Coop code is filled in
 * and unique, write escaped values, commit, and then point editId at the saved code so the next
 * action targets that row.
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

/**
 * Popis: Udržiavaný číselník tng_conv_dod s označením:<br>
 *  kod_coop  - kód firmy Coop<br>
 *  kod_tng   - kód firmy z tabuľky firiem v Tangrame<br>
 */

public class mPrevodDodavatelia extends TngMask {
	/**
	 * Index 0 stores no flag (SQL null). Indices 1 to 3 are stored in export as the letters 'A' to
	 * 'C', so the order of this array fixes the codes written to the database.
	 */
	private static final String[] values = {
		"Nový dodávateľ",
		"Dodávateľ prenášaný do Tangramu",
		"Dodávateľ neprenášaný do Tangramu",
		"Nerozhodnutý dodávateľ"
	};
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TngLabel jLabel1 = new TngLabel();
  private TngLabel jLabel2 = new TngLabel();
  private TngLabel jLabel3 = new TngLabel();
  private TngLabel jLabel4 = new TngLabel();
  private TngTextField tng_kod = new TngTextField();
  private TngTextField tng_nazov = new TngTextField();
  private TngTextField coop_kod = new TngTextField();
  private TngTextField coop_nazov = new TngTextField();
  private TngButtonCiselnik coop_cis = new TngButtonCiselnik();
  private TngButtonCiselnik tng_cis = new TngButtonCiselnik();
  private TngLabel jLabel5 = new TngLabel();
  private TngComboBox jComboBox1 = new TngComboBox(values);

  public mPrevodDodavatelia() {
    try {
      jbInit();
    }
    catch(Throwable e) {
    	TngUtilities.exceptionShow(e);
    }
  }
  private void jbInit() throws Exception {
    this.setSize(new Dimension(447, 122));
    this.setLayout(gridBagLayout1);
    jLabel1.setText("Kód dodávateľa (Tangram)");
    jLabel2.setText("Názov dodávateľa (Tangram)");
    jLabel3.setText("Kód dodávateľa (Coop)");
    jLabel4.setText("Názov dodávateľa (Coop)");
    // The name fields cannot be typed into, but insert and update still read coop_nazov's text
    // into nazov_coop.
    tng_nazov.setEnabled(false);
    coop_nazov.setEnabled(false);
    jLabel5.setText("Typ tovaru");
    // Rows 0-1 hold the Coop code and name, rows 2-3 the Tangram code and name, and row 4 the
    // flag; the lookup buttons sit in column 2 beside the code fields.
    this.add(jLabel1,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(jLabel2,    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(jLabel3,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(jLabel4,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(tng_kod,    new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
    this.add(tng_nazov,   new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
    this.add(coop_kod,     new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
    this.add(coop_nazov,  new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
    this.add(coop_cis,      new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    this.add(tng_cis,       new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    this.add(jLabel5,     new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    this.add(jComboBox1,  new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 3), 0, 0));
  }
  public void doShown() {
    TngCiselnikController coop_ctrl = new TngCiselnikController();
    String[] c1 = new String[]{
         
     	 "foucnuf",
         "foulibl",
         "t_poupays",
         "foutaxe",
         "foucfis2",
       	 "foucfis1"};

    // Binds the Coop code field, its lookup button and its name field to id6_hlavdata over
    // xConfig.conn, with c1 as the column list given to the controller.
    coop_ctrl.setData(coop_kod,coop_cis,coop_nazov,xConfig.conn,"foulibl","id6_hlavdata","foucnuf", c1);
    coop_ctrl.create();
    TngCiselnikController coop_ctr2 = new TngCiselnikController();
    String[] c2 = new String[]{
      "firma",
      "pobocka",
      "ico",
      "nazov1",
      "nazov2",
      "ulica",
	  "mesto",
	  "psc"};

    // The same wiring for the Tangram side, over the firmy table in the configured schema.
    coop_ctr2.setData(tng_kod,tng_cis,tng_nazov,xConfig.conn,"nazov1", xConfig.tng_schema+".firmy", "firma", c2);
    coop_ctr2.create();    
    // Resetting before the update-mode load means an insert starts with no flag, while update
    // overwrites the reset with the stored value.
    jComboBox1.setSelectedIndex(0);
    // The entries in data follow the select list: kod_tng, kod_coop, export.
    if(type == FUNC_UPDATE) {
      Object[] data = null;
      try {
         data = conn.queryObjects("select kod_tng,kod_coop,export from tng_conv_dod where "+editId);
         if(data != null) {
          if(data[0] != null) {
           tng_kod.setText(data[0].toString()); 
          }
          if(data[1] != null) {
            coop_kod.setText(data[1].toString());
          }
          if(data[2] != null) {
            // 'B' gives 66-65+1 = 2, the third label; a null export leaves index 0.
            jComboBox1.setSelectedIndex(data[2].toString().charAt(0)-65+1);
          }
         }
      }
      catch(java.lang.Throwable e) {
    	  // The error is shown and swallowed; fields filled before the failure keep their values.
    	  TngUtilities.exceptionShow("Chyba pri načítavaní hodnôt z databázy",e);
      }
    }
  }

  /**
   * Returns false on an empty code, on a duplicate code (after focusing the field and showing an
   * error) or on a database error.
   */
  public boolean insert() {
    if(isEmpty()) return false;
    if(isUnique(coop_kod.getText())) {
      String priznak = null;
      // Index 2 gives 65+2-1 = 66, so the quoted 'B'; at index 0 priznak stays null and is
      // concatenated as the SQL literal null.
      if(jComboBox1.getSelectedIndex() > 0) {
       priznak = "'"+(char)(65+jComboBox1.getSelectedIndex()-1)+"'"; 
      }
      try {
        conn.exec("insert into tng_conv_dod (kod_tng, kod_coop, nazov_coop, export) values "+
      		  "('"+escape(tng_kod.getText())+"', '"+escape(coop_kod.getText())+"', '"+escape(coop_nazov.getText())+"',"+priznak+")");
        conn.commit();
        // editId and editIdValue now hold the quoted, escaped code, the same form that update and
        // copy compare against.
        setEditId("kod_coop","'"+escape(coop_kod.getText())+"'");
        return true;
      }
      catch(java.lang.Throwable e) {
        TngUtilities.exceptionShow("Chyba ukladaní záznamu do databázy",e);
      }
    }
    else {
      coop_kod.requestFocus();
      TngUtilities.msgError("Záznam s takýmto kódom dodávateľa už existuje.");
    }
    return false;
  }

  public boolean update() {
    if(isEmpty()) return false;
    // Uniqueness is checked only when the code differs from the row being edited, since an
    // unchanged code would find that row and be refused.
    if(!editIdValue.equals("'"+escape(coop_kod.getText())+"'") && !isUnique(coop_kod.getText())) {
      coop_kod.requestFocus();
      TngUtilities.msgError("Záznam s takýmto kódom dodávateľa už existuje.");
      return false;
    }
    try {
      String priznak = null;
      if(jComboBox1.getSelectedIndex() > 0) {
        priznak = "'"+(char)(65+jComboBox1.getSelectedIndex()-1)+"'"; 
      }
      // The row is found through the old editId, so kod_coop itself may change here.
      conn.exec("update tng_conv_dod set kod_tng='"+escape(tng_kod.getText())+"', kod_coop='"+escape(coop_kod.getText())+"',"+
                "nazov_coop='"+escape(coop_nazov.getText())+"',"+
                "export="+priznak+" where "+
                editId);
      conn.commit();
      // editId moves to the possibly renamed code so later edits still hit this row.
      setEditId("kod_coop","'"+escape(coop_kod.getText())+"'");
      return true;
    }
    catch(java.lang.Throwable e) {
    	TngUtilities.exceptionShow("Chyba ukladaní záznamu do databázy",e);
    }
    return false;
  }

  public boolean copy() {
    if(isEmpty()) return false;
    // A copy must carry a different Coop code than the current row; insert then repeats the empty
    // and uniqueness checks.
    if(editIdValue.equals("'"+escape(coop_kod.getText())+"'")) {
      TngUtilities.msgError("Zadajte novú hodnotu pre položku Kód dodávateľa.");
      coop_kod.requestFocus();
      return false;
    }

    return insert();
  }

  public boolean isUnique(String xx) {
    // Returns true only when the query yields null, meaning no row with this code was found.
    Object obj = conn.queryObjectWet("select kod_coop from tng_conv_dod where kod_coop='"+escape(xx)+"'");
    if(obj != null) return false;
    return true;
  }

  // zdvojí apostrofy, aby hodnota v SQL reťazci nemohla ukončiť literál
  private static String escape(String s) {
    return s == null ? null : s.replace("'", "''");
  }

  private boolean isEmpty() {
    // Only the Coop code is required; an empty tng_kod is accepted and saved as an empty string.
    if(coop_kod.getText().equals("")) {
      TngUtilities.msgError("Musíte zadať kód dodávateľa (Coop)");
      coop_kod.requestFocusInWindow();
      return true;    	
    }
    return false;
  }
}
