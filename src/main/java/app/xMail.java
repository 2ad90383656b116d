/*
 * Sends a status e-mail using the SMTP settings in xConfig and writes the outcome to the given
 * log. The body is the subject, the current time and either the collected status text or a fixed
 * success message when the status is empty. Any failure while building or posting the mail is
 * caught and only logged, so the caller never receives an exception from here.
 */
package app;

import tangram.TngMail;
import tangram.library.TngLogFile;
import tangram.library.TngUtilities;

public class xMail
{
  //--------------------------------------------------------------------------------------------------------------------
  public xMail()
  {
  }

//----------------------------------------------------------------------------------------------------------------------
  public static void sendMail(String subject, StringBuilder status, TngLogFile log)
  {
    try
    {
      TngMail mail = new TngMail();
      mail.setSmtpHostName(xConfig.smtpHost);
      mail.setSender(xConfig.smtpSender);
      // The recipients are a comma-separated list. If tokenizing yields null, no recipient is
      // added.
      String[] receps = TngUtilities.strTokenize(xConfig.smtpRecipients, ',');
      if (receps != null)
        for (String r : receps)
          mail.addRecepient(r);
      mail.setAuth(xConfig.smtpAuth);
      mail.setAuthPassword(xConfig.smtpAuthPswd);
      mail.setAuthUser(xConfig.smtpAuthUser);
      mail.setMessageID(xConfig.smtpMessageId);

      // The body starts with the subject and the send time, for example "<subject> <time>: ".
      String msg = subject + " " + TngUtilities.dateToStr(System.currentTimeMillis()) + ": ";
      String st = status.toString();
      // Empty status text means nothing was reported, so a fixed success sentence is used instead.
      if (st.length() == 0)
        msg += "prebehol úspešne bez chýb a varovaní";
      else
        msg += st;

      mail.setMessage(msg);
      mail.setSubject(subject);
      mail.post();
      log.write("- E-mail " + subject + " úspešne odoslaný.");
    }
    catch (Throwable e)
    {
      // Any Throwable, including setup errors, is logged and not passed on.
      log.write("- Chyba pri odosielaní emailu " + subject + ": " + e.toString());
    }
  }


}
