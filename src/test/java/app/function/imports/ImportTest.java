/*
 * Tests the import of central data end to end through the application menu, against a database
 * reset before every test. Each test builds XML with row and xml, packs it with zip or rar, and
 * places the archives in the import folder or, through put, under the home of a local FTPS server.
 * It then writes the Program settings with configure, starts the import with runImport and checks
 * the tables, the server and import folders, the monthly log and the HTML reports. Archives must
 * be put before startFtps, and configure comes after it because the server port is known only once
 * it runs. Two more tests cover the unattended AUTOSYNCHRO start, with its status mail caught by
 * GreenMail, and replacing the EIV table from the bundled spreadsheet.
 */
package app.function.imports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jakarta.mail.internet.MimeMessage;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.Auriga;
import app.Harness;
import app.xConfig;
import app.panel.PanelProgramConfig;
import app.panel.PanelProgramConfigSmtp;
import stubs.LocalFtpsServer;
import tangram.library.TngParams;
import tangram.swing.panel.TngPanelException;

/**
 * Import → Import dát z centrály (FTPS download, ZIP/RAR, XML into the tables, logs), its
 * unattended start (AUTOSYNCHRO=1) and Import → Import EIV tabuľky zo súboru.
 */
public class ImportTest
{
	/**
	 * JUnit makes a new empty directory for every test; setUp creates the import, log and FTPS
	 * home folders inside it.
	 */
	@TempDir
	File dir;
	File imp, logs, home;
	/**
	 * Set only by startFtps; JUnit makes a new instance per test, so it stays null in tests that
	 * never start the server.
	 */
	LocalFtpsServer ftps;

	@BeforeEach
	void setUp() throws Exception
	{
		// The reset runs before every test so rows written by one test cannot satisfy the
		// assertions of another.
		Harness.freshDatabase();
		imp = mkdir("import");
		logs = mkdir("log");
		home = mkdir("ftps");
	}

	@AfterEach
	void tearDown()
	{
		// Only the tests that called startFtps have a server to stop.
		if(ftps != null) ftps.stop();
	}

	@Test
	void importsFromTheFtpsServer() throws Exception
	{
		// The entry sits in a data/ subfolder of the archive, and the second row leaves out
		// ARFDDEB, ARFTYPP and ARFDEGR, which the first assertion expects back as nulls.
		put("CJS/IA6/IA6_001.zip", zip("data/XA6_001.XML", xml("XA6", "Zakladne_data",
				row("ARFCEXT", "1001", "ARFDESC", "Mlieko", "ARFDDEB", "2015-01-01T00:00:00", "ARFTYPP", "2", "ARFDEGR", "1.5"),
				row("ARFCEXT", "1002", "ARFDESC", "Maslo"))));
		// IC6 comes as a RAR archive; the site 99 inserted below is expected to be gone
		// afterwards, leaving only site 101.
		put("CJS/IC6/IC6_001.rar", rar("XC6_001.XML", xml("XC6", "Site", row("SITE", "101", "SITEDESC", "Sklad 101"))));
		// Both rows have the same ARTCEXR; only the first carries ASPDDEB, and the assertion
		// expects the first row by ID to be marked X and the second to be left unmarked.
		put("CJS/IT6/IT6_001.zip", zip("XT6_001.XML", xml("XT6", "Tovary_sortimentu",
				row("ARTCEXR", "1001", "ASLRESCINT", "7", "ASPDDEB", "2015-02-01T08:30:00"), row("ARTCEXR", "1001", "ASLRESCINT", "7"))));
		put("CJS/ID6/ID6_000.zip", zip("XD6_000.XML", xml("XD6", "Hlavne_data", row("FOUCNUF", "F0"))));
		// An existing .bak of the same name makes the import skip ID6_000.zip: ID6_HLAVDATA stays
		// empty and the log says the file was already imported, yet the server copy is still
		// deleted.
		Files.write(new File(imp, "ID6_000.zip.bak").toPath(), new byte[0]);
		Harness.sql("insert into IC6_SITE (SITE, SITEDESC) values (99, 'starý')");
		// The server picks its own port, so configure must come after this call to read it.
		startFtps();
		configure("Dir_Import", imp.getPath(), "Dir_Log", logs.getPath(), "FTPS_Host", "127.0.0.1", "FTPS_Port", String.valueOf(ftps.getPort()),
				"FTPS_User", "cjs", "FTPS_Password", "heslo", "FTPS_Dir_Prefix", "CJS", "FTPS_Delete", "T");

		runImport("Import dát z CJS prebehol úspešne.");

		// Only rows with TNG_TYP null are compared; the row without a date or type gets nulls in
		// those columns, which needs listOf because List.of rejects null elements.
		assertEquals(List.of(List.of("1001", "expid", "Mlieko", Timestamp.valueOf("2015-01-01 00:00:00"), "2", "1.5"), listOf("1002", "expid", "Maslo", null, null, null)),
				strings(Harness.rows("select ARFCEXT, EXPID, ARFDESC, ARFDDEB, ARFTYPP, ARFDEGR from IA6_ZAKLDATA where TNG_TYP is null order by ARFCEXT")));
		assertEquals(List.of(List.of("101", "Sklad 101")), strings(Harness.rows("select SITE, SITEDESC from IC6_SITE")));
		assertEquals(0, Harness.rows("select * from ID6_HLAVDATA").size());
		assertEquals(List.of(List.of("X", Timestamp.valueOf("2015-02-01 08:30:00")), listOf(null, null)),
				strings(Harness.rows("select TNG_STAV, ASPDDEB from IT6_POLOZKY order by ID")), "IT6_synchro marks the older duplicate");
		// List.of on the String[] from list() gives its elements, so an empty list means an empty
		// folder; a missing folder makes list() return null and the call fail.
		assertEquals(List.of(), List.of(new File(home, "CJS/IA6").list()), "downloaded and already imported files are deleted on the server");
		assertEquals(List.of(), List.of(new File(home, "CJS/ID6").list()));
		assertEquals(List.of(), List.of(new File(home, "CJS/IC6").list()));
		assertEquals(List.of(), List.of(new File(home, "CJS/IT6").list()));
		// Downloaded ZIP archives are kept as .bak, while the RAR is removed, and temp is emptied
		// after the run.
		assertTrue(new File(imp, "IA6_001.zip.bak").exists());
		assertFalse(new File(imp, "IC6_001.rar").exists() || new File(imp, "IC6_001.rar.bak").exists(), "IC6 archives are deleted after unpacking");
		assertEquals(0, new File(imp, "temp").list().length);
		String log = monthlyLog();
		assertTrue(log.contains("ID6 [1/1] - ID6_000.zip --- súbor už bol importovaný") && log.contains("Súbor IC6_001.rar rozbalený.")
				&& log.contains("Import dát z CJS prebehol úspešne"), log);
		// Each XML entry gets an HTML report in log/html_log named after the entry; this test
		// reads the _s report, and the reference-check test reads the _e one.
		assertTrue(html("XA6_001_s.html").contains("Operácia insert úspešná."));
		assertTrue(html("XC6_001_s.html").contains("Operácia insert úspešná."));
		// Opens the Tovary / Základné data grid and expects the two imported IA6 rows.
		assertEquals(2, gridRows("Tabuľky", "Tovary", "Základné data"));
	}

	@Test
	void mapsSheetsToTablesAndChecksReferencesFromArchivesInTheImportFolder() throws Exception
	{
		// F1 exists in ID6_HLAVDATA and F9 does not, so with Refs_Check on only row 2002 fails the
		// reference check.
		Harness.sql("insert into ID6_HLAVDATA (FOUCNUF) values ('F1')");
		// No FTPS is configured here: the archive lies directly in the import folder, and its
		// second entry sits two folders deep. The first row holds an escaped ampersand, quotes, an
		// empty ARFREFC and the column NEZNAMY, which the table does not have.
		Files.write(new File(imp, "IV6_001.zip").toPath(), zip("XV6_001.XML", xml("XV6", "Zakladne_data",
				row("ARFCEXT", "2001", "ARFCNUF", "F1", "ARFDESC", "Chlieb & \"Rižný\" 'x'", "ARFREFC", "", "NEZNAMY", "1", "KODAKCIE", "1"),
				row("ARFCEXT", "2002", "ARFCNUF", "F9")),
				"IZ6/b/XZ6_001.XML", xml("XZ6", "Komercny_kontrakt", row("FOUCNUF", "F1", "FCCNUM", "K1"))));
		configure("Dir_Import", imp.getPath(), "Dir_Log", logs.getPath(), "Refs_Check", "T");

		runImport("Import dát z CJS prebehol úspešne.");

		// the parser hands the text over in pieces around &amp;: the spaces beside it stay
		assertEquals(List.of(listOf("2001", "F1", "Chlieb & \"Rižný\" x", null, "V", "1")),
				strings(Harness.rows("select ARFCEXT, ARFCNUF, ARFDESC, ARFREFC, TNG_TYP, KODAKCIE from IA6_ZAKLDATA")));
		// The XZ6 sheet Komercny_kontrakt lands in IK6_KOMKHLAV and its row is also given TNG_TYP
		// V.
		assertEquals(List.of(List.of("F1", "K1", "V")), strings(Harness.rows("select FOUCNUF, FCCNUM, TNG_TYP from IK6_KOMKHLAV")));
		// The unknown column and the failed reference are both reported in the _e report of the
		// entry.
		String html = html("XV6_001_e.html");
		assertTrue(html.contains("Stĺpec NEZNAMY sa nenachádza v štruktúre tabuľky IA6_ZAKLDATA")
				&& html.contains("Referencia F9 v tabuľke ID6_HLAVDATA v stĺpci FOUCNUF neexistuje."), html);
		assertTrue(new File(imp, "IV6_001.zip.bak").exists());
	}

	@Test
	void reportsNoArchiveNoXmlAndAMalformedFile() throws Exception
	{
		// Only folders are configured and the import folder is empty, so every run here works on
		// local files.
		configure("Dir_Import", imp.getPath(), "Dir_Log", logs.getPath());
		// The expected path joins temp with a backslash whatever the platform's separator, so the
		// text must match the message exactly.
		runImport("Adresár " + imp.getPath() + "\\temp neexistuje.");
		// With temp present, the second run gets past that check and stops at the missing XML
		// instead.
		new File(imp, "temp").mkdir();
		runImport("Adresár " + imp.getPath() + "\\temp neobsahuje žiadne data vo formáte XML..");
		// The XML breaks off inside a second row; the assertions expect F2, the row before the
		// break, to be stored and the file to remain in temp.
		Files.write(new File(imp, "ID6_002.zip").toPath(), zip("XD6_002.XML", xml("XD6", "Hlavne_data", row("FOUCNUF", "F2")) + "<Riadok><FOUCNUF>F3</FOUC"));
		// The bytes start with PK but are not a complete ZIP, so unpacking fails.
		Files.write(new File(imp, "IA6_002.zip").toPath(), "PK neúplný archív".getBytes(StandardCharsets.UTF_8));
		runImport("Import dát z CJS prebehol úspešne.");

		assertEquals(List.of(List.of("F2")), strings(Harness.rows("select FOUCNUF from ID6_HLAVDATA")));
		String log = monthlyLog();
		// The monthly log holds the messages of all three runs, including the first run's missing
		// temp folder.
		assertTrue(log.contains("Adresár " + imp.getPath() + " neobsahuje žiadne ZIP súbory.") && log.contains("Adresár " + imp.getPath() + "\\temp neexistuje")
				&& log.contains("Chyba pri načítavaní XML súboru XD6_002.XML:\norg.xml.sax.SAXParseException"), log);
		assertEquals(List.of("XD6_002.XML"), List.of(new File(imp, "temp").list()), "a file that failed to parse stays in temp");
		// The expected log text joins folder and file with "//".
		assertTrue(new File(imp, "IA6_002.zip").exists() && log.contains("Chyba pri rozbaľovaní ZIP súboru " + imp.getPath() + "//IA6_002.zip"),
				"an archive that failed to unpack is kept");
	}

	@Test
	void autosynchroImportsMailsTheStatusAndExits() throws Exception
	{
		// TngMail fixes mail.smtp.port at 25 and takes the host name as given, so the mail goes to port 25
		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try
		{
			// FTPS_Delete is not configured for this run, so the archive is expected to stay on
			// the server.
			put("CJS/IA6/IA6_003.zip", zip("XA6_003.XML", xml("XA6", "Atributy", row("ATCCODE", "A1", "TATCLIBL", "Farba"))));
			startFtps();
			configure("Dir_Import", imp.getPath(), "Dir_Log", logs.getPath(), "FTPS_Host", "127.0.0.1", "FTPS_Port", String.valueOf(ftps.getPort()),
					"FTPS_User", "cjs", "FTPS_Password", "heslo", "FTPS_Dir_Prefix", "CJS");
			// The SMTP group is cleared first so only these three settings apply.
			TngParams mail = xConfig.params.getSubParams(Auriga.PARAMS_SMTP);
			mail.clear();
			mail.setString("SMTP_Host", "127.0.0.1");
			mail.setString("Sender", "auriga@coop.sk");
			// Two recipients, so waitForIncomingEmail below waits for two received messages and
			// each is checked.
			mail.setString("Recipients", "nakup@coop.sk,it@coop.sk");
			mail.save();

			// runUnattended returns the program's exit code, and 0 is expected without any menu
			// interaction.
			assertEquals(0, Harness.runUnattended("AUTOSYNCHRO=1"), "the program exits by itself");

			assertEquals(List.of(List.of("A1", "Farba")), strings(Harness.rows("select ATCCODE, TATCLIBL from IA6_ATRIBUT")));
			assertTrue(smtp.waitForIncomingEmail(10000, 2));
			for(MimeMessage m : smtp.getReceivedMessages())
			{
				assertEquals("Auriga-import z CJS", m.getSubject());
				// The status text reaches the mail body as numeric character references, so the
				// search uses the encoded form.
				assertTrue(GreenMailUtil.getBody(m).contains("prebehol &#250;spe&#353;ne bez ch&#253;b a varovan&#237;"), GreenMailUtil.getBody(m));
			}
			assertTrue(monthlyLog().contains("Import dát z CJS prebehol úspešne"));
			assertTrue(new File(home, "CJS/IA6/IA6_003.zip").exists(), "kept on the server when FTPS_Delete is off");
		}
		finally
		{
			// Stopped in finally so port 25 is released even when an assertion fails.
			smtp.stop();
		}
	}

	@Test
	void replacesTheEivTableFromTheBundledSheet() throws Exception
	{
		// The check constraint rejects any row whose RIADOK is 150, so the first import fails
		// partway through the sheet; dropping it later lets the second import succeed.
		Harness.sql("insert into EXP_EIV1_VETA (IDROW, UKAZOVATEL) values ('X', 'starý')",
				"alter table EXP_EIV1_VETA add constraint EIV_150 check (RIADOK is null or RIADOK <> '150')");
		// answerYes confirms the import prompt.
		Harness.answerYes = true;
		// The error panel's text is copied into messages with a Chyba: prefix so waitFor can
		// recognise it.
		Harness.on(TngPanelException.class, e -> {
			Harness.messages.add("Chyba: " + Harness.find(e, JTextArea.class).getText());
			return false;
		});
		Harness.menu("Import", "Import EIV tabuľky zo súboru");
		Harness.waitFor(() -> Harness.messages.stream().anyMatch(m -> m.startsWith("Chyba: Chyba pri ukladaní dát do databázy")));
		assertEquals(List.of(List.of("X")), strings(Harness.rows("select IDROW from EXP_EIV1_VETA")), "an insert failing midway keeps the old table");
		Harness.sql("alter table EXP_EIV1_VETA drop constraint EIV_150");
		Harness.menu("Import", "Import EIV tabuľky zo súboru");
		Harness.waitFor(() -> Harness.messages.contains("Import EIV zo súboru prebehol úspešne."));

		// AMOUNT, BRUTTO and CORRECTION sit at indexes 2 to 4, which number turns into Doubles for
		// comparison with the sheet's numeric cells.
		List<List<Object>> rows = strings(Harness.rows("select UKAZOVATEL, RIADOK, AMOUNT, BRUTTO, CORRECTION, IDROW, TNG_STAV from EXP_EIV1_VETA order by ID"));
		// 273 rows match sheet rows 0 to 272; the first and the last are compared cell by cell,
		// and every imported row is expected to have TNG_STAV L.
		assertEquals(273, rows.size());
		try(HSSFWorkbook xls = new HSSFWorkbook(new FileInputStream("resources/eiv_veta.xls")))
		{
			for(int k : new int[] {0, 272})
			{
				org.apache.poi.hssf.usermodel.HSSFRow r = xls.getSheetAt(0).getRow(k);
				// RIADOK is read as a number and compared as its whole-number string, so a cell of
				// 150.0 becomes "150".
				assertEquals(listOf(r.getCell(0).getStringCellValue(), String.valueOf((long) r.getCell(1).getNumericCellValue()),
						r.getCell(2).getNumericCellValue(), r.getCell(3).getNumericCellValue(), r.getCell(4).getNumericCellValue(),
						r.getCell(5).getStringCellValue(), "L"), number(rows.get(k)));
			}
		}
		assertEquals(273, gridRows("Tabuľky", "Export", "Elektronická informačná veta"));
	}

	static List<Object> number(List<Object> row)
	{
		// Works in place on indexes 2 to 4 through toString, so a null in those columns throws.
		for(int i = 2; i <= 4; i++) row.set(i, Double.valueOf(row.get(i).toString()));
		return row;
	}

	/**
	 * Unlike List.of, this accepts nulls and returns a mutable list.
	 */
	static List<Object> listOf(Object... values)
	{
		List<Object> l = new ArrayList<Object>();
		for(Object v : values) l.add(v);
		return l;
	}

	// --- helpers -------------------------------------------------------------------------------

	File mkdir(String name)
	{
		File f = new File(dir, name);
		// The result of mkdirs is not checked; a folder that cannot be made shows up later as a
		// failing file operation.
		f.mkdirs();
		return f;
	}

	void startFtps() throws Exception
	{
		// Creates a folder for each of the nine file types under the CJS prefix, so the server has
		// every folder the import visits, not only the ones put filled.
		for(String type : new String[] {"IA6", "IC6", "ID6", "IK6", "IP6", "IR6", "IT6", "IV6", "IZ6"}) new File(home, "CJS/" + type).mkdirs();
		// Port 0 lets the server choose a free port, which tests read back with getPort.
		ftps = LocalFtpsServer.start(0, home, "cjs", "heslo");
	}

	void put(String path, byte[] data) throws Exception
	{
		File f = new File(home, path);
		// Parent folders are created so any path under the home can be written before the server
		// starts.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
	}

	/** Stores the Program settings in TN_CFG and applies them, as Konfigurácia → Program does. */
	static void configure(String... keyValues) throws Exception
	{
		TngParams p = xConfig.params.getSubParams(Auriga.PARAMS_PROGRAM);
		// Cleared first, so only the pairs given here are saved; an odd number of arguments throws
		// on the missing value.
		p.clear();
		for(int i = 0; i < keyValues.length; i += 2) p.setString(keyValues[i], keyValues[i + 1]);
		p.save();
		PanelProgramConfig.apply(p);
	}

	static void runImport(String lastMessage) throws Exception
	{
		Harness.answerYes = true;
		// messages is not cleared, so each call within one test must wait for a text that earlier
		// runs did not already add.
		Harness.menu("Import", "Import dát z centrály");
		Harness.waitFor(() -> Harness.messages.contains(lastMessage));
	}

	String monthlyLog() throws Exception
	{
		Calendar c = Calendar.getInstance();
		// Calendar months count from 0, hence the +1, and the month is not zero-padded: the third
		// month gives _3, not _03.
		return Files.readString(new File(logs, "import_cjs_" + c.get(Calendar.YEAR) + "_" + (c.get(Calendar.MONTH) + 1) + ".log").toPath());
	}

	String html(String name) throws Exception
	{
		// The reports are decoded as windows-1250 so that Slovak characters compare correctly.
		return new String(Files.readAllBytes(new File(logs, "html_log/" + name).toPath()), "windows-1250");
	}

	static int gridRows(String... menu) throws Exception
	{
		Harness.menu(menu);
		// Waits until the menu has opened a child window, then for the event queue to settle
		// before reading the row count on the event thread.
		Harness.waitFor(() -> Auriga.mainMDI.getActiveChild() != null);
		JInternalFrame w = Auriga.mainMDI.getActiveChild();
		JTable t = Harness.find(w.getContentPane(), JTable.class);
		Harness.idle();
		return Harness.onEdt(() -> t.getRowCount());
	}

	static List<List<Object>> strings(List<List<Object>> rows)
	{
		// Converts in place, leaving nulls and Timestamps alone so expected dates can be written
		// with Timestamp.valueOf.
		for(List<Object> r : rows)
			for(int i = 0; i < r.size(); i++)
				if(r.get(i) != null && !(r.get(i) instanceof Timestamp)) r.set(i, r.get(i).toString());
		return rows;
	}

	static String row(String... tagValues)
	{
		// Only & and < are escaped in values; tag names are written as given and must be valid XML
		// names.
		StringBuilder s = new StringBuilder("<Riadok>");
		for(int i = 0; i < tagValues.length; i += 2)
			s.append('<').append(tagValues[i]).append('>').append(tagValues[i + 1].replace("&", "&amp;").replace("<", "&lt;"))
					.append("</").append(tagValues[i]).append('>');
		return s.append("</Riadok>\n").toString();
	}

	/** A central XML file: root = file type, sheet, one element per row, one tag per column. */
	static String xml(String type, String sheet, String... rows)
	{
		// The type and sheet become the two outer elements around the rows, with no escaping.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + type + "><" + sheet + ">\n" + String.join("", rows) + "</" + sheet + "></" + type + ">\n";
	}

	/** Entries given as name, content, name, content... */
	static byte[] zip(String... nameContent) throws Exception
	{
		// Content is written as UTF-8, matching the declaration that xml writes; entry names may
		// contain folders.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try(ZipOutputStream z = new ZipOutputStream(out))
		{
			for(int i = 0; i < nameContent.length; i += 2)
			{
				z.putNextEntry(new ZipEntry(nameContent[i]));
				z.write(nameContent[i + 1].getBytes(StandardCharsets.UTF_8));
				z.closeEntry();
			}
		}
		return out.toByteArray();
	}

	/** A RAR (1.5-4.x) archive holding one stored, uncompressed file. */
	static byte[] rar(String name, String content)
	{
		// The data is stored uncompressed, so the header carries the same length twice and a CRC32
		// of the data.
		byte[] data = content.getBytes(StandardCharsets.UTF_8);
		byte[] n = name.getBytes(StandardCharsets.UTF_8);
		CRC32 crc = new CRC32();
		crc.update(data);
		// The fixed header fields take 4+4+1+4+4+1+1+2+4 = 25 bytes, followed by the name.
		ByteBuffer body = ByteBuffer.allocate(25 + n.length).order(ByteOrder.LITTLE_ENDIAN);
		body.putInt(data.length).putInt(data.length).put((byte) 3).putInt((int) crc.getValue()).putInt((2015 - 1980) << 25 | 1 << 21 | 1 << 16)
				.put((byte) 20).put((byte) 0x30).putShort((short) n.length).putInt(0100644).put(n);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The 7-byte signature comes first, then a block without a file, the file block with its
		// data right after it, and a closing block.
		out.writeBytes(new byte[] {'R', 'a', 'r', '!', 0x1a, 7, 0});
		rarBlock(out, 0x73, 0, new byte[6]);
		rarBlock(out, 0x74, 0x8000, body.array());
		out.writeBytes(data);
		rarBlock(out, 0x7B, 0x4000, new byte[0]);
		return out.toByteArray();
	}

	/**
	 * Each header is type (1 byte), flags (2) and size (2) plus the body, preceded by the low 16
	 * bits of a CRC32 taken over those bytes, written little-endian. The size 7 + body length
	 * counts those 2 CRC bytes and the 5 header bytes, so an empty body gives 7.
	 */
	static void rarBlock(ByteArrayOutputStream out, int type, int flags, byte[] body)
	{
		ByteBuffer head = ByteBuffer.allocate(5 + body.length).order(ByteOrder.LITTLE_ENDIAN);
		head.put((byte) type).putShort((short) flags).putShort((short) (7 + body.length)).put(body);
		CRC32 crc = new CRC32();
		crc.update(head.array());
		out.write((int) crc.getValue() & 0xFF);
		out.write((int) (crc.getValue() >> 8) & 0xFF);
		out.writeBytes(head.array());
	}
}
