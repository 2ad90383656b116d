/*
 * Drives each central-export menu item end to end against a fresh database, a local FTPS server
 * and, in the unattended test, a local SMTP server. Each test seeds source tables, registers a
 * handler that fills ExportPanel when it opens, triggers the menu item and waits for the status
 * message in Harness.messages. It then parses the written XML through values and checks the result
 * rows, the export flags, TNGVAR and the uploaded copy. The out folder, the server and the seeded
 * rows are static and shared by all tests, so each test uses its own site and sequence to keep
 * file names apart.
 */
package app.function.export.cjs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import app.Auriga;
import app.Harness;
import app.xConfig;
import app.panel.PanelProgramConfig;
import app.panel.PanelProgramConfigSmtp;
import jakarta.mail.internet.MimeMessage;
import stubs.LocalFtpsServer;
import tangram.library.TngParams;
import tangram.swing.panel.TngDlg;
import tangram.swing.panel.TngPanelCiselnik;
import tangram.swing.panel.TngPanelException;
import tangram.swing.table.TngTableSql;
import tangram.swing.textfield.TngTextFieldInteger;

/**
 * Export → Export dát na centrálu: each export through its menu item and ExportPanel, the file
 * read back, the flags and TNGVAR, the FTPS upload, and the unattended EXPORT_IS1/IP1/IZ1 start.
 */
public class ExportCjsTest {

	/**
	 * The order is relied on by index: tests pick ITEMS[n], and
	 * withAMissingFolderOrNothingToExport pairs ITEMS[i] with done[i] and with site 50 + i.
	 */
	static final String[] ITEMS = {"Lokálne kontrakty - nové (IK1)", "Lokálne kontrakty - všetky (IK1)", "Vyhodnotenie predajnej akcie (IPA2)",
			"Predaj za obdobie (IS1)", "Príjmy a nákupné objednávky (IP1)", "Elektronická informačná veta (EIV1)", "Stav zásob (IZ1)"};
	/**
	 * out receives the exported files; ftpHome is the FTPS server's root, where uploads land under
	 * _import/<kind>.
	 */
	static File out, ftpHome;
	/**
	 * Started once in setUp on a free port and stopped in tearDown.
	 */
	static LocalFtpsServer ftp;

	@BeforeAll
	static void setUp() throws Exception {
		// Runs before anything else so the seeded rows below start from a known empty state.
		Harness.freshDatabase();
		// Any error dialog is recorded as "Chyba: " plus its text, so tests can wait on the
		// failure and assertions can tell it from success messages.
		Harness.on(TngPanelException.class, e -> {
			Harness.messages.add("Chyba: " + Harness.find(e, JTextArea.class).getText());
			return false;
		});
		out = Files.createTempDirectory("export-cjs").toFile();
		ftpHome = Files.createTempDirectory("central").toFile();
		// Only IS1, IP1 and IZ1 get an upload folder, because only those exports are checked for
		// an upload.
		for (String d : new String[] {"IS1", "IP1", "IZ1"}) {
			new File(ftpHome, "_import/" + d).mkdirs();
		}
		// Port 0 lets the server pick a free port, which is read back with getPort into FTPS_Port
		// below.
		ftp = LocalFtpsServer.start(0, ftpHome, "central", "secret");
		// Konfigurácia → Program and SMTP nastavenia, stored in TN_CFG as the panels store them
		TngParams p = xConfig.params.getSubParams(Auriga.PARAMS_PROGRAM);
		p.setString("TNG_Schema", "TANGRAM");
		p.setString("Dir_Log", Files.createTempDirectory("export-log").toString());
		p.setString("FTPS_Host", "127.0.0.1");
		p.setInt("FTPS_Port", ftp.getPort());
		p.setString("FTPS_User", "central");
		p.setString("FTPS_Password", "secret");
		// Saved first so the values land in TN_CFG, then applied to the running program the way
		// the config panel would.
		p.save();
		PanelProgramConfig.apply(p);
		TngParams s = xConfig.params.getSubParams(Auriga.PARAMS_SMTP);
		s.setString("SMTP_Host", "127.0.0.1");
		s.setString("Sender", "auriga@predajna.sk");
		s.setString("Recipients", "centrala@coop.sk");
		s.save();
		PanelProgramConfigSmtp.apply(s);
		// The conversion rows map store S1 to coop site 12 and goods T1 and T2 to their EANs;
		// every export test reads its codes through these.
		Harness.sql("INSERT INTO TNG_CONV_SITE (KOD_COOP,NAZOV_COOP,KOD_TNG) VALUES ('12','Predajňa 12','S1')",
				"INSERT INTO TNG_CONV_TOV (XX,KOD_COOP,KOD_TNG,EXPORT) VALUES ('C1','8580000000011','T1','A'), ('C2','8580000000028','T2','A')",
				"INSERT INTO TANGRAM.TOVARY (XX,NAZOV,MJ,JHM,SADZBA_DPH) VALUES ('T1','Mlieko','KS',0.5,20), ('T2','Syr','KG',1,10)");
	}

	@AfterAll
	static void tearDown() {
		// The temporary folders are left on disk.
		ftp.stop();
	}

	@Test
	void ik1NoveExportsOnlyNewContractsAndVsetkyAlsoTheSentOnes() throws Exception {
		// K1 is new (I), K2 already sent (L) and K3 has no state, so the two exports can be told
		// apart by which contracts appear.
		Harness.sql("INSERT INTO IK6_KOMKHLAV (FCCNUM,FOUCNUF,FCCLIB,TNG_STAV) VALUES ('K1','D1','Nový','I'), ('K2','D2','Odoslaný','L'), ('K3','D3','Centrálny',NULL)",
				"INSERT INTO ID6_HLAVDATA (FOUCNUF,FOULIBL,TNG_STAV) VALUES ('D1','Dodávateľ 1','I'), ('D2','Dodávateľ 2','L'), ('D3','Dodávateľ 3',NULL)",
				"INSERT INTO IA6_LOGVPRED (ARFCEXT,ARFCNUF,ARFLIBC,ARFTYPUL4,TNG_STAV) VALUES ('A1','D1','Tovar 1',4,'I')");
		// Site 7 and sequence 1 give IK1 + 007 + 0000000001 as the file name below.
		export(ITEMS[0], "Export nových lokálnych kontraktov prebehol úspešne.", "site", 7, "sequence", 1, "fileLocation", out.getPath());
		File f = new File(out, "IK10070000000001.XML");
		assertEquals(List.of("K1"), values(f, "KONTRAKT_HLAV_ROW", "COFNUM"));
		assertEquals(List.of("D1"), values(f, "DODAVATEL_ZAKL_ROW", "FOFCNUF"));
		// The first export writes no TOVAR_PREV_ROW, while the second one below writes a row for
		// A1.
		assertEquals(List.of(), values(f, "TOVAR_PREV_ROW", "ARFCEXT"));
		assertEquals(List.of("4"), values(f, "TOVAR_LOGV_ROW", "ARFTYPUL4"));
		assertEquals("L", Harness.value("SELECT TNG_STAV FROM IK6_KOMKHLAV WHERE FCCNUM='K1'"));

		// site, sequence and folder come back from TNGVAR
		export(ITEMS[1], "Export všetkých lokálnych kontraktov prebehol úspešne.");
		// The second run got sequence 2 without it being typed, so the first run must have stored
		// the next number for site 7.
		File g = new File(out, "IK10070000000002.XML");
		// Reads the header element IK1 rather than a row: the site is zero-padded to three digits
		// and the sequence to ten.
		assertEquals(List.of("007", "0000000002", "IK1"), values(g, "IK1", "SITECODE", "SEQNUM", "SOURCE"));
		assertEquals(List.of("K1", "K2"), values(g, "KONTRAKT_HLAV_ROW", "COFNUM"));
		// Both the new and the already-sent contract are written with action U.
		assertEquals(List.of("U", "U"), values(g, "KONTRAKT_HLAV_ROW", "ACTION"));
		assertEquals(List.of("Tovar 1"), values(g, "TOVAR_PREV_ROW", "ARFLIBC"));
		// After sequences 1 and 2 the stored counter for site 7 is 3, the next number to use.
		assertEquals("3", Harness.value("SELECT HODNOTA FROM TNGVAR WHERE KLUC='site' AND UZIVATEL='7'"));
	}

	@Test
	void ipa2WritesTheThreeStagingTables() throws Exception {
		Harness.sql("INSERT INTO EXP_IPA2_KONKURENT (AKCIANO,EAN,KONKNAME,KONKPRICE) VALUES ('2026031','8580000000011','Tesco',1.49)",
				"INSERT INTO EXP_IPA2_DODAVATEL (AKCIANO,VENDNO,VENDRATE,NOTE) VALUES ('20260','D1','1','Včas')",
				"INSERT INTO EXP_IPA2_VYHRA (AKCIANO,PRIZNOTE,PRIZPRICE,TOSSDATE,WINNAME) VALUES ('20260','Bicykel',199,DATE '2026-04-01','Ján Novák')");
		// IPA2 writes its three row kinds straight from the EXP_IPA2 staging tables.
		export(ITEMS[2], "Export vyhodnotenia predajnej akcie prebehol úspešne.", "site", 21, "sequence", 5, "fileLocation", out.getPath());
		File f = new File(out, "IPA20210000000005.XML");
		assertEquals(List.of("20260", "8580000000011", "Tesco", "1.49"), values(f, "KONKURENT_ROW", "AKCIANO", "EAN", "KONKNAME", "KONKPRICE"));
		assertEquals(List.of("D1", "Včas"), values(f, "DODAVATEL_ROW", "VENDNO", "NOTE"));
		// DATE columns are written as timestamps with a zero time part.
		assertEquals(List.of("Bicykel", "Ján Novák", "2026-04-01T00:00:00"), values(f, "VYHRA_ROW", "PRIZNOTE", "WINNAME", "TOSSDATE"));
	}

	@Test
	void eivWritesTheInformationRows() throws Exception {
		// The IDROW column is written under the tag ROWID.
		Harness.sql("INSERT INTO EXP_EIV1_VETA (IDROW,UKAZOVATEL,AMOUNT,BRUTTO) VALUES ('R01','Tržby',1250.5,1500.6)");
		export(ITEMS[5], "Export elektronickej informačnej vety prebehol úspešne.", "site", 22, "sequence", 1, "fileLocation", out.getPath());
		assertEquals(List.of("R01", "1250.5", "1500.6"), values(new File(out, "EIV10220000000001.XML"), "EIV_ROW", "ROWID", "AMOUNT", "BRUTTO"));
	}

	@Test
	void is1ExportsTheSalesOfNinetyDaysFlagsThemAndUploads() throws Exception {
		// H1 and H3 fall inside the ninety days that end on datumDo, H3 on the first of them and
		// H2 one day earlier; H4 lies after datumDo and H5 already carries a flag, so these three
		// are expected to be left out.
		Harness.sql("INSERT INTO TANGRAM.PCKASADOKH (XX,DATUM,TYPDOKLADU,SKLAD,SUMA,KARTAKOD,FLGEXPORT) VALUES"
				+ " ('H1',DATE '2026-03-15','A','S1',50,'9990000000001',NULL), ('H2',DATE '2025-12-30','A','S1',9,NULL,NULL),"
				+ " ('H3',DATE '2025-12-31','B','S1',8,NULL,NULL), ('H4',DATE '2026-04-01','A','S1',7,NULL,NULL), ('H5',DATE '2026-03-15','A','S1',6,NULL,'7')",
				"INSERT INTO TANGRAM.PCKASADOKR (XH,KOD,SUMA,SADZBA_DPH,MN) VALUES ('H1','T1',45,20,3), ('H1','T2',5,10,0.5)",
				"INSERT INTO TANGRAM.PCKASADOKP (XH,SUMA,PLATBADRUH,PLATBAXX) VALUES ('H1',50,'B','KARTA')",
				"INSERT INTO IK6_CENYNOBJ (ARFCEXT,ARFCCNUM,PAFDEB) VALUES ('8580000000011','CC1',DATE '2026-01-01')");
		// jFilterVylucenePolozky is an SQL condition on goods; here it names T2.
		export(ITEMS[3], "Export predaja za obdobie prebehol úspešne.", "site", 12, "sequence", 3, "fileLocation", out.getPath(),
				"datumDo", "31.03.2026", "jFilterVylucenePolozky", "T.xx='T2'");
		File f = new File(out, "IS10120000000003.XML");
		// One sum row per sale date: H3 on the first day and H1 in March, each counted once.
		assertEquals(List.of("12", "2025-12-31T00:00:00", "1", "12", "2026-03-15T00:00:00", "1"), values(f, "PREDAJ_SUM_ROW", "SITE", "SALEDATE", "SALECOUNT"));
		// T1 (rate 20, KS) becomes VAT code 4 and quantity type 1 with the contract number from
		// IK6_CENYNOBJ; T2 (rate 10, KG) becomes code 2 and type 181, with an empty CCNO since it
		// has no contract row.
		assertEquals(List.of("8580000000011", "CC1", "45", "4", "3", "1", "8580000000028", "", "5", "2", "0.5", "181"),
				values(f, "PREDAJ_ROW", "EAN", "CCNO", "AMOUNT", "VATCODE", "SALEQUAN", "QUANTYPE"));
		// The card payment of H1 is reported with PKNO VISA and one payment.
		assertEquals(List.of("VISA", "50", "1"), values(f, "PREDAJ_PK_ROW", "PKNO", "AMOUNT", "PKCOUNT"));
		// The loyalty-card row carries 45, not the receipt total of 50: the excluded T2 line of 5
		// is left out here, though it still appears in PREDAJ_ROW.
		assertEquals(List.of("9990000000001", "45"), values(f, "PREDAJ_NK_ROW", "EANNK", "AMOUNT"));
		// Arrays.asList is used because List.of rejects the null flags; exported heads get the
		// ten-digit sequence and H5 keeps its earlier flag.
		assertEquals(Arrays.asList(Arrays.asList("H1", "0000000003"), Arrays.asList("H2", null), Arrays.asList("H3", "0000000003"), Arrays.asList("H4", null), Arrays.asList("H5", "7")),
				Harness.rows("SELECT XX,FLGEXPORT FROM TANGRAM.PCKASADOKH WHERE XX LIKE 'H%' ORDER BY XX"));
		assertUploaded("IS1", f);
		// The exclusion condition is remembered in TNGVAR for the next run.
		assertEquals("T.xx='T2'", Harness.value("SELECT HODNOTA FROM TNGVAR WHERE KLUC='actual_is1_vylucene_polozky'"));
	}

	@Test
	void ip1ExportsReceiptsAndOrdersOfTheChosenKindsAndUploads() throws Exception {
		Harness.sql("INSERT INTO TANGRAM.C_SKDOK (XX,NAZOV,KATEGORIA) VALUES ('PR','Príjemka','A'), ('VY','Výdajka','B')",
				"INSERT INTO TANGRAM.C_OBV (XX,NAZOV) VALUES ('OB','Objednávka'), ('OX','Iná')",
				"INSERT INTO TANGRAM.SKLADH (XX,DATUM,DRUHDOK,FIRMA) VALUES ('P1',DATE '2026-03-10','PR','F1'), ('P2',DATE '2026-03-10','VY','F1')",
				"INSERT INTO TANGRAM.SKLADR (XH,SKLAD,DRUHDOK,CDOK,XN,MNP,DATUM,KOD,NAKCENA,SADZBA_DPH) VALUES ('P1','S1','PR',123,1,4,DATE '2026-03-10','T1',2.5,20)",
				"INSERT INTO TANGRAM.OBVH (XX,DATUM,DRUHDOK,CDOK,FIRMA,D_TERMIN) VALUES ('O1',DATE '2026-03-11','OB',77,'F1',DATE '2026-03-20'), ('O2',DATE '2026-03-11','OX',78,'F1',NULL)",
				"INSERT INTO TANGRAM.OBVR (XH,SKLAD,XN,VYBA,D_POTVRD,KOD,MN,NAKCENA) VALUES ('O1','S1',1,'A',DATE '2026-03-12','T1',6,2.5)");
		Harness.messages.clear();
		Harness.on(ExportPanel.class, p -> {
			// druhyObj is typed as OB; store document kinds are chosen through the look-up
			// instead.
			fill(p, "site", 12, "sequence", 4, "fileLocation", out.getPath(), "datumDo", "31.03.2026", "druhyObj", "OB");
			// Only PR is marked, so P2 (VY) must stay out, just as O2 (OX) stays out through
			// druhyObj.
			pick(p, "bDruhySklad", "PR");
			return true;
		});
		Harness.menu("Export", "Export dát na centrálu", ITEMS[4]);
		Harness.waitFor(() -> Harness.messages.contains("Export vyhodnotenia príjmov a nákupných objednávok prebehol úspešne."));
		File f = new File(out, "IP10120000000004.XML");
		assertEquals(List.of("12", "PR123", "1", "F1", "8580000000011", "4", "2", "4", "2", "2026-03-10T00:00:00"),
				values(f, "PRIJEM_ROW", "SITE", "RCPTNO", "MOVETYPE", "VENDNO", "EAN", "RCVQUAN", "RCVWEIGHT", "VATCODE", "RCPTTYPE", "RCPTDATE"));
		assertEquals(List.of("OB77", "2", "6", "4", "2026-03-20T00:00:00"), values(f, "OBJEDNAVKA_ROW", "PORDNO", "PORDSTAT", "QUANPC", "VATCODE", "DEADLINE"));
		assertEquals(Arrays.asList(Arrays.asList("O1", "0000000004"), Arrays.asList("O2", null), Arrays.asList("P1", "0000000004"), Arrays.asList("P2", null)),
				Harness.rows("SELECT XX,FLGEXPORT FROM TANGRAM.SKLADH WHERE XX LIKE 'P%' UNION ALL SELECT XX,FLGEXPORT FROM TANGRAM.OBVH ORDER BY 1"));
		assertUploaded("IP1", f);
		// Both chosen kinds are stored so the unattended run can reuse them.
		assertEquals(List.of(List.of("actual_ip1_def_obj", "OB"), List.of("actual_ip1_def_sklady", "PR")),
				Harness.rows("SELECT KLUC,HODNOTA FROM TNGVAR WHERE KLUC LIKE 'actual_ip1%' ORDER BY 1"));
	}

	@Test
	void iz1ExportsTheStockOfTheChosenStoresAndUploads() throws Exception {
		Harness.sql("INSERT INTO TANGRAM.C_SKLADY (XX,NAZOV) VALUES ('S1','Predajňa'), ('S2','Sklad')",
				"INSERT INTO TANGRAM.SKSTAVY (SKLAD,KOD,MNP,MNV) VALUES ('S1','T1',10,3), ('S1','T1',0,1), ('S1','T2',1,3), ('S2','T1',5,0)");
		Harness.messages.clear();
		Harness.on(ExportPanel.class, p -> {
			fill(p, "site", 12, "sequence", 5, "fileLocation", out.getPath());
			pick(p, "bSkladyIZ1", "S1");
			return true;
		});
		Harness.menu("Export", "Export dát na centrálu", ITEMS[6]);
		Harness.waitFor(() -> Harness.messages.contains("Export stavu zásob prebehol úspešne."));
		File f = new File(out, "IZ10120000000005.XML");
		// The negative balance of T2 is written as quantity 2 with MOVETYPE 2, the positive one of
		// T1 with MOVETYPE 1.
		assertEquals(List.of("12", "8580000000011", "1", "6", "12", "8580000000028", "2", "2"), values(f, "STOCK_ROW", "SITE", "EAN", "MOVETYPE", "STOCKQUAN"));
		assertUploaded("IZ1", f);
		assertEquals("S1", Harness.value("SELECT HODNOTA FROM TNGVAR WHERE KLUC='actual_iz1_def_sklady'"));

		// a list with a wildcard keeps the inactive goods out of every store it names
		Harness.sql("INSERT INTO TANGRAM.TOVARY (XX,NAZOV,MJ,JHM,SADZBA_DPH,NEAKTIVNA) VALUES ('T3','Starý','KS',1,20,'A')",
				"INSERT INTO TNG_CONV_TOV (XX,KOD_COOP,KOD_TNG,EXPORT) VALUES ('C3','8580000000035','T3','A')",
				"INSERT INTO TANGRAM.SKSTAVY (SKLAD,KOD,MNP,MNV) VALUES ('S2','T3',5,0)");
		// The list is typed rather than picked: S1 by name and S2 through the pattern S2%.
		export(ITEMS[6], "Export stavu zásob prebehol úspešne.", "site", 12, "sequence", 6, "fileLocation", out.getPath(), "skladyIZ1", "S1,S2%");
		// T1 and T2 come from S1 and T1 again from S2, while T3 in S2 is absent.
		assertEquals(List.of("8580000000011", "8580000000028", "8580000000011"), values(new File(out, "IZ10120000000006.XML"), "STOCK_ROW", "EAN"));
	}

	@Test
	void aFailedUploadIsReportedAndNotAsSuccess() throws Exception {
		File dir = Files.createTempDirectory("export-noupload").toFile();
		// Each entry holds the menu item, its upload folder and the success text that must not
		// appear.
		String[][] exports = {{ITEMS[3], "IS1", "Export predaja za obdobie prebehol úspešne."},
				{ITEMS[4], "IP1", "Export vyhodnotenia príjmov a nákupných objednávok prebehol úspešne."}, {ITEMS[6], "IZ1", "Export stavu zásob prebehol úspešne."}};
		for (String[] e : exports) {
			File remote = new File(ftpHome, "_import/" + e[1]);
			// Moving the upload folder away makes the FTPS upload of this kind fail.
			assertTrue(remote.renameTo(new File(ftpHome, e[1])));
			try {
				Harness.messages.clear();
				Harness.on(ExportPanel.class, p -> {
					// A datumDo far back keeps the earlier seeded documents out of IS1 and IP1.
					fill(p, "site", 70, "sequence", 1, "fileLocation", dir.getPath(), "datumDo", "31.12.2020");
					return true;
				});
				Harness.menu("Export", "Export dát na centrálu", e[0]);
				Harness.waitFor(() -> Harness.messages.stream().anyMatch(m -> m.startsWith("Chyba: ")));
				// Waiting for the program to go idle lets a success message sent after the error
				// arrive before the check.
				Harness.idle();
				assertFalse(Harness.messages.contains(e[2]), e[1] + " " + Harness.messages);
			} finally {
				// Runs even when an assertion fails, so the later tests can still upload.
				assertTrue(new File(ftpHome, e[1]).renameTo(remote));
			}
		}
	}

	@Test
	void withAMissingFolderOrNothingToExport() throws Exception {
		File none = new File(out, "chyba");
		for (String item : ITEMS) {
			Harness.messages.clear();
			Harness.on(ExportPanel.class, p -> {
				// The folder is named but never created, so every export must stop on it.
				fill(p, "site", 60, "sequence", 1, "fileLocation", none.getPath());
				((TngDlg) p.getTopLevelAncestor()).buttonOkAction();
				return false;
			});
			Harness.menu("Export", "Export dát na centrálu", item);
			Harness.waitFor(() -> !Harness.messages.isEmpty());
			// Exactly one message per item: the missing folder is reported and no error or success
			// text follows.
			assertEquals(List.of("Adresár " + none.getPath() + " neexistuje."), Harness.messages, item);
		}
		// No export created the missing folder.
		assertTrue(!none.exists());

		// Clears the source of every export with its own source table; the dated IS1 and IP1
		// sources are kept out by the old datumDo instead.
		Harness.sql("DELETE FROM IK6_KOMKHLAV", "DELETE FROM EXP_IPA2_KONKURENT", "DELETE FROM EXP_IPA2_DODAVATEL", "DELETE FROM EXP_IPA2_VYHRA",
				"DELETE FROM EXP_EIV1_VETA", "DELETE FROM TANGRAM.SKSTAVY");
		File empty = Files.createTempDirectory("export-empty").toFile();
		// Both IK1 items report that nothing was found, while the other five still report success
		// with an empty result.
		String[] done = {"Export nenašiel žiadne záznamy.", "Export nenašiel žiadne záznamy.", "Export vyhodnotenia predajnej akcie prebehol úspešne.",
				"Export predaja za obdobie prebehol úspešne.", "Export vyhodnotenia príjmov a nákupných objednávok prebehol úspešne.",
				"Export elektronickej informačnej vety prebehol úspešne.", "Export stavu zásob prebehol úspešne."};
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < ITEMS.length; i++) {
			export(ITEMS[i], done[i], "site", 50 + i, "sequence", 1, "fileLocation", empty.getPath(), "datumDo", "31.12.2020");
			shown.addAll(Harness.messages);
		}
		// Any message outside the expected set, such as an error, would be left after the filter.
		assertEquals(List.of(), shown.stream().filter(m -> !Arrays.asList(done).contains(m)).toList());
		// Only five files exist because the two IK1 items write none; the site digits 052 to 056
		// show which item wrote which file.
		assertEquals(List.of("EIV10550000000001.XML", "IP10540000000001.XML", "IPA20520000000001.XML", "IS10530000000001.XML", "IZ10560000000001.XML"),
				Arrays.stream(empty.list()).sorted().toList());
		// The IZ1 file still has its STOCK element, with empty text.
		assertEquals(List.of(""), values(new File(empty, "IZ10560000000001.XML"), "IZ1", "STOCK"));
		// An empty IZ1 export is uploaded all the same.
		assertUploaded("IZ1", new File(empty, "IZ10560000000001.XML"));
	}

	@Test
	void unattendedExportsUploadMailTheStatusAndExit() throws Exception {
		// TngMail sends to port 25 of the SMTP host
		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			File dir = Files.createTempDirectory("export-auto").toFile();
			// what the panels store: the folder, the site and its sequence, the kinds for IP1, the stores for IZ1
			Harness.sql("DELETE FROM TNGVAR WHERE KLUC IN ('actual_exp_dir','actual_site','actual_ip1_def_sklady','actual_ip1_def_obj','actual_iz1_def_sklady')",
					"INSERT INTO TNGVAR (KLUC,UZIVATEL,HODNOTA) VALUES ('actual_exp_dir',NULL,'" + dir + "'), ('actual_site',NULL,'31'), ('site','31','40'),"
							+ " ('actual_ip1_def_sklady',NULL,'PU'), ('actual_ip1_def_obj',NULL,'OU'), ('actual_iz1_def_sklady',NULL,'S3')",
					"INSERT INTO TANGRAM.PCKASADOKH (XX,DATUM,TYPDOKLADU,SKLAD,SUMA) VALUES ('U1',TRUNC(SYSDATE)-2,'A','S1',10), ('U2',TRUNC(SYSDATE),'A','S1',10)",
					"INSERT INTO TANGRAM.PCKASADOKR (XH,KOD,SUMA,SADZBA_DPH,MN) VALUES ('U1','T1',10,20,1)",
					"INSERT INTO TANGRAM.SKLADH (XX,DATUM,DRUHDOK,FIRMA) VALUES ('U3',TRUNC(SYSDATE)-2,'PU','F1')",
					"INSERT INTO TANGRAM.SKLADR (XH,SKLAD,DRUHDOK,CDOK,XN,MNP,DATUM,KOD,NAKCENA,SADZBA_DPH) VALUES ('U3','S1','PU',9,1,2,TRUNC(SYSDATE)-2,'T1',1,20)",
					"INSERT INTO TANGRAM.SKSTAVY (SKLAD,KOD,MNP,MNV) VALUES ('S3','T1',4,0)");
			// U1 from two days ago is exported and U2 from today is not; a return value of 0 is
			// the expected exit code.
			assertEquals(0, Harness.runUnattended("EXPORT_IS1=1"));
			assertEquals(List.of("8580000000011"), values(new File(dir, "IS10310000000040.XML"), "PREDAJ_ROW", "EAN"));
			assertEquals(Arrays.asList(Arrays.asList("U1", "0000000040"), Arrays.asList("U2", null)), Harness.rows("SELECT XX,FLGEXPORT FROM TANGRAM.PCKASADOKH WHERE XX LIKE 'U%' ORDER BY XX"));
			// Each single run uses the next stored sequence: 40, then 41, then 42.
			assertEquals(0, Harness.runUnattended("EXPORT_IP1=1"));
			assertEquals(List.of("PU9"), values(new File(dir, "IP10310000000041.XML"), "PRIJEM_ROW", "RCPTNO"));
			assertEquals(0, Harness.runUnattended("EXPORT_IZ1=1"));
			assertEquals(List.of("4"), values(new File(dir, "IZ10310000000042.XML"), "STOCK_ROW", "STOCKQUAN"));
			// One start with all three keys runs IS1, IP1 and IZ1 in that order, giving sequences
			// 43, 44 and 45.
			assertEquals(0, Harness.runUnattended("EXPORT_IS1=1", "EXPORT_IP1=1", "EXPORT_IZ1=1"));
			// Six exports from 40 leave 46 as the next number.
			assertEquals("46", Harness.value("SELECT HODNOTA FROM TNGVAR WHERE KLUC='site' AND UZIVATEL='31'"));
			for (String f : new String[] {"IS10310000000040", "IP10310000000041", "IZ10310000000042", "IS10310000000043", "IP10310000000044", "IZ10310000000045"}) {
				// The first three characters of the name are the kind and thus the upload folder.
				assertUploaded(f.substring(0, 3), new File(dir, f + ".XML"));
			}
			List<String> subjects = new ArrayList<String>();
			for (MimeMessage m : smtp.getReceivedMessages()) {
				subjects.add(m.getSubject());
				// The status mail body holds the success text written as HTML character
				// references.
				assertTrue(GreenMailUtil.getBody(m).contains("prebehol &#250;spe&#353;ne bez ch&#253;b a varovan&#237;"), GreenMailUtil.getBody(m));
				assertEquals("centrala@coop.sk", m.getAllRecipients()[0].toString());
			}
			// Sorted, since the arrival order of the six mails is not checked; each export sent
			// one mail.
			assertEquals(List.of("Auriga-Export IP1", "Auriga-Export IP1", "Auriga-Export IS1", "Auriga-Export IS1", "Auriga-Export IZ1", "Auriga-Export IZ1"),
					subjects.stream().sorted().toList());
		} finally {
			smtp.stop();
		}
	}

	/** Fills the ExportPanel fields by name (as typed), then runs the menu item and waits for the message. */
	static void export(String item, String done, Object... fields) throws Exception {
		// Cleared first so a message from an earlier export cannot satisfy the wait.
		Harness.messages.clear();
		// Registered before the menu is used, so the handler is in place when the panel opens.
		Harness.on(ExportPanel.class, p -> {
			fill(p, fields);
			return true;
		});
		Harness.menu("Export", "Export dát na centrálu", item);
		Harness.waitFor(() -> Harness.messages.contains(done));
	}

	static void fill(ExportPanel p, Object... fields) {
		// Fields come in name-value pairs; an odd count makes fields[i + 1] run past the end.
		for (int i = 0; i < fields.length; i += 2) {
			Object c = Harness.field(p, (String) fields[i]);
			// The integer field is checked before the general formatted field so it gets
			// setInteger.
			if (c instanceof TngTextFieldInteger) {
				((TngTextFieldInteger) c).setInteger(fields[i + 1]);
			} else if (c instanceof JFormattedTextField) {
				((JFormattedTextField) c).setValue(fields[i + 1]);
			} else if (c instanceof JComboBox) {
				((JComboBox<?>) c).setSelectedIndex((Integer) fields[i + 1]);
			} else {
				((JTextComponent) c).setText((String) fields[i + 1]);
			}
		}
	}

	/** Presses a look-up button and marks the rows holding one of the values. */
	static void pick(ExportPanel p, String button, String... values) {
		// The handler is registered before the click below because the click opens the look-up.
		Harness.on(TngPanelCiselnik.class, c -> {
			TngTableSql t = Harness.find(c, TngTableSql.class);
			for (int r = 0; r < t.getRowCount(); r++) {
				for (int col = 0; col < t.getColumnCount(); col++) {
					// A row is marked when any of its cells, turned into a string, equals one of
					// the values; a null cell becomes "null".
					if (Arrays.asList(values).contains(String.valueOf(t.getValueAt(r, col)))) {
						t.setRowSelectionInterval(r, r);
						t.markRowSelect();
						// Leaves the column loop so a row matching in more than one column is
						// marked once.
						break;
					}
				}
			}
			// Every matching row in the table is marked, not only the first.
			return true;
		});
		((AbstractButton) Harness.field(p, button)).doClick(0);
	}

	/**
	 * The texts of the tags in every element named row, one after another ("" for an empty tag);
	 * decimals without their trailing zeros.
	 */
	static List<String> values(File f, String row, String... tags) throws Exception {
		List<String> list = new ArrayList<String>();
		// getElementsByTagName searches the whole document, so a header name such as IK1 works as
		// well as a row name.
		NodeList rows = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getElementsByTagName(row);
		for (int i = 0; i < rows.getLength(); i++) {
			for (String tag : tags) {
				NodeList t = ((Element) rows.item(i)).getElementsByTagName(tag);
				// A missing tag adds null; when a row holds several elements of that name, only
				// the first one counts.
				String v = t.getLength() == 0 ? null : t.item(0).getTextContent();
				// Only numbers with a decimal point are normalised: 1.490 gives 1.49 and 45.00
				// gives 45, while 0000000002 or 8580000000011 pass through unchanged.
				list.add(v != null && v.matches("-?\\d+\\.\\d+") ? new BigDecimal(v).stripTrailingZeros().toPlainString() : v);
			}
		}
		return list;
	}

	static void assertUploaded(String dir, File f) throws Exception {
		// Uploads are expected under _import/<kind> with the local file's name.
		File up = new File(ftpHome, "_import/" + dir + "/" + f.getName());
		assertTrue(up.isFile(), up.getPath());
		// Comparing the texts checks that the upload carries the same content as the local file.
		assertEquals(Files.readString(f.toPath()), Files.readString(up.toPath()));
	}
}
