package app.panel;

import app.xConfig;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import tangram.library.TngParams;
import tangram.library.TngUtilities;
import tangram.swing.TngCheckBox;
import tangram.swing.TngComboBox;
import tangram.swing.button.TngButtonCiselnik;
import tangram.swing.panel.TngPanel;
import tangram.swing.textfield.TngLabel;
import tangram.swing.textfield.TngPasswordField;
import tangram.swing.textfield.TngTextField;
import tangram.swing.textfield.TngTextFieldInteger;

/**
 * Edits the program settings held in params (group "Program"): the Tangram schema, the import and
 * log directories, the FTPS server of the central office and the import/export switches. doSave
 * stores them, and apply copies them into xConfig.
 */
public class PanelProgramConfig extends TngPanel
{
  /** Connection type used when none is stored, the same fallback Import_CJS uses. */
  public static final String DEFAULT_CONNECTION_TYPE = "AUTH_TLS_FTP_CONNECTION";
  /** Control port of FTP with explicit TLS. */
  public static final int DEFAULT_FTPS_PORT = 21;

  private TngParams params;
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JPanel jPanelTng = new JPanel(new GridBagLayout());
  private JPanel jPanelDir = new JPanel(new GridBagLayout());
  private JPanel jPanelFtps = new JPanel(new GridBagLayout());
  private JPanel jPanelOther = new JPanel(new GridBagLayout());

  private TngLabel jLabelSchema = new TngLabel("Schéma Tangramu");
  private TngTextField tng_schema = new TngTextField();

  private TngLabel jLabelImport = new TngLabel("Adresár pre import");
  private TngTextField dir_import = new TngTextField();
  private TngButtonCiselnik bDirImport = new TngButtonCiselnik();
  private TngLabel jLabelLog = new TngLabel("Adresár pre logy");
  private TngTextField dir_log = new TngTextField();
  private TngButtonCiselnik bDirLog = new TngButtonCiselnik();

  private TngLabel jLabelHost = new TngLabel("Server");
  private TngTextField ftps_host = new TngTextField();
  private TngLabel jLabelPort = new TngLabel("Port");
  private TngTextFieldInteger ftps_port = new TngTextFieldInteger(5);
  private TngLabel jLabelUser = new TngLabel("Používateľ");
  private TngTextField ftps_user = new TngTextField();
  private TngLabel jLabelPassword = new TngLabel("Heslo");
  private TngPasswordField ftps_password = new TngPasswordField();
  private TngLabel jLabelPrefix = new TngLabel("Adresár na serveri");
  private TngTextField ftps_dir_prefix = new TngTextField();
  private TngLabel jLabelType = new TngLabel("Typ pripojenia");
  /** The connection types of ftp4che that the import is used with: explicit FTPS and plain FTP. */
  private TngComboBox ftps_connection_type = new TngComboBox(new Object[]{DEFAULT_CONNECTION_TYPE, "FTP_CONNECTION"});
  private TngCheckBox ftps_delete = new TngCheckBox();
  private TngLabel jLabelNoHost = new TngLabel("(bez zadaného servera sa importujú len súbory z adresára pre import)", TngLabel.LEFT);

  private TngCheckBox refs_check = new TngCheckBox();
  private TngCheckBox ip6_use_sites = new TngCheckBox();
  private TngCheckBox export_tng_full = new TngCheckBox();

  public PanelProgramConfig(TngParams params)
  {
    this.params = params;

    try
    {
      jbInit();
    }
    catch(Throwable e)
    {
      TngUtilities.exceptionShow(e);
    }
  }

  /**
   * Reloads every field from params each time the panel is shown, with the same defaults apply
   * uses.
   */
  public void doShown()
  {
    tng_schema.setText(params.getString("TNG_Schema", ""));
    dir_import.setText(params.getString("Dir_Import", defaultDir()));
    dir_log.setText(params.getString("Dir_Log", defaultDir()));

    ftps_host.setText(params.getString("FTPS_Host", ""));
    ftps_port.setInteger(params.getInt("FTPS_Port", DEFAULT_FTPS_PORT));
    ftps_user.setText(params.getString("FTPS_User", ""));
    ftps_password.setText(params.getString("FTPS_Password", ""));
    ftps_dir_prefix.setText(params.getString("FTPS_Dir_Prefix", ""));
    setConnectionType(params.getString("FTPS_Connection_Type", DEFAULT_CONNECTION_TYPE));
    ftps_delete.setSelected(params.getBoolean("FTPS_Delete", false));

    refs_check.setSelected(params.getBoolean("Refs_Check", false));
    ip6_use_sites.setSelected(params.getBoolean("IP6_Use_Sites", false));
    export_tng_full.setSelected(params.getBoolean("Export_TNG_Full", false));
  }

  /**
   * The schema is required, and a given directory must exist. The checks run before params.clear,
   * so a rejected input leaves the stored settings untouched.
   */
  public boolean doSave() throws Exception
  {
    if (TngUtilities.isEmpty(tng_schema.getText())) {
      TngUtilities.msgNovalid("Zadajte schému Tangramu", tng_schema);
      return false;
    }
    if (!checkDir(dir_import) || !checkDir(dir_log))
      return false;
    if (!TngUtilities.isEmpty(ftps_host.getText()) && TngUtilities.isEmpty(ftps_port.getText())) {
      TngUtilities.msgNovalid("Zadajte port FTPS servera", ftps_port);
      return false;
    }

    // Clearing drops any other keys in params, so only these remain after saving.
    params.clear();
    params.setString("TNG_Schema", tng_schema.getText().trim());
    params.setString("Dir_Import", dir_import.getText().trim());
    params.setString("Dir_Log", dir_log.getText().trim());
    params.setString("FTPS_Host", ftps_host.getText().trim());
    params.setString("FTPS_Port", ftps_port.getText().trim());
    params.setString("FTPS_User", ftps_user.getText());
    params.setString("FTPS_Password", ftps_password.getPass());
    params.setString("FTPS_Dir_Prefix", ftps_dir_prefix.getText().trim());
    params.setString("FTPS_Connection_Type", String.valueOf(ftps_connection_type.getSelectedItem()));
    params.setBoolean("FTPS_Delete", ftps_delete.isSelected());
    params.setBoolean("Refs_Check", refs_check.isSelected());
    params.setBoolean("IP6_Use_Sites", ip6_use_sites.isSelected());
    params.setBoolean("Export_TNG_Full", export_tng_full.isSelected());

    params.save();
    // Applied after saving, so xConfig matches what was just stored.
    apply(params);

    return true;
  }

  /**
   * Selects the stored type; a type not in the list (typed into TN_CFG by hand) is added, so that
   * saving keeps it.
   */
  private void setConnectionType(String type)
  {
    if (TngUtilities.isEmpty(type)) type = DEFAULT_CONNECTION_TYPE;
    type = type.trim();
    boolean found = false;
    for (int i = 0; i < ftps_connection_type.getItemCount(); i++)
      if (type.equals(ftps_connection_type.getItemAt(i)))
        found = true;
    if (!found)
      ftps_connection_type.addItem(type);
    ftps_connection_type.setSelectedItem(type);
  }

  /**
   * An empty directory is allowed (apply then uses the working directory); a given one must exist.
   */
  private boolean checkDir(TngTextField field)
  {
    String s = field.getText().trim();
    if (s.length() == 0) return true;
    if (!new File(s).isDirectory()) {
      TngUtilities.msgNovalid("Adresár " + s + " neexistuje", field);
      return false;
    }
    return true;
  }

  /**
   * Needs only params, not the panel. An absent or empty value keeps the default: the working
   * directory for both directories, port 21, AUTH_TLS_FTP_CONNECTION, and false for the switches.
   * An empty schema gives null, as xConfig starts.
   */
  public static void apply(TngParams params)
  {
    xConfig.tng_schema = emptyToNull(params.getString("TNG_Schema", null));
    xConfig.dir_import = emptyToDefault(params.getString("Dir_Import", null), defaultDir());
    xConfig.dir_log = emptyToDefault(params.getString("Dir_Log", null), defaultDir());

    // The FTPS texts are never null, because the FTPS callers put them into Properties, which
    // refuses null values. An empty server turns the download off (Import_CJS).
    xConfig.ftps_host = params.getString("FTPS_Host", "").trim();
    xConfig.ftps_port = params.getInt("FTPS_Port", DEFAULT_FTPS_PORT);
    xConfig.ftps_user = params.getString("FTPS_User", "");
    xConfig.ftps_password = params.getString("FTPS_Password", "");
    xConfig.ftps_dir_prefix = params.getString("FTPS_Dir_Prefix", "").trim();
    xConfig.ftps_connection_type = emptyToDefault(params.getString("FTPS_Connection_Type", null), DEFAULT_CONNECTION_TYPE);
    xConfig.ftps_delete = params.getBoolean("FTPS_Delete", false);

    xConfig.refs_check = params.getBoolean("Refs_Check", false);
    xConfig.ip6_use_sites = params.getBoolean("IP6_Use_Sites", false);
    xConfig.export_tng_full = params.getBoolean("Export_TNG_Full", false);
  }

  /** The working directory, xConfig's initial value of dir_import and dir_log. */
  private static String defaultDir()
  {
    return new File("").getAbsolutePath();
  }

  private static String emptyToNull(String s)
  {
    return TngUtilities.isEmpty(s) ? null : s.trim();
  }

  private static String emptyToDefault(String s, String def)
  {
    return TngUtilities.isEmpty(s) ? def : s.trim();
  }

  /**
   * Opens a directory chooser in the directory the field names and puts the chosen one there.
   */
  private void chooseDir(TngTextField field, String title)
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setCurrentDirectory(new File(field.getText()));
    chooser.setDialogTitle(title);
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setAcceptAllFileFilterUsed(false);
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
      field.setText(chooser.getSelectedFile().toString());
  }

  private void jbInit() throws Exception
  {
    setSize(new Dimension(524, 430));
    setLayout(gridBagLayout1);
    setTitle("Konfigurácia programu");

    jPanelTng.setBorder(BorderFactory.createTitledBorder("Tangram"));
    jPanelDir.setBorder(BorderFactory.createTitledBorder("Adresáre"));
    jPanelFtps.setBorder(BorderFactory.createTitledBorder("FTPS server centrály"));
    jPanelOther.setBorder(BorderFactory.createTitledBorder("Import a export"));

    ftps_delete.setText("Po stiahnutí zmazať súbory na serveri");
    refs_check.setText("Pri importe kontrolovať referenčnú integritu");
    ip6_use_sites.setText("Typ akciovej nákupnej ceny podľa uzla akcie (prevodová tabuľka nákupných cien)");
    export_tng_full.setText("Export do Tangramu aj pre už exportované záznamy");
    ftps_port.setMinValue(1);
    ftps_port.setMaxValue(65535);

    bDirImport.setToolTipText("Vybrať adresár");
    bDirImport.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chooseDir(dir_import, "Adresár pre import");
      }
    });
    bDirLog.setToolTipText("Vybrať adresár");
    bDirLog.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chooseDir(dir_log, "Adresár pre logy");
      }
    });

    addRow(jPanelTng, 0, jLabelSchema, tng_schema, null);

    addRow(jPanelDir, 0, jLabelImport, dir_import, bDirImport);
    addRow(jPanelDir, 1, jLabelLog, dir_log, bDirLog);

    addRow(jPanelFtps, 0, jLabelHost, ftps_host, null);
    jPanelFtps.add(jLabelNoHost, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    jPanelFtps.add(jLabelPort, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    jPanelFtps.add(ftps_port, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 60, 0));
    addRow(jPanelFtps, 3, jLabelUser, ftps_user, null);
    addRow(jPanelFtps, 4, jLabelPassword, ftps_password, null);
    addRow(jPanelFtps, 5, jLabelPrefix, ftps_dir_prefix, null);
    addRow(jPanelFtps, 6, jLabelType, ftps_connection_type, null);
    jPanelFtps.add(ftps_delete, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));

    jPanelOther.add(refs_check, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    jPanelOther.add(ip6_use_sites, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    jPanelOther.add(export_tng_full, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));

    add(jPanelTng, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(jPanelDir, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(jPanelFtps, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(jPanelOther, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
        ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Label on the left, the field stretched in the middle and an optional button on the right.
   */
  private static void addRow(JPanel panel, int row, TngLabel label, Component field, Component button)
  {
    panel.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    if (button != null)
      panel.add(button, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 3, 0), 0, 0));
  }
}
