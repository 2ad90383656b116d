/*
 * Drives login, the Systém menu and the Program, Export do Tangramu and SMTP configuration dialogs
 * through Harness, against one database built once for the whole class. Each test registers
 * handlers with Harness.on for the panels it expects. It then triggers a menu item or a relogin,
 * waits until xConfig changes, and checks the TN_CFG rows, the xConfig fields, the main window
 * title and the messages Harness collected. All tests share that database, xConfig and the static
 * TngUtilities.applicationArgs. Tests that log in differently or change the start arguments
 * therefore put the harness arguments back before they finish. relogin and args build start
 * arguments and run a logout–login cycle, and the two text helpers read and write a named text
 * field of a panel.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.panel.PanelExportTngConfig;
import app.panel.PanelProgramConfig;
import app.panel.PanelProgramConfigSmtp;
import tangram.library.TngConnection;
import tangram.library.TngIniReader;
import tangram.library.TngSqlConfig;
import tangram.library.TngUtilities;
import tangram.swing.panel.TngDlg;
import tangram.swing.panel.TngPanelCiselnik;
import tangram.swing.panel.TngPanelSqlLogin;
import tangram.swing.panel.TngPanelSqlSchemas;
import tangram.swing.table.TngTableSql;

/** Login, the Systém menu and the three Konfigurácia dialogs. */
public class LoginConfigTest {

	/**
	 * Runs once before any test of the class, so every test sees the schemas, users and TN_CFG
	 * rows the other tests add; the IF NOT EXISTS clauses further down rely on this.
	 */
	@BeforeAll
	static void database() throws Exception {
		Harness.freshDatabase();
	}

	@Test
	void loginRetriesAfterWrongPasswordAndOffersSchemasOwningVerzie() throws Exception {
		// DRUHA gets a VERZIE table; the test name and the assertions expect the schema list to
		// offer only schemas that own one, so DRUHA appears and TANGRAM does not.
		Harness.sql("CREATE SCHEMA DRUHA", "CREATE TABLE DRUHA.VERZIE (VERZIA VARCHAR2(50))");
		List<Object> seen = new ArrayList<Object>();
		List<Object> schemas = new ArrayList<Object>();
		// The schema handler copies every list entry before answering, so the offered schemas can
		// still be checked after the dialog is gone.
		Harness.on(TngPanelSqlSchemas.class, p -> {
			JList<?> list = Harness.find(p, JList.class);
			for (int i = 0; i < list.getModel().getSize(); i++) {
				schemas.add(list.getModel().getElementAt(i));
			}
			return true; // the first one, AURIGA
		});
		// The login handler records the database combo as count:selection and the prefilled user,
		// then presses OK with a wrong password. After that it types the right password and
		// empties jSchema, which this test pairs with the schema list handler above.
		Harness.on(TngPanelSqlLogin.class, p -> {
			JComboBox<?> db = Harness.field(p, "jDatabase");
			seen.add(db.getItemCount() + ":" + db.getSelectedItem());
			seen.add(text(p, "jUser"));
			text(p, "jPassword", "zle");
			((TngDlg) p.getTopLevelAncestor()).buttonOkAction();
			// Read right after the refused OK: true means the failed login kept the dialog open
			// for a retry.
			seen.add(p.isShowing());
			text(p, "jPassword", Harness.PASSWORD);
			text(p, "jSchema", "");
			return true;
		});
		relogin(Harness.arguments());
		// Expected: one database with AURIGA selected, user AURIGA, and the dialog still showing
		// after the wrong password.
		assertEquals(List.of("1:AURIGA", "AURIGA", true), seen);
		assertTrue(schemas.containsAll(List.of("AURIGA", "DRUHA")) && !schemas.contains("TANGRAM"), schemas.toString());
		assertTrue(Harness.messages.contains("Nesprávne prihlasovacie meno alebo heslo."), Harness.messages.toString());
		assertEquals("Auriga 8.09 [AURIGA.AURIGA/AURIGA]", Auriga.mainMDI.getTitle());
	}

	@Test
	void startArgumentsOverrideConfigIni() throws Exception {
		// IF NOT EXISTS lets this setup run whatever the other tests already created.
		// TRETIA.TN_CFG copies only the columns of TN_CFG, because WHERE 1=0 selects no rows. It
		// then gets a single TNG_Schema row, so loading settings from TRETIA must yield
		// ERP_TRETIA.
		Harness.sql("CREATE USER IF NOT EXISTS DRUHY PASSWORD 'heslo2' ADMIN", "CREATE SCHEMA IF NOT EXISTS TRETIA",
				"CREATE TABLE TRETIA.VERZIE (VERZIA VARCHAR2(50))", "CREATE TABLE TRETIA.TN_CFG AS SELECT * FROM TN_CFG WHERE 1=0",
				"INSERT INTO TRETIA.TN_CFG VALUES ('/Program/TNG_Schema', 'ERP_TRETIA')");
		try {
			// args swaps the harness's user, password and schema for these three values and keeps
			// its other arguments.
			relogin(args("user=DRUHY", "password=heslo2", "schema=TRETIA"));
			// The bracket reads database.schema/user: schema=TRETIA and user=DRUHY replace the
			// middle and the last part of the usual [AURIGA.AURIGA/AURIGA].
			assertEquals("Auriga 8.09 [AURIGA.TRETIA/DRUHY]", Auriga.mainMDI.getTitle());
			assertEquals("ERP_TRETIA", xConfig.tng_schema); // TN_CFG of the chosen schema
		} finally {
			// without password= the encrypted password of config.ini logs in
			relogin(args("password="));
		}
		assertEquals("Auriga 8.09 [AURIGA.AURIGA/AURIGA]", Auriga.mainMDI.getTitle());
		// args("password=") removed the harness password without adding one, so this is the
		// password the finally relogin took from config.ini.
		assertEquals("auriga", xConfig.conn.getPassword());
	}

	@Test
	void loginPanelTakesDatabaseArgumentAndIniPasswordOrNone() throws Exception {
		// A temporary ini with two sections: AURIGA with a user and a password, DRUHA with a user
		// only.
		File ini = Files.createTempFile("config", ".ini").toFile();
		Files.writeString(ini.toPath(), "[AURIGA]\nuser=AURIGA\npassword=+LNOakEO+G4=\n[DRUHA]\nuser=DRUHY\n");
		// applicationArgs is static and read by the login panel, so it is saved here and restored
		// in finally to leave the other tests unaffected.
		String[] saved = TngUtilities.applicationArgs;
		// database=DRUHA picks the starting entry. The empty user=, password= and schema= only
		// remove the harness values (see args), so the panel has to fall back to the ini.
		TngUtilities.applicationArgs = args("database=DRUHA", "user=", "password=", "schema=");
		try {
			// The panel is built and queried on the event dispatch thread, and the lambda's list
			// comes back to the test.
			List<String> seen = Harness.onEdt(() -> {
				TngPanelSqlLogin p = new TngPanelSqlLogin();
				p.setData(new TngSqlConfig(new TngIniReader(ini.getPath())));
				List<String> s = new ArrayList<String>(List.of(p.getDatabaseName(), text(p, "jUser"), text(p, "jPassword")));
				((JComboBox<?>) Harness.field(p, "jDatabase")).setSelectedItem("AURIGA");
				s.addAll(List.of(text(p, "jUser"), text(p, "jPassword"), String.valueOf(p.connect() != null)));
				p.getConnection().close();
				return s;
			});
			// Expected: DRUHA, user DRUHY and an empty password because its section has none; then
			// AURIGA's user and password and a connect that returned a connection.
			assertEquals(List.of("DRUHA", "DRUHY", "", "AURIGA", "auriga", "true"), seen);
		} finally {
			TngUtilities.applicationArgs = saved;
		}
	}

	@Test
	void programConfigSavesAppliesAndShowsAgain() throws Exception {
		// The count of 13 /Program/ rows below is taken with this extra key already in TN_CFG.
		Harness.sql("INSERT INTO TN_CFG VALUES ('/Program/Stary_Kluc', 'x')");
		File dir = Files.createTempDirectory("import").toFile();
		// tng_schema is cleared, so the wait for TANGRAM below proves that the dialog's OK both
		// saved the settings and applied them to xConfig.
		xConfig.tng_schema = null;
		Harness.on(PanelProgramConfig.class, p -> {
			text(p, "tng_schema", "TANGRAM");
			// The first OK must be refused with a message because the directory is missing; the
			// handler then sets a real temporary directory and fills the FTPS fields.
			text(p, "dir_import", "/neexistuje");
			((TngDlg) p.getTopLevelAncestor()).buttonOkAction(); // refused: the directory does not exist
			text(p, "dir_import", dir.getPath());
			text(p, "ftps_host", "ftp.centrala.sk");
			text(p, "ftps_port", "2121");
			text(p, "ftps_user", "cjs");
			text(p, "ftps_password", "heslo");
			text(p, "ftps_dir_prefix", "/out");
			((JComboBox<?>) Harness.field(p, "ftps_connection_type")).setSelectedItem("FTP_CONNECTION");
			// All four check boxes are set, so the xConfig assertion can require them true
			// together.
			for (String box : new String[] { "ftps_delete", "refs_check", "ip6_use_sites", "export_tng_full" }) {
				((AbstractButton) Harness.field(p, box)).setSelected(true);
			}
			return true;
		});
		Harness.menu("Systém", "Konfigurácia", "Program");
		Harness.waitFor(() -> "TANGRAM".equals(xConfig.tng_schema));
		assertTrue(Harness.messages.contains("Adresár /neexistuje neexistuje."), Harness.messages.toString());
		assertEquals(13, Harness.rows("SELECT * FROM TN_CFG WHERE kluc LIKE '/Program/%'").size());
		// The port is stored in TN_CFG as the text 2121, while the next assertion expects xConfig
		// to hold it as the integer 2121.
		assertEquals("2121", Harness.value("SELECT hodnota FROM TN_CFG WHERE kluc='/Program/FTPS_Port'"));
		assertEquals(List.of(dir.getPath(), "ftp.centrala.sk", 2121, "cjs", "heslo", "/out", "FTP_CONNECTION"),
				Arrays.asList(xConfig.dir_import, xConfig.ftps_host, xConfig.ftps_port, xConfig.ftps_user, xConfig.ftps_password,
						xConfig.ftps_dir_prefix, xConfig.ftps_connection_type));
		assertTrue(xConfig.ftps_delete && xConfig.refs_check && xConfig.ip6_use_sites && xConfig.export_tng_full);

		List<String> shown = new ArrayList<String>();
		// Reopening the dialog checks that it shows the saved values. This handler only records
		// three fields and returns false, and the test waits until the list is filled.
		Harness.on(PanelProgramConfig.class, p -> {
			shown.addAll(List.of(text(p, "tng_schema"), text(p, "ftps_host"), text(p, "ftps_password")));
			return false;
		});
		Harness.menu("Systém", "Konfigurácia", "Program");
		Harness.waitFor(() -> !shown.isEmpty());
		assertEquals(List.of("TANGRAM", "ftp.centrala.sk", "heslo"), shown);
	}

	@Test
	void exportTngConfigLooksUpPriceGroupsInErpSchema() throws Exception {
		// Two price groups, MC1 and MC2. With tng_schema set to TANGRAM, the code list must show 2
		// rows, and selecting index 1 gives MC2.
		Harness.sql("INSERT INTO TANGRAM.C_SKCENSKUP VALUES ('MC1','Maloobchod','EUR'), ('MC2','Maloobchod 2','EUR')");
		xConfig.tng_schema = "TANGRAM";
		List<Object> seen = new ArrayList<Object>();
		Harness.on(TngPanelCiselnik.class, p -> {
			TngTableSql t = Harness.find(p, TngTableSql.class);
			seen.add(t.getRowCount());
			t.setRowSelectionInterval(1, 1);
			return true;
		});
		Harness.on(PanelExportTngConfig.class, p -> {
			((AbstractButton) Harness.field(p, "tng_cis_moc")).doClick(0);
			seen.add(text(p, "export_moc"));
			JList<?> columns = Harness.field(p, "jColumns");
			columns.setSelectedIndices(new int[] { 2, 1 }); // NAZOV, DRUH
			((AbstractButton) Harness.field(p, "jAdd")).doClick(0);
			// 20, x makes the first OK fail on a non-numeric rate; 20, 10 then passes and is
			// parsed into the int array {20, 10} checked below.
			text(p, "jSadzbyDPH", "20, x");
			((TngDlg) p.getTopLevelAncestor()).buttonOkAction(); // refused: a rate is not a number
			text(p, "jSadzbyDPH", "20, 10");
			return true;
		});
		Harness.menu("Systém", "Konfigurácia", "Export do Tangramu");
		Harness.waitFor(() -> "MC2".equals(xConfig.export_tng_moc));
		assertEquals(List.of(2, "MC2"), seen);
		assertTrue(Harness.messages.contains("Povolené sadzby DPH obsahujú nečíselnú hodnotu."), Harness.messages.toString());
		// Exactly four keys under /Export_Auriga_Tangram/, compared in key order.
		assertEquals(List.of(List.of("/Export_Auriga_Tangram/Export_Tovary_Update_Cols", "DRUH;NAZOV;"),
				List.of("/Export_Auriga_Tangram/MOC_Cen_Skup", "MC2"), List.of("/Export_Auriga_Tangram/Sadzby_DPH", "20, 10"),
				List.of("/Export_Auriga_Tangram/VOC_Cen_Skup", "VC1")),
				Harness.rows("SELECT kluc, hodnota FROM TN_CFG WHERE kluc LIKE '/Export_Auriga_Tangram/%' ORDER BY kluc"));
		assertArrayEquals(new int[] { 20, 10 }, xConfig.export_sadzby_DPH);
		assertEquals("DRUH;NAZOV;", xConfig.export_tng_tovary_cols);
	}

	@Test
	void smtpConfigNeedsUserWithAuthAndApplies() throws Exception {
		// With smtpAuth on and no user, the first OK is refused. The handler then fills user and
		// password, and seven /Auriga_SMTP/ rows are expected afterwards.
		Harness.on(PanelProgramConfigSmtp.class, p -> {
			text(p, "smtpHost", "smtp.obchod.sk");
			text(p, "smtpSender", "auriga@obchod.sk");
			text(p, "smtpRecipients", "a@obchod.sk,b@obchod.sk");
			text(p, "smtpMessageId", "obchod.sk");
			((AbstractButton) Harness.field(p, "smtpAuth")).setSelected(true);
			((TngDlg) p.getTopLevelAncestor()).buttonOkAction(); // refused: no user
			text(p, "smtpAuthUser", "posta");
			text(p, "smtpAuthPswd", "tajne");
			return true;
		});
		Harness.menu("Systém", "Konfigurácia", "SMTP nastavenia");
		Harness.waitFor(() -> "smtp.obchod.sk".equals(xConfig.smtpHost));
		assertTrue(Harness.messages.contains("Zadajte používateľa pre prihlásenie na SMTP server."), Harness.messages.toString());
		assertEquals(7, Harness.rows("SELECT * FROM TN_CFG WHERE kluc LIKE '/Auriga_SMTP/%'").size());
		assertEquals(List.of("auriga@obchod.sk", "a@obchod.sk,b@obchod.sk", true, "posta", "tajne", "obchod.sk"),
				Arrays.asList(xConfig.smtpSender, xConfig.smtpRecipients, xConfig.smtpAuth, xConfig.smtpAuthUser,
						xConfig.smtpAuthPswd, xConfig.smtpMessageId));
	}

	@Test
	void logoutClosesWindowsAndConnectionAndLoadsSettingsAgain() throws Exception {
		// TN_CFG is cut down to one known key per settings group. The matching xConfig fields are
		// nulled before relogin, so the last assertion proves that login reloads all three groups
		// from the database.
		Harness.sql("DELETE FROM TN_CFG", "INSERT INTO TN_CFG VALUES ('/Program/TNG_Schema', 'TANGRAM')",
				"INSERT INTO TN_CFG VALUES ('/Export_Auriga_Tangram/VOC_Cen_Skup', 'VC9')",
				"INSERT INTO TN_CFG VALUES ('/Auriga_SMTP/SMTP_Host', 'smtp.centrala.sk')");
		Harness.menu("Tabuľky", "Tovary", "Základné data");
		// A grid window is opened so the test can check that logout closes it.
		Harness.waitFor(() -> Auriga.mainMDI.getChildren().length == 1);
		// The old connection is kept to check after relogin that it was closed: its getConnection
		// must then return null.
		TngConnection old = xConfig.conn;
		xConfig.tng_schema = xConfig.export_tng_voc = xConfig.smtpHost = null;
		relogin(Harness.arguments());
		assertEquals(0, Auriga.mainMDI.getChildren().length);
		assertNull(old.getConnection());
		assertEquals(List.of("TANGRAM", "VC9", "smtp.centrala.sk"), Arrays.asList(xConfig.tng_schema, xConfig.export_tng_voc, xConfig.smtpHost));
	}

	@Test
	void koniecAsksOnlyWhileConnected() throws Exception {
		// With answerYes false, the exit question is expected to be answered no, so Koniec must
		// ask once and the main window must stay displayable.
		Harness.answerYes = false;
		Harness.messages.clear();
		try {
			Harness.menu("Systém", "Koniec");
			Harness.waitFor(() -> !Harness.messages.isEmpty());
			assertEquals(List.of("Naozaj si želáte ukončiť program?"), Harness.messages);
			assertTrue(Auriga.mainMDI.isDisplayable());
			Harness.messages.clear();
			TngConnection conn = xConfig.conn;
			// With no connection, canClose must return true without asking; the connection is
			// restored in finally so later tests still have it.
			xConfig.conn = null;
			try {
				assertTrue(Harness.onEdt(() -> Auriga.mainMDI.canClose()));
			} finally {
				xConfig.conn = conn;
			}
			assertEquals(List.of(), Harness.messages);
		} finally {
			Harness.answerYes = true;
			Harness.messages.clear();
		}
	}

	/** Systém → Odhlásenie and a new login with these start arguments. */
	private static void relogin(String[] arguments) throws Exception {
		// The arguments are set before logout because the following login reads them.
		TngUtilities.applicationArgs = arguments;
		// The wait ends only when a connection exists that differs from the old one, not while the
		// old one is still set.
		TngConnection old = xConfig.conn;
		try {
			Harness.menu("Systém", "Odhlásenie");
			Harness.waitFor(() -> xConfig.conn != null && xConfig.conn != old);
		} finally {
			// Registered in finally, so the login panel gets an accepting handler even when the
			// wait fails.
			Harness.on(TngPanelSqlLogin.class, p -> true);
		}
	}

	/** The harness arguments with these name=value pairs in place of its own. */
	private static String[] args(String... override) {
		// Keeps each harness argument whose name= prefix matches no override, then appends the
		// overrides that carry a value. For example, override user=X drops the harness user= entry
		// and adds user=X at the end, while password= only drops the password.
		List<String> args = new ArrayList<String>();
		for (String a : Harness.arguments()) {
			// The substring up to and including '=' is the argument name; an override without '='
			// gives an empty prefix, which matches every argument.
			if (Arrays.stream(override).noneMatch(o -> a.startsWith(o.substring(0, o.indexOf('=') + 1)))) {
				args.add(a);
			}
		}
		for (String o : override) {
			if (!o.endsWith("=")) {
				args.add(o);
			}
		}
		return args.toArray(new String[0]);
	}

	/**
	 * Reads the named field of the panel, which must be a JTextComponent or the cast fails.
	 */
	private static String text(Object panel, String name) {
		return ((JTextComponent) Harness.field(panel, name)).getText();
	}

	private static void text(Object panel, String name, String value) {
		((JTextComponent) Harness.field(panel, name)).setText(value);
	}
}
