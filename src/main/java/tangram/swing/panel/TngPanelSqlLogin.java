/*
 * Builds a login form with a database combo box and user, password and schema fields, filled from
 * the TngSqlConfig given to setData; setData must run first because cfg stays null until then.
 * Choosing another database reloads that database's default user, password and schema. connect()
 * hands the one shared TngConnection to cfg for the chosen database, applies the typed
 * credentials, connects with no schema and returns the schema list. doSave() and the schema button
 * both go through connect(). doSave() then fills in or asks for a schema and switches the
 * connection to it, after which getConnection() gives the connection to the caller.
 */
package tangram.swing.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import tangram.library.TngConnection;
import tangram.library.TngSqlConfig;
import tangram.library.TngUtilities;
import tangram.swing.TngComboBox;
import tangram.swing.button.TngButtonCiselnik;
import tangram.swing.textfield.TngLabel;
import tangram.swing.textfield.TngPasswordField;
import tangram.swing.textfield.TngTextFieldUpperCase;

/**
 Obrazovka na prihlasenie k databaze a nasledny vyber schemy.
 Vyzaduje, aby predtym bola zavolana metoda setData() (nacitanie udajov o databaze).
 */
public class TngPanelSqlLogin extends TngPanel 
{
  private TngLabel       lDatabase    = new TngLabel();
  private TngLabel       lUser        = new TngLabel();
  private TngLabel       lPassword    = new TngLabel();
  private TngLabel       lSchema      = new TngLabel();
  private TngComboBox    jDatabase    = new TngComboBox();
  private TngTextFieldUpperCase    jUser        = new TngTextFieldUpperCase();
  private TngPasswordField jPassword    = new TngPasswordField();
  private TngTextFieldUpperCase    jSchema      = new TngTextFieldUpperCase();
  private TngButtonCiselnik      pbSchema     = new TngButtonCiselnik();
  private GridBagLayout gridBagLayout1  = new GridBagLayout();
  private JPanel        panelSchema     = new JPanel();
  private GridBagLayout gridBagLayout2  = new GridBagLayout();

  /**
   * Errors from building the components are shown to the user instead of thrown, so construction
   * always yields a panel object.
   */
  public TngPanelSqlLogin()
  {
    try {
      jbInit();
    }
    catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }
  /**
   * The grid has two columns: right-aligned labels in column 0 and inputs in column 1, which takes
   * all extra width (weightx 1.0). Rows 0 to 3 hold database, user, password and schema.
   * setLabelFor together with the displayed mnemonic lets Alt plus the letter move focus to the
   * matching field.
   */
  private void jbInit() throws Exception
  {
    setSize(new Dimension(229, 94));
    setTitle("Prihlásenie k databáze");
    setLayout(gridBagLayout1);
    lDatabase.setText("Databáza");
    lDatabase.setForeground(null);
    lDatabase.setHorizontalAlignment(SwingConstants.RIGHT);
    lDatabase.setLabelFor(jDatabase);
    lDatabase.setDisplayedMnemonic('D');
    lUser.setText("Meno");
    lUser.setForeground(null);
    lUser.setHorizontalAlignment(SwingConstants.RIGHT);
    lUser.setLabelFor(jUser);
    lUser.setDisplayedMnemonic('M');
    jUser.setNullable(false);
    jUser.setPreferredSize(new Dimension(180, 21));
    lPassword.setText("Heslo");
    lPassword.setForeground(null);
    lPassword.setHorizontalAlignment(SwingConstants.RIGHT);
    lPassword.setLabelFor(jPassword);
    lPassword.setDisplayedMnemonic('H');
    jPassword.setNullable(false);
    jPassword.setPreferredSize(new Dimension(180, 25));
    jPassword.setSize(new Dimension(180, 25));
    lSchema.setText("Schéma");
    lSchema.setForeground(null);
    lSchema.setHorizontalAlignment(SwingConstants.RIGHT);
    lSchema.setLabelFor(jSchema);
    lSchema.setDisplayedMnemonic('S');
    jDatabase.setPreferredSize(new Dimension(180, 21));
    // The handler ignores the event state, so one switch runs databaseChanged for both the
    // deselect and the select event. Both calls read the current selection, so the fields end with
    // the new database's defaults.
    jDatabase.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        jDatabase_itemStateChanged(e);
      }
    });
    jSchema.setNullable(true);
    jSchema.setPreferredSize(new Dimension(180, 21));
    jSchema.addKeyListener(new KeyAdapter() 
    {
      public void keyPressed(KeyEvent e)
      {
        // Insert in the schema field does the same as pressing the schema button.
        if(e.getKeyCode() == KeyEvent.VK_INSERT)
        {
          pbSchema.doClick();
        }
      }
    });
    pbSchema.setContentAreaFilled(false);
    pbSchema.setSize(new Dimension(22, 22));
    pbSchema.setMinimumSize(new Dimension(20, 20));
    pbSchema.setMaximumSize(new Dimension(20, 20));
    pbSchema.setPreferredSize(new Dimension(20, 20));
    pbSchema.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        pbSchema_actionPerformed(e);
      }
    });
    // The schema field and its button share row 3 through a nested panel. The field stretches, and
    // the button keeps 20x20 with a 3 pixel gap.
    panelSchema.setLayout(gridBagLayout2);
    panelSchema.add(jSchema,  
               new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    panelSchema.add(pbSchema,  
               new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));           
    add(lDatabase,   
               new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));
    add(jDatabase,   
               new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(jUser,           
               new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
    add(lUser,       
               new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 0, 0, 3), 0, 0));
    add(lPassword,   
               new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 0, 0, 3), 0, 0));
    add(jPassword,   
               new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
    add(lSchema,           
               new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 0, 0, 3), 0, 0));
    add(panelSchema,             
               new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
  }

  /**
   * When false, doSave accepts a database with no schemas. The default is true.
   */
  public void setSchmaMustExists(boolean isMust)
  {
    schemaMustExists = isMust;
  }

  /**
   Nastavenie udajov z konfiguracie.
    @param cfg konfiguracne udaje o databaze a prihlasenie
   */
  public void setData(TngSqlConfig cfg)
  {
    try {
       // Stored first because databaseChanged and connect both read cfg.
       this.cfg = cfg;
       String[] databases  = cfg.getDatabases();
       jDatabase.setModel(new DefaultComboBoxModel(databases));
       jDatabase.setSelectedItem(cfg.getDefDatabase());
       // With zero or one database the combo box is disabled, so the user cannot change it.
       jDatabase.setEnabled(databases.length > 1);
       // Called directly so the fields are filled even when setting the model and selection fires
       // no item event.
       databaseChanged();
    }
    catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }
  /**
   Metoda je volana pri zmene zvolenej databazy, nastavi predvolene prihlasovacie udaje.
   */
  private void databaseChanged() throws Exception
  {
    // No selection, for example an empty database list, clears all three fields.
    if(jDatabase.getSelectedItem() == null) 
    {
      jUser.setText("");
      jPassword.setText("");
      jSchema.setText("");
    }
    else 
    {
      String database = jDatabase.getSelectedItem().toString();
      jUser.setText(cfg.getDefUser(database));
      jPassword.setText(cfg.getDefPassword(database));
      jSchema.setText(cfg.getDefSchema(database));
    }
  }
  @Override
  public boolean doSave() throws Exception
  {
    // null means the connection failed and connect has already shown the message.
    String[] schemas = connect();
    if(schemas == null) return false;
    // Example: schemas {} with schemaMustExists true gives an error and false. With it false, the
    // current schema text, even empty, goes to changeSchema.
    if(schemaMustExists && schemas.length == 0)
    {
      TngUtilities.msgError("Vo zvolenej databáze neexistujú žiadne schémy.");
      return false;
    }
    //ak je prave jedna schema, nastavi sa do pola schemy
    if(schemas.length == 1 && jSchema.getText().length() == 0)
    {
      // Example: schemas {"X"} and an empty field set the field to X. Text already typed is kept
      // and used as it is, even if it is not in the list.
      jSchema.setText(schemas[0]);
    }
    //ak je viac schem, ponukne sa vyber
    else if(schemas.length > 1 && jSchema.getText().length() == 0 && !selectSchema(schemas)) return false;
    //nastavim zvolenu schemu v connection
    connection.changeSchema(jSchema.getText());
    return true;
  }
  /**
   * Always the same object for the panel's lifetime. It is connected and switched to the chosen
   * schema only after doSave returned true.
   */
  public TngConnection getConnection()
  {
    return connection;
  }
  /**
   Pripojenie k zvolenej databaze.
   @return zoznam schem alebo null, ak sa pripojenie nepodarilo
   */
  public String[] connect()
  {
    // Without a chosen database nothing is attempted.
    if(jDatabase.getSelectedItem() == null)
    {
      TngUtilities.msgError("Zvoľte databázu.");
      return null;
    }
    try {
      // The finally block turns the wait cursor off on every path, including both returns.
      TngUtilities.waitCursorOn(this);
      String database = jDatabase.getSelectedItem().toString();
      cfg.setConnection(database, connection);
      connection.setUser(jUser.getText());
      // getPassword yields a char array, which is turned into a String for the connection.
      connection.setPassword(String.valueOf(jPassword.getPassword()));
      // Cleared so the connection opens without a schema. The chosen schema is applied afterwards
      // by changeSchema in doSave.
      connection.setSchema("");
      connection.connect();
      return connection.getSchemas();
    }
    catch (Throwable e) {
      // A rejected login gets a short message, and any other error gets the full exception
      // display.
      if(TngConnection.isErrorLogin(e))
      {
        TngUtilities.msgError("Nesprávne prihlasovacie meno alebo heslo.");
      }
      else
      {
        TngUtilities.exceptionShow(e);
      }
      // Closed so the next attempt starts from a closed connection.
      connection.close();
      return null;
    }
    finally {
      TngUtilities.waitCursorOff(this);
    }
  }

  /**
   * Each press connects again to get a fresh schema list. Focus goes back to the schema field
   * whether or not a schema was chosen.
   */
  private void pbSchema_actionPerformed(ActionEvent e) 
  {
    String[] schemas = connect();
    selectSchema(schemas);
    jSchema.requestFocus();
  }
  /**
   * Returns true only when the user confirmed the dialog and the field was updated. A null list
   * comes from a failed connect, which already reported the error, so it returns quietly.
   */
  private boolean selectSchema(String[] schemas)
  {
    //ak sa nepodarilo pripojit, nic sa nerobi
    if(schemas == null)
    {
      return false;
    }
    else if(schemas.length == 0)
    {
      TngUtilities.msgWarning("Vo zvolenej databáze neexistujú žiadne schémy.");
      return false;
    }
    TngPanelSqlSchemas p = new TngPanelSqlSchemas();
    // The current field text is passed so the dialog can preselect it.
    p.setData(schemas, jSchema.getText());
    if(!TngDlg.runModal(p)) return false;
    jSchema.setText(p.getSchema());
    return true;
  }
  /**
   * Exceptions are shown here instead of passing out of the item listener.
   */
  private void jDatabase_itemStateChanged(ItemEvent e) 
  {
    try {
      databaseChanged();
    }
    catch (Exception er) {
      TngUtilities.exceptionShow(er);
    }
  }
  /**
   * One instance is reused by every connect call and returned by getConnection.
   */
  private TngConnection connection     = new TngConnection();
  private boolean schemaMustExists = true;
  /**
   * null until setData is called.
   */
  private TngSqlConfig             cfg;
  /**
   Metoda vrati nazov databazy, na ktorej je panel nastaveny.
   @return nazov databazy.
   */
  public String getDatabaseName()
  {
    // A placeholder stands in when nothing is selected, so callers never get null.
    return jDatabase.getSelectedItem() == null ? "???" 
                                               : jDatabase.getSelectedItem().toString();
  }
}
