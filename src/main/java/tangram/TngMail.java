/*
 * Builds and sends an HTML email with optional file attachments over SMTP through JavaMail, and
 * separately offers static conversions between Windows-1250 bytes and Unicode characters. Callers
 * fill the fields through setters before calling post(), which checks them, opens a Session,
 * assembles a multipart message with the body first and then one part per file, and hands it to
 * Transport. The body text passes through convertCode, which keeps plain ASCII and turns every
 * other character into a numeric HTML entity. The charset helpers map characters through two
 * parallel tables, where a character's position in one table selects the result at the same
 * position in the other.
 */
package tangram;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import tangram.library.TngException;

public class TngMail {
	private ArrayList<String> recipients = new ArrayList<String>();
	private ArrayList<File> files = new ArrayList<File>();
	private String smtpHostName, authUser, authPassword, sender, subject, 
		message, messageID;
	private boolean auth, debug;
	private static final String xltSlovak = "";

	public void addRecepient(String recepient) {
		recipients.add(recepient);
	}

    public ArrayList<String> getRecipients() {
        return recipients;
    }

    /**
     * Replaces the list reference itself, so later addRecepient calls modify the caller's list;
     * passing null makes post() fail its recipient check.
     */
    public void setRecipients(ArrayList<String> recepients) {
    	this.recipients = recepients;
	}

	/**
	 * A directory is expanded one level only: its direct entries are added, and any subdirectory
	 * among them is added as a single entry rather than being walked.
	 */
	public void addFile(File file) {
		if (file.isDirectory()) {
			File[] dirFiles = file.listFiles();
			for (File dirFile : dirFiles) {
				files.add(dirFile);
			}
		} else {
			files.add(file);
		}
	}
    
    public ArrayList<File> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<File> files) {
    	this.files = files;
	}

	public void setSmtpHostName(String smtpHostName) {
		this.smtpHostName = smtpHostName;
	}

	public String getSmtpHostName() {
		return smtpHostName;
	}

	public boolean isAuth() {
		return auth;
	}

	public void setAuth(boolean authorize) {
		auth = authorize;
	}

	public String getAuthUser() {
		return authUser;
	}

	public void setAuthUser(String authorizeUser) {
		this.authUser = authorizeUser;
	}

	public String getAuthPassword() {
		return authPassword;
	}

	public void setAuthPassword(String authorizePassword) {
		this.authPassword = authorizePassword;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getMessageID() {
		return messageID;
	}

	protected void setAll() {
	}

	/**
	 * Checks run in a fixed order (host, sender, recipients, subject, message), and the first
	 * missing value throws a TngException before any session is created; the SMTP port is always
	 * 25.
	 */
	public void post() throws Exception {
		if (smtpHostName == null || smtpHostName.equals("")) {
			throw new TngException("");
		}
		if (sender == null || sender.equals("")) {
			throw new TngException("Nezadaný odosielateľ emailu");
		}
		if (recipients == null || recipients.size() == 0) {
			throw new TngException("Nezadaný príjemcovia emailu");
		}
		if (subject == null || subject.equals("")) {
			throw new TngException("Nezadaný predmet emailu");
		}
		if (message == null || message.equals("")) {
			throw new TngException("Nezadaná správa emailu");
		}
		Properties props = new Properties();
		props.put("mail.smtp.host", smtpHostName);
		props.setProperty("mail.smtp.port", "25");
		Session session = null;
		// With auth on, the authenticator reads authUser and authPassword only when the session
		// asks for credentials, not when post() is called.
		if (auth) {
			props.put("mail.smtp.auth", "true");
			Authenticator auth = new SMTPAuthenticator();
			session = Session.getInstance(props, auth);
		} else {
			session = Session.getInstance(props, null);
		}
		session.setDebug(debug);
		// JavaMail calls updateMessageID while saving changes, which Transport.send does, so a
		// non-empty messageID yields a header such as "1234@mailhost" built from the current
		// milliseconds and that value.
		MimeMessage msg = new MimeMessage(session) {
			@Override
			public void updateMessageID() throws MessagingException {
				if (TngMail.this.messageID != null && !TngMail.this.messageID.equals("")) {
					setHeader("Message-ID", new GregorianCalendar().getTimeInMillis() 
					+ "@" + TngMail.this.messageID);
				} else {
					super.updateMessageID();
				}
			}
		};
		InternetAddress addressFrom = new InternetAddress(sender);
		msg.setFrom(addressFrom);
		InternetAddress[] addressTo = new InternetAddress[recipients.size()];
		for (int i = 0; i < recipients.size(); i++) {
			// InternetAddress throws AddressException on a malformed entry, which aborts post()
			// before anything is sent.
			addressTo[i] = new InternetAddress(recipients.get(i));
		}
		msg.setRecipients(Message.RecipientType.TO, addressTo);
		BodyPart messageBodyPart = new MimeBodyPart();
		messageBodyPart.setContent(convertCode(message), "text/html");
		Multipart multipart = new MimeMultipart();
		multipart.addBodyPart(messageBodyPart);
		// Each file becomes its own attachment named after File.getName(); file contents are read
		// from disk only when the message is sent.
		for (int i = 0; i < files.size(); i++) {
			messageBodyPart = new MimeBodyPart();
			DataSource source = new FileDataSource(files.get(i));
			messageBodyPart.setDataHandler(new DataHandler(source));
			messageBodyPart.setFileName(files.get(i).getName());
			multipart.addBodyPart(messageBodyPart);
		}
		msg.setContent(multipart);
		// The subject is encoded as UTF-8, while the body relies on HTML entities for its
		// non-ASCII characters.
		msg.setSubject(subject, "UTF-8");
        Transport.send(msg);
	}

	protected class SMTPAuthenticator extends Authenticator {
		@Override
		public PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(authUser, authPassword);
		}
	}

	/**
	 * Characters up to '~' are copied as they are, '\n' is dropped, and all others become
	 * "&#code;". For example, "a\nč" becomes "a&#269;" followed by the one newline that is
	 * appended at the end.
	 */
	private String convertCode(String value) {
		String ret = "";
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\n') ret += "";
			else if (c <= '~') ret += c;
			else ret += "&#" + (int)c + ";";
		}
		ret += '\n';
		return ret;
	}

	private static final String xltWindows1250 = new String(new char[] {});

	public static String unicodeFromWin1250(byte[] src) {
		// One output character per input byte, so the buffer is exactly as long as the source
		// array.
		char[] buff = new char[src.length];
		unicodeFromWin1250(src, 0, buff, 0, src.length);
		return new String(buff);
	}

	public static int unicodeFromWin1250(byte[] src, int start, char[] dest, int offset, int size) {
		return bytesToChars(src, start, dest, offset, size,
			xltWindows1250,
			"");
	}

	public static char unicodeFromWin1250(byte c) {
		// Masking with 0xFF turns negative bytes into 128–255 before lookup; unmapped bytes give
		// 0xFFFF.
		return convertChar((char)(c & 0xFF), xltWindows1250,
			"", (char)0xFFFF);
	}

	public static char unicodeToWin1250(char c) {
		return convertChar(c, "",
			xltWindows1250, (char)0xFFFF);
	}

	public static void unicodeToWin1250(String src, int start, byte[] dest, int offset, int size) {
		stringToBytes(src, start, dest, offset, size,
			"",
			xltWindows1250);
	}

	/**
	 * Each character becomes one byte, and unmapped characters become '?'; dest must hold at least
	 * offset + size bytes.
	 */
	private static void stringToBytes(String src, int start, byte[] dest, int offset, int size, String tblA, String tblB) {
		int end = start + size;
		for (int i = start; i < end; i++, offset++) {
			dest[offset] = (byte)convertChar(src.charAt(i), tblA, tblB, '?');
		}
	}

	/**
	 * Returns the count of characters from start through the last one that is neither space nor
	 * tab. For example, with start 0 and "ab  ", the last such index is 1, so it returns 2.
	 */
	private static int bytesToChars(byte[] src, int start, char[] dest, int offset, int size, String tblA, String tblB) {
		int lastChar = 0;
		int end = start + size;
		for (int i = start; i < end; i++, offset++) {
			char c = convertChar((char)(src[i] & 0xFF), tblA, tblB, '?');
			dest[offset] = c;
			if (c != ' ' && c != '\t') lastChar = i;
		}
		if (lastChar > 0) lastChar = lastChar - start + 1;
		return lastChar;
	}

	/**
	 * Anything up to '~' passes through unchanged; otherwise the character's index in tblA selects
	 * the character at the same index in tblB, or unknown when tblA lacks it.
	 */
	private static char convertChar(char c, String tblA, String tblB, char unknown) {
		if (c <= '~') return c;
		int f = tblA.indexOf(c);
		if (f < 0) return unknown;
		return tblB.charAt(f);
	}
}
