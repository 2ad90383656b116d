package app.panel;

import app.xConfig;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import tangram.library.TngParams;
import tangram.library.TngUtilities;
import tangram.swing.TngCheckBox;
import tangram.swing.panel.TngPanel;
import tangram.swing.textfield.TngLabel;
import tangram.swing.textfield.TngPasswordField;
import tangram.swing.textfield.TngTextField;

/**
 * Edits the SMTP settings held in params (group "Auriga_SMTP") for the status mails of the
 * unattended runs (xMail): server, sender, recipients, authentication and the Message-ID domain.
 * doSave stores them, and apply copies them into xConfig.
 */
public class PanelProgramConfigSmtp extends TngPanel
{
  private TngParams params;
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JPanel jPanel1 = new JPanel(new GridBagLayout());
  private JPanel jPanel2 = new JPanel(new GridBagLayout());

  private TngLabel jLabelHost = new TngLabel("SMTP server");
  private TngTextField smtpHost = new TngTextField();
  private TngLabel jLabelSender = new TngLabel("Odosielateľ");
  private TngTextField smtpSender = new TngTextField();
  private TngLabel jLabelRecipients = new TngLabel("Príjemcovia");
  private TngTextField smtpRecipients = new TngTextField();
  private TngLabel jLabelRecipientsHint = new TngLabel("(jednotlivé adresy oddeľujte čiarkou)", TngLabel.LEFT);
  private TngLabel jLabelMessageId = new TngLabel("Doména pre Message-ID");
  private TngTextField smtpMessageId = new TngTextField();

  private TngCheckBox smtpAuth = new TngCheckBox();
  private TngLabel jLabelUser = new TngLabel("Používateľ");
  private TngTextField smtpAuthUser = new TngTextField();
  private TngLabel jLabelPassword = new TngLabel("Heslo");
  private TngPasswordField smtpAuthPswd = new TngPasswordField();

  public PanelProgramConfigSmtp(TngParams params)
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
   * Reloads every field from params each time the panel is shown.
   */
  public void doShown()
  {
    smtpHost.setText(params.getString("SMTP_Host", ""));
    smtpSender.setText(params.getString("Sender", ""));
    smtpRecipients.setText(params.getString("Recipients", ""));
    smtpMessageId.setText(params.getString("Message_ID", ""));
    smtpAuth.setSelected(params.getBoolean("Auth", false));
    smtpAuthUser.setText(params.getString("Auth_User", ""));
    smtpAuthPswd.setText(params.getString("Auth_Password", ""));
    authChanged();
  }

  /**
   * With authentication on, the user is required. The check runs before params.clear, so a
   * rejected input leaves the stored settings untouched.
   */
  public boolean doSave() throws Exception
  {
    if (smtpAuth.isSelected() && TngUtilities.isEmpty(smtpAuthUser.getText())) {
      TngUtilities.msgNovalid("Zadajte používateľa pre prihlásenie na SMTP server", smtpAuthUser);
      return false;
    }

    // Clearing drops any other keys in params, so only these remain after saving.
    params.clear();
    params.setString("SMTP_Host", smtpHost.getText().trim());
    params.setString("Sender", smtpSender.getText().trim());
    params.setString("Recipients", smtpRecipients.getText().trim());
    params.setString("Message_ID", smtpMessageId.getText().trim());
    params.setBoolean("Auth", smtpAuth.isSelected());
    params.setString("Auth_User", smtpAuthUser.getText());
    params.setString("Auth_Password", smtpAuthPswd.getPass());

    params.save();
    // Applied after saving, so xConfig matches what was just stored.
    apply(params);

    return true;
  }

  /**
   * Needs only params, not the panel. An absent or empty text gives null, as xConfig starts:
   * TngMail then refuses to send without a server, sender or recipient, and a null Message-ID
   * domain keeps the default Message-ID. Recipients stay one comma-separated text, which xMail
   * splits.
   */
  public static void apply(TngParams params)
  {
    xConfig.smtpHost = emptyToNull(params.getString("SMTP_Host", null));
    xConfig.smtpSender = emptyToNull(params.getString("Sender", null));
    xConfig.smtpRecipients = emptyToNull(params.getString("Recipients", null));
    xConfig.smtpMessageId = emptyToNull(params.getString("Message_ID", null));
    xConfig.smtpAuth = params.getBoolean("Auth", false);
    xConfig.smtpAuthUser = emptyToNull(params.getString("Auth_User", null));
    xConfig.smtpAuthPswd = params.getString("Auth_Password", null);
  }

  private static String emptyToNull(String s)
  {
    return TngUtilities.isEmpty(s) ? null : s.trim();
  }

  /** The user and password are editable only with authentication on. */
  private void authChanged()
  {
    boolean b = smtpAuth.isSelected();
    jLabelUser.setEnabled(b);
    smtpAuthUser.setEnabled(b);
    jLabelPassword.setEnabled(b);
    smtpAuthPswd.setEnabled(b);
  }

  private void jbInit() throws Exception
  {
    setSize(new Dimension(452, 235));
    setLayout(gridBagLayout1);
    setTitle("SMTP nastavenia");

    jPanel1.setBorder(BorderFactory.createTitledBorder("Odosielanie e-mailov"));
    jPanel2.setBorder(BorderFactory.createTitledBorder("Prihlásenie na SMTP server"));
    smtpAuth.setText("Server vyžaduje prihlásenie");
    smtpAuth.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        authChanged();
      }
    });

    addRow(jPanel1, 0, jLabelHost, smtpHost);
    addRow(jPanel1, 1, jLabelSender, smtpSender);
    addRow(jPanel1, 2, jLabelRecipients, smtpRecipients);
    jPanel1.add(jLabelRecipientsHint, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    addRow(jPanel1, 4, jLabelMessageId, smtpMessageId);

    jPanel2.add(smtpAuth, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    addRow(jPanel2, 1, jLabelUser, smtpAuthUser);
    addRow(jPanel2, 2, jLabelPassword, smtpAuthPswd);

    add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(jPanel2, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Label on the left, the field stretched on the right.
   */
  private static void addRow(JPanel panel, int row, TngLabel label, Component field)
  {
    panel.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
  }
}
