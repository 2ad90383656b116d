package app.window.transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.Auriga;
import app.Harness;
import app.xConfig;
import app.panel.PanelExportTngConfig;
import app.panel.PanelHtmlShower;
import app.panel.PanelProgramConfig;
import app.table.transfer.Table_Transfer;
import tangram.library.TngParams;
import tangram.swing.panel.TngPanelBrowserParams;
import tangram.swing.panel.TngPanelFilter;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableSql;
import tangram.swing.textfield.TngLabel;
import tangram.swing.textfield.TngTextField;

/**
 * Export → Export dát do Tangramu: the five transfer grids, their checks and Export, which writes
 * the ERP tables (schema TANGRAM), flags the source rows and shows the report.
 */
public class TransferTest {

	@BeforeAll
	static void setUp() throws Exception {
		Harness.freshDatabase();
		File logs = Files.createTempDirectory("auriga-log").toFile();
		TngParams p = xConfig.params.getSubParams(Auriga.PARAMS_PROGRAM);
		p.clear();
		p.setString("TNG_Schema", "TANGRAM");
		p.setString("Dir_Log", logs.getPath());
		p.save();
		PanelProgramConfig.apply(p);
		// Konfigurácia → Export do Tangramu: price group MC1 (from C_SKCENSKUP), VAT 20,10, columns NAZOV, NAZOVPLU, EAN
		Harness.sql("INSERT INTO TANGRAM.C_SKCENSKUP (XX, NAZOV, MENA) VALUES ('MC1', 'MOC', 'EUR'), ('VC1', 'VOC', 'EUR')");
		Harness.on(PanelExportTngConfig.class, c -> {
			try {
				((TngTextField) Harness.field(c, "export_moc")).setText("MC1");
				((TngTextField) Harness.field(c, "jSadzbyDPH")).setText("20,10");
				JList<?> columns = (JList<?>) Harness.field(c, "jColumns");
				for (String name : new String[] { "NAZOV", "NAZOVPLU", "EAN" }) {
					for (int i = 0; i < columns.getModel().getSize(); i++) {
						if (name.equals(columns.getModel().getElementAt(i))) {
							columns.setSelectedIndex(i);
						}
					}
					((AbstractButton) Harness.field(c, "jAdd")).doClick(0);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return true;
		});
		Harness.menu("Systém", "Konfigurácia", "Export do Tangramu");
		Harness.waitFor(() -> "MC1".equals(xConfig.export_tng_moc));
		assertEquals("NAZOV;NAZOVPLU;EAN;", xConfig.export_tng_tovary_cols);
	}

	@BeforeEach
	void clean() throws Exception {
		Harness.onEdt(() -> {
			Auriga.mainMDI.closeAllChildren();
			return null;
		});
		Harness.messages.clear();
	}

	static Window_Transfer open(String item) throws Exception {
		Harness.menu("Export", "Export dát do Tangramu", item);
		Harness.waitFor(() -> Auriga.mainMDI.getActiveChild() instanceof Window_Transfer);
		return (Window_Transfer) Auriga.mainMDI.getActiveChild();
	}

	static TngTableModelSql model(Window_Transfer w) {
		return w.getSqlTable().getTableModel();
	}

	static void clickExport(Window_Transfer w) throws Exception {
		List<AbstractButton> found = new ArrayList<AbstractButton>();
		collect(w, found);
		Harness.onEdt(() -> {
			found.get(0).doClick(0);
			return null;
		});
		Harness.idle();
	}

	static void collect(Container root, List<AbstractButton> found) {
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton && "Export".equals(((AbstractButton) c).getText())) {
				found.add((AbstractButton) c);
			} else if (c instanceof Container) {
				collect((Container) c, found);
			}
		}
	}

	/** Export as a user does it (Export, Áno); returns the report that PanelHtmlShower shows. */
	static String export(Window_Transfer w) throws Exception {
		String[] report = new String[1];
		Harness.on(PanelHtmlShower.class, p -> {
			report[0] = Harness.find(p, JTextArea.class).getText();
			return true;
		});
		Harness.answerYes = true;
		clickExport(w);
		Harness.waitFor(() -> report[0] != null && !w.exporting);
		assertTrue(Harness.messages.contains("Export údajov do Tangramu prebehol úspešne."), Harness.messages.toString());
		return report[0];
	}

	static List<List<Object>> rows(String sql) throws Exception {
		List<List<Object>> rows = Harness.rows(sql);
		for (List<Object> r : rows) {
			for (int i = 0; i < r.size(); i++) {
				if (r.get(i) instanceof BigDecimal) {
					r.set(i, ((BigDecimal) r.get(i)).stripTrailingZeros().toPlainString());
				} else if (r.get(i) instanceof Number) {
					r.set(i, r.get(i).toString());
				}
			}
		}
		return rows;
	}

	/** F5 on the grid: the filter item with this label gets the value, as a user types it. */
	static void filter(Window_Transfer w, String label, String value) throws Exception {
		Harness.on(TngPanelBrowserParams.class, p -> {
			Component[] cs = Harness.find(p, TngPanelFilter.class).getComponents();
			for (int i = 0; i < cs.length; i++) {
				if (cs[i] instanceof TngLabel && label.equals(((TngLabel) cs[i]).getText())) {
					((JTextField) ((Container) cs[i + 1]).getComponent(0)).setText(value);
				}
			}
			return true;
		});
		TngTableSql t = w.getSqlTable();
		SwingUtilities.invokeLater(() -> t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED)));
		Harness.waitFor(() -> String.valueOf(model(w).getSqlFilterExt()).contains(value));
	}

	/** The grid's Stav + Info of each row, and its colour as the code of Table_Transfer. */
	static List<String> checks(Window_Transfer w) {
		List<String> l = new ArrayList<String>();
		Color[] colours = { Table_Transfer.COL_INSERT, Table_Transfer.COL_UPDATE, Table_Transfer.COL_DELETE, Table_Transfer.COL_ERROR, Table_Transfer.COL_IGNORE };
		for (int r = 0; r < model(w).getRowCount(); r++) {
			Color c = model(w).getRow(r).foregroundColor;
			String code = "-";
			for (int i = 0; i < colours.length; i++) {
				if (colours[i].equals(c)) {
					code = "IUDEX".substring(i, i + 1);
				}
			}
			l.add(code + ":" + model(w).getRow(r).values[2] + ":" + model(w).getRow(r).values[3]);
		}
		return l;
	}

	@Test
	void nakupneCeny() throws Exception {
		Harness.sql("INSERT INTO TNG_CONV_TOV (XX, KOD_COOP, LOGV_COOP, DOD_COOP, KOD_TNG, EXPORT) VALUES ('X101', '8581001', 1, '777', 'T101', 'A')",
				"MERGE INTO TNG_CONV_CENY_N (KOD_UZLA, TYP_CENY, PARAMS) VALUES (10, 'A', null), (20, 'C', 'VO')",
				"INSERT INTO TANGRAM.TOVARY (XX, NAZOV, XC) VALUES ('T101', 'Chlieb', 1)",
				"INSERT INTO TANGRAM.TOVCENY (KOD, XX, TYPCENY, DATUM_OD, XIO, CENSKUP, CM_BDPH, CM_SDPH, SADZBA_DPH, XC, AKCIA) VALUES"
				+ " ('T101', 'E101', 'A', DATE '2024-07-01', 'AURIGA_IMPORT', '*EUR', 2, 2.4, 20, 1, 'AK002')",
				"INSERT INTO IK6_CENYNOBJ (ID, KODAKCIE, ARFUCTYPUL, ARFCEXT, ARFUCCEXVL, ARFCNUF, KODKONLC, PAFDEB, PAFFIN, PAFBRUT, T_ARFCTVA, ARFCCNUM, ARFUCSITE, ARFNFILF) VALUES"
				+ " (101, 1, 1, '8581001', 1, '777', '777', DATE '2024-01-01', DATE '2024-06-30', 1.5, '20%', 'AK001', 10, 1),"
				+ " (102, 1, 1, '8581001', 1, '777', '777', DATE '2024-01-01', DATE '2024-06-30', 1.5, '20%', 'AK001', 99, 1),"
				+ " (103, 1, 1, '8581001', 1, '777', '777', DATE '2024-01-01', DATE '2024-06-30', 1.5, '20%', 'AK001', 20, 1),"
				+ " (104, 1, 2, '8581001', 1, '777', '777', DATE '2024-01-01', DATE '2024-06-30', 1.5, '20%', 'AK001', 10, 1)",
				// the supplier has no conversion row: its firm is found by IČO, and its code is listed
				"INSERT INTO TANGRAM.FIRMY (XX, FIRMA, ICO) VALUES ('F7', 'DOD7', '777')");
		Window_Transfer w = open("Nákupné ceny tovarov");
		filter(w, "Kód položky (EAN)", "8581001");
		assertEquals(List.of("I:I:Nákupná cena - nový záznam", "X:X:Uzol '99' nie je definovaný v prevodovej tabuľke nákupných cien", "I:I:Nákupná cena - nový záznam"), checks(w));

		String report = export(w);
		Harness.sql("DELETE FROM TANGRAM.FIRMY WHERE XX='F7'");

		assertEquals(List.of(List.of("A", "NULL", Timestamp.valueOf("2024-01-01 00:00:00"), Timestamp.valueOf("2024-06-30 00:00:00"), "1.5", "1.8", "20", "AK001", "uzol=10 "),
				List.of("A", "NULL", Timestamp.valueOf("2024-07-01 00:00:00"), Timestamp.valueOf("2999-12-31 00:00:00"), "2", "2.4", "20", "AK002", "NULL"),
				List.of("C", "VO", Timestamp.valueOf("2024-01-01 00:00:00"), Timestamp.valueOf("2024-06-30 00:00:00"), "1.5", "1.8", "20", "AK001", "uzol=20 ")),
				rows("SELECT TYPCENY, NVL(ADRTYP, 'NULL'), DATUM_OD, DATUM_DO, CM_BDPH, CM_SDPH, SADZBA_DPH, AKCIA, NVL(POPIS, 'NULL') FROM TANGRAM.TOVCENY"
						+ " WHERE KOD='T101' AND CENSKUP='*EUR' ORDER BY TYPCENY, DATUM_OD"));
		assertEquals("DOD7\u0001", Harness.value("SELECT DODAVATELIA FROM TANGRAM.TOVARY WHERE XX='T101'"));
		assertEquals(List.of(List.of("101", "A"), List.of("102", "A"), List.of("103", "A"), List.of("104", "-")), rows("SELECT ID, NVL(TNG_EXPORT, '-') FROM IK6_CENYNOBJ WHERE ID BETWEEN 101 AND 104 ORDER BY ID"));
		assertTrue(report.contains("Záznam vynechaný, uzol 99 nie je definovaný v prevodovej tabuľke nákupných cien, tovar T101, firma: 777, id:102, cena:1.5"), report);
		assertEquals(0, model(w).getRowCount());
	}

	@Test
	void predajneCeny() throws Exception {
		Harness.sql("INSERT INTO TNG_CONV_TOV (XX, KOD_COOP, LOGV_COOP, DOD_COOP, KOD_TNG, EXPORT) VALUES ('X201', '8582001', 1, '888', 'T201', 'A')",
				"MERGE INTO TNG_CONV_CENY_A (XX, KOD_AKCIE, KOD_UZLA, TYP_CENY, PARAMS) KEY (XX) VALUES ('A1', 'B', null, 'A', null), ('A2', 'C', null, 'C', 'VO')",
				"INSERT INTO TANGRAM.TOVARY (XX, NAZOV, XC, DODAVATELIA) VALUES ('T201', 'Káva', 1, 'INY' || CHR(1))",
				"INSERT INTO IP6_CENYNOBJ (ID, KODAKCIE, ARFCEXT, ARFUCCEXVL, ARFCNUF, KODKONLC, PAVEDDEB, PAVEDFIN, PVFPRIX, T_ARFCTVA, ARFCCNUM, ARFUCSITE, POZNAMKA,"
				+ " PAFPBRUT, PAFDEB, PAFFIN) VALUES"
				+ " (201, 1, '8582001', 1, '888', '888', DATE '2024-05-06', DATE '2024-05-12', 2.4, '20%', 'AK01B', 10, 'Leták', 1.5, DATE '2024-05-01', DATE '2024-05-12'),"
				+ " (202, 1, '8582001', 1, '888', '888', DATE '2024-05-06', DATE '2024-05-12', 2.4, '20%', 'AK1', 10, null, 1.5, DATE '2024-05-01', DATE '2024-05-12')");
		Window_Transfer w = open("Predajné ceny tovarov");
		filter(w, "Kód položky (EAN)", "8582001");
		assertEquals(List.of("I:I:Predajná cena - nový záznam| Akciová nákupná cena - nový záznam", "X:X:Kód akcie má menej ako 5 znakov"), checks(w));

		String report = export(w);

		assertEquals(List.of(List.of("MC1", "B", "NULL", Timestamp.valueOf("2024-05-06 00:00:00"), Timestamp.valueOf("2024-05-12 00:00:00"), "2", "2.4", "20", "AK01B", "uzol=10 pozn=Leták ", "-"),
				List.of("*EUR", "B", "NULL", Timestamp.valueOf("2024-05-01 00:00:00"), Timestamp.valueOf("2024-05-12 00:00:00"), "1.5", "1.8", "20", "AK01B", "uzol=10 pozn=Leták ", "A")),
				rows("SELECT CENSKUP, TYPCENY, NVL(ADRTYP, 'NULL'), DATUM_OD, DATUM_DO, CM_BDPH, CM_SDPH, SADZBA_DPH, AKCIA, POPIS, NVL(F_NCAKCIA, '-') FROM TANGRAM.TOVCENY"
						+ " WHERE KOD='T201' ORDER BY CENSKUP DESC"));
		assertEquals("INY\u0001888\u0001", Harness.value("SELECT DODAVATELIA FROM TANGRAM.TOVARY WHERE XX='T201'"));
		assertEquals(List.of(List.of("201", "A"), List.of("202", "A")), rows("SELECT ID, NVL(TNG_EXPORT, '-') FROM IP6_CENYNOBJ WHERE ID IN (201, 202) ORDER BY ID"));
		assertTrue(report.contains("Pridaná predajná cena tovaru T201, akcia: AK01B, id:201, cena:2.4") && report.contains("Záznam vynechaný, kód akcie má menej ako 5 znakov"), report);
		assertEquals(0, model(w).getRowCount());
	}

	@Test
	void checkNakupneCeny() throws Exception {
		Harness.sql("INSERT INTO TNG_CONV_TOV (XX, KOD_COOP, LOGV_COOP, DOD_COOP, KOD_TNG, EXPORT) VALUES ('X102', '8581002', 1, '777', 'T102', 'A')",
				"MERGE INTO TNG_CONV_CENY_N (KOD_UZLA, TYP_CENY, PARAMS) VALUES (10, 'A', null), (20, 'C', 'VO')",
				"INSERT INTO TANGRAM.TOVCENY (KOD, XX, TYPCENY, DATUM_OD, DATUM_DO, XIO, CENSKUP, CM_BDPH, CM_SDPH, SADZBA_DPH, XC, AKCIA) VALUES"
				+ " ('T102', 'E102', 'A', DATE '2024-02-01', DATE '2024-02-29', 'AURIGA_IMPORT', '*EUR', 1, 1.2, 20, 1, 'AK010'),"
				+ " ('T102', 'E103', 'A', DATE '2024-03-01', DATE '2024-03-31', 'AURIGA_IMPORT', '*EUR', 1, 1.2, 20, 1, 'AK010'),"
				+ " ('T102', 'E104', 'A', DATE '2024-04-01', DATE '2024-04-30', 'AURIGA_IMPORT', '*EUR', 1, 1.2, 20, 1, 'AK010'),"
				+ " ('T102', 'E105', 'A', DATE '2024-05-01', DATE '2024-05-31', 'INY', '*EUR', 1, 1.2, 20, 1, 'AK010')",
				"INSERT INTO IK6_CENYNOBJ (ID, KODAKCIE, ARFUCTYPUL, ARFCEXT, ARFUCCEXVL, ARFCNUF, PAFDEB, PAFFIN, PAFBRUT, T_ARFCTVA, ARFCCNUM, ARFUCSITE) VALUES"
				+ " (111, 1, 1, '8581002', 1, '777', DATE '2024-02-01', DATE '2024-02-29', 1.1, '20%', 'AK010', 10),"
				+ " (112, 1, 1, '8581002', 1, '777', DATE '2024-03-01', DATE '2024-03-31', 1, '20', 'AK010', 10),"
				+ " (113, 3, 1, '8581002', 1, '777', DATE '2024-04-01', DATE '2024-04-30', 1, '20%', 'AK010', 10),"
				+ " (114, 3, 1, '8581002', 1, '777', DATE '2024-06-01', DATE '2024-06-30', 1, '20%', 'AK010', 10),"
				+ " (115, 1, 1, '8581002', 1, '777', DATE '2024-05-01', DATE '2024-05-31', 1, '10%', 'AK010', 10),"
				+ " (116, 1, 1, '8581002', 1, '777', DATE '2024-03-01', DATE '2024-03-31', 1, '20%', 'AK010', 20),"
				+ " (117, 1, 1, '8581002', 1, '777', DATE '2024-03-01', DATE '2024-03-31', 1, '21%', 'AK010', 10)");
		Window_Transfer w = open("Nákupné ceny tovarov");
		filter(w, "Kód položky (EAN)", "8581002");
		assertEquals(List.of("U:U:Nákupná cena - zmena CENA S DPH 1.2->1.320000 | CENA BEZ DPH 1->1.1", "X:X:Nákupná cena - bez zmien", "D:D:Nákupná cena - zmazanie",
				"-:null:null", "I:I:Nákupná cena - nový záznam", "I:I:Nákupná cena - nový záznam", "X:X:Nepodporovaná sadzba DPH 21%"), checks(w),
				"changed / same / deleted / delete of a missing price / another program's price / type C node / unsupported VAT");
		Harness.sql("UPDATE IK6_CENYNOBJ SET TNG_EXPORT='A' WHERE ID BETWEEN 111 AND 117");
	}

	@Test
	void checkPredajneCeny() throws Exception {
		Harness.sql("INSERT INTO TNG_CONV_TOV (XX, KOD_COOP, LOGV_COOP, DOD_COOP, KOD_TNG, EXPORT) VALUES ('X202', '8582002', 1, '888', 'T202', 'A')",
				"MERGE INTO TNG_CONV_CENY_A (XX, KOD_AKCIE, KOD_UZLA, TYP_CENY, PARAMS) KEY (XX) VALUES ('A1', 'B', null, 'A', null), ('A2', 'C', null, 'C', 'VO')",
				"INSERT INTO TANGRAM.TOVCENY (KOD, XX, TYPCENY, DATUM_OD, DATUM_DO, XIO, CENSKUP, CM_BDPH, CM_SDPH, SADZBA_DPH, XC, AKCIA, F_NCAKCIA) VALUES"
				+ " ('T202', 'P201', 'B', DATE '2024-05-06', DATE '2024-05-12', 'AURIGA_IMPORT', 'MC1', 2, 2.4, 20, 1, 'AK01B', null),"
				+ " ('T202', 'N201', 'B', DATE '2024-05-01', DATE '2024-05-12', 'AURIGA_IMPORT', '*EUR', 1.5, 1.8, 20, 1, 'AK01B', 'A'),"
				+ " ('T202', 'P202', 'C', DATE '2024-06-03', DATE '2024-06-09', 'AURIGA_IMPORT', 'MC1', 2, 2.4, 20, 1, 'AK02C', null)",
				"UPDATE TANGRAM.TOVCENY SET ADRTYP='VO' WHERE XX='P202'",
				"INSERT INTO IP6_CENYNOBJ (ID, KODAKCIE, ARFCEXT, ARFUCCEXVL, ARFCNUF, PAVEDDEB, PAVEDFIN, PVFPRIX, T_ARFCTVA, ARFCCNUM, ARFUCSITE, PAFPBRUT, PAFDEB, PAFFIN) VALUES"
				+ " (211, 1, '8582002', 1, '888', DATE '2024-05-06', DATE '2024-05-12', 2.4, '20%', 'AK01B', 10, 1.5, DATE '2024-05-01', DATE '2024-05-12'),"
				+ " (212, 1, '8582002', 1, '888', DATE '2024-05-06', DATE '2024-05-12', 2.4, '20%', 'AK01Z', 10, 1.5, DATE '2024-05-01', DATE '2024-05-12'),"
				+ " (213, 1, '8582002', 1, '888', DATE '2024-05-06', DATE '2024-05-12', 2.4, '21%', 'AK01B', 10, 1.5, DATE '2024-05-01', DATE '2024-05-12'),"
				+ " (214, 1, '8582002', 1, '888', DATE '2024-06-03', DATE '2024-06-10', 3.6, '20%', 'AK02C', 10, 1.5, DATE '2024-06-01', DATE '2024-06-10'),"
				+ " (215, 3, '8582002', 1, '888', DATE '2024-05-06', DATE '2024-05-12', 2.4, '20%', 'AK01B', 10, 1.6, DATE '2024-05-01', DATE '2024-05-12')");
		Window_Transfer w = open("Predajné ceny tovarov");
		filter(w, "Kód položky (EAN)", "8582002");
		assertEquals(List.of("X:X:Predajná cena - bez zmien| Akciová nákupná cena - bez zmien", "X:X:Akcia 'Z' nie je definovaná v prevodovej tabuľke predajných cien",
				"X:X:Nepodporovaná sadzba DPH 21%",
				"U:U:Predajná cena - zmena CENA S DPH 2.4->3.6 | CENA BEZ DPH 2->3.00000 | DATUM DO 2024-06-09->2024-06-10| Akciová nákupná cena - nový záznam",
				"D:D:Predajná cena - zmazanie| Akciová nákupná cena - zmena CENA S DPH 1.8->1.920000 | CENA BEZ DPH 1.5->1.6"), checks(w),
				"same sale and promotional purchase price / unknown action type / unsupported VAT / type C changed / delete");
		Harness.sql("UPDATE IP6_CENYNOBJ SET TNG_EXPORT='A' WHERE ID BETWEEN 211 AND 215");
	}

	@Test
	void tovary() throws Exception {
		Harness.sql("INSERT INTO TNG_CONV_TOV (XX, KOD_COOP, LOGV_COOP, DOD_COOP, KOD_TNG, EXPORT) VALUES"
				+ " ('X1', '8580001', 1, '111', 'T001', 'A'), ('X2', '8580002', 1, '111', 'T002', 'A'), ('X3', '8580003', 1, '111', 'T003', null)",
				"INSERT INTO IA6_LOGVPRED (ID, KODAKCIE, ARFCEXT, ARFLIBL, ARFLIBC, ARFCEXVL, ARFCNUF, FOULIBL, CUFCODE1, CUFDDEB1,"
				+ " ARFCOEFF2, ARFCOEFF3, ARFCOEFF4, ARFCOEFF5, ARFREFC, T_ARFUUVC, ARFPUVC, ARFPBRU1, ARFUVEAN) VALUES"
				+ " (1, 1, '8580001', 'Mlieko polotučné 1l', 'Mlieko 1l', 1, '111', 'Mliekareň', '8580001', DATE '2020-01-01', 6, 2, 10, 0, 'M-1', 'KUS', 1, 1.05, '123'),"
				+ " (2, 2, '8580002', 'Maslo 250g', 'Maslo', 1, '111', 'Mliekareň', null, null, 0, 0, 0, 0, 'M-2', 'KUS', 1, 0.25, null),"
				+ " (3, 1, '8580003', 'Syr', 'Syr', 1, '111', 'Mliekareň', null, null, 0, 0, 0, 0, null, null, 1, 1, null)",
				"INSERT INTO IA6_ZAKLDATA (ARFCEXT, ARFCEXTINP, ARFTYPP, ARFQUAL, ARFETAT, ARFUSTK, T_ARFUSTK) VALUES"
				+ " ('8580001', '0101', 0, 1, 1, 1, 'KUS'), ('8580002', '0102', 4, 2, 1, 1, 'KUS')",
				"INSERT INTO IK6_CENYNOBJ (ARFCEXT, ARFORIG) VALUES ('8580001', 703)",
				"INSERT INTO TNG_CONV_STATY (KOD_COOP, KOD_TNG) VALUES (703, 'SK')",
				"INSERT INTO TANGRAM.TOVARY (XX, NAZOV, NAZOVPLU, KATEGORIA, XC) VALUES ('T002', 'staré', 'staré', 'T', 1)");
		Window_Transfer w = open("Tovary");
		assertEquals(2, model(w).getRowCount());

		String report = export(w);

		assertEquals(List.of(List.of("T001", "Mlieko polotučné 1l", "Mlieko 1l", "111", "12", "120", "O", "COOP DC", "KUS", "A", "123", "SK", "8580001", "AURIGA_IMPORT"),
				List.of("T002", "Maslo 250g", "Maslo", "2")),
				List.of(rows("SELECT XX, NAZOV, NAZOVPLU, DODAVATEL, BALENIE, PALETA, KATEGORIA, ZNACKA, MJ, MJCELE, PLU, POVOD, EAN, XIO FROM TANGRAM.TOVARY WHERE XX='T001'").get(0),
						rows("SELECT XX, NAZOV, NAZOVPLU, XC FROM TANGRAM.TOVARY WHERE XX='T002'").get(0)));
		assertEquals(List.of(List.of("T001", "8580001", "A")), rows("SELECT KOD, BARCODE, HLAVNY FROM TANGRAM.TOVBARCODE"));
		assertEquals(List.of(List.of("A"), List.of("A"), List.of("-")), rows("SELECT NVL(TNG_EXPORT, '-') FROM IA6_LOGVPRED ORDER BY ID"));
		assertTrue(report.contains("Pridaný tovar T001 - Mlieko polotučné 1l, id:1") && report.contains("Aktualizovaný tovar T002 - Maslo 250g, id:2"), report);
		assertEquals(0, model(w).getRowCount(), "the grid is refreshed: exported rows leave the incremental export");
	}

	@Test
	void dodavatelia() throws Exception {
		Harness.sql("INSERT INTO TNG_CONV_DOD (KOD_COOP, KOD_TNG, EXPORT) VALUES ('222', 'F222', 'A'), ('333', 'F333', 'N')",
				"INSERT INTO ID6_HLAVDATA (ID, FOUCNUF, FOULIBL, FOUCFIS2) VALUES (1, '222', 'Pekáreň', '2020123456'), (2, '333', 'Iná', null)",
				"INSERT INTO ID6_ADRESA (ID, KODAKCIE, FOUCNUF, FOULIBL, FADADRE, FADLFON, FADRUE1, FADRUE2, FADCODE, FADVILL, FADREGN, FADIDEN) VALUES"
				+ " (1, 1, '222', 'Pekáreň s.r.o.', 1, '12345678', 'Hlavná 1', 'Pekáreň 2', '81101', 'Bratislava', 'BA', 'SK2020123456'),"
				+ " (2, 1, '222', 'Pekáreň s.r.o.', 3, '12345678', 'Vedľajšia 3', null, '04001', 'Košice', 'KE', null),"
				+ " (3, 1, '333', 'Iná', 1, null, null, null, null, null, null, null)");
		Window_Transfer w = open("Dodávatelia");
		assertEquals(2, model(w).getRowCount());

		String report = export(w);

		assertEquals(List.of(List.of("222", "3", "Pekáreň s.r.o.", "NULL", "12345678", "NULL", "2020123456", "Vedľajšia 3", "Košice", "04001", "KE", "P"),
				List.of("222", "NULL", "Pekáreň s.r.o.", "Pekáreň 2", "12345678", "SK2020123456", "2020123456", "Hlavná 1", "Bratislava", "81101", "BA", "P")),
				rows("SELECT FIRMA, NVL(POBOCKA, 'NULL'), NAZOV1, NVL(NAZOV2, 'NULL'), ICO, NVL(ICDPH, 'NULL'), DICDU, ULICA, MESTO, PSC, KRAJ, F FROM TANGRAM.FIRMY ORDER BY 2"));
		assertEquals(List.of(List.of("1", "A"), List.of("2", "A"), List.of("3", "-")), rows("SELECT ID, NVL(TNG_EXPORT, '-') FROM ID6_ADRESA ORDER BY ID"));
		assertTrue(report.contains("Pridaná firma 222, id:1") && report.contains("Pridaná firma 222/3, id:2"), report);
		assertEquals(0, model(w).getRowCount());
	}

	@Test
	void kontakty() throws Exception {
		Harness.sql("INSERT INTO TNG_CONV_DOD (KOD_COOP, KOD_TNG, EXPORT) VALUES ('444', 'F444', 'A'), ('555', 'F555', 'A')",
				"INSERT INTO ID6_HLAVDATA (ID, FOUCNUF, FOULIBL) VALUES (10, '444', 'Mäsiar'), (7, '555', 'Iný')",
				"INSERT INTO ID6_KONTAKT (ID, FOUCNUF, FOULIBL, CCTADRE, CCTID, CCTCONT, T_CCTPOS, CCTMAIL, CCTPHOSTD, CCTPHODIR, CCTTELC, CCTPHOMOB) VALUES"
				+ " (7, '444', 'Mäsiar', 1, 2, 'Ján Novák', 'Obchodný zástupca', 'jan@masiar.sk', '02/123', '45', '02/124', '0905123456')");
		Window_Transfer w = open("Kontakty");
		assertEquals(1, model(w).getRowCount());

		String report = export(w);

		assertEquals(List.of(List.of("444", "1002", "Ján Novák", "Obchodný zástupca", "jan@masiar.sk", "0905123456", "ústredňa:02/123\r\nklapka:45\r\nfax:02/124")),
				rows("SELECT FIRMA, KOD, MENO, FUNKCIA, EMAIL, TEL, POZNAMKA FROM TANGRAM.FIROSOBY WHERE POBOCKA IS NULL"));
		assertEquals("A", Harness.value("SELECT TNG_EXPORT FROM ID6_KONTAKT WHERE ID=7"));
		// the contact's supplier is flagged, not the supplier whose row id equals the contact's
		assertEquals(List.of(List.of("444", "A"), List.of("555", "-")), rows("SELECT FOUCNUF, NVL(TNG_EXPORT, '-') FROM ID6_HLAVDATA WHERE FOUCNUF IN ('444', '555') ORDER BY FOUCNUF"));
		assertTrue(report.contains("Pridaná osoba 1002 - Ján Novák, firma:444, id:7"), report);
		assertEquals(0, model(w).getRowCount());
	}

	@Test
	void refusesNoRowsAndMoreThan5000() throws Exception {
		Window_Transfer w = open("Kontakty");
		assertEquals(0, model(w).getRowCount());
		clickExport(w);
		assertEquals(List.of("Tabuľka neobsahuje žiadne záznamy."), Harness.messages);

		Harness.sql("INSERT INTO TNG_CONV_DOD (KOD_COOP, KOD_TNG, EXPORT) VALUES ('666', 'F666', 'A')",
				"INSERT INTO ID6_HLAVDATA (ID, FOUCNUF) VALUES (666, '666')",
				"INSERT INTO ID6_KONTAKT (ID, FOUCNUF, CCTADRE, CCTID) SELECT 10000 + X, '666', 1, X FROM SYSTEM_RANGE(1, 5001)");
		Harness.onEdt(() -> {
			w.getSqlTable().refreshAndReset();
			return null;
		});
		assertEquals(5001, model(w).getRowCount());
		Harness.messages.clear();
		clickExport(w);
		assertEquals(List.of("Počet položiek určených na export presiahol 5000 záznamov, pomocou filtra vyberte, prosím, menší počet záznamov.."), Harness.messages);
		assertEquals(0L, ((Number) Harness.value("SELECT COUNT(*) FROM TANGRAM.FIROSOBY WHERE FIRMA='666'")).longValue());
		assertEquals(0L, ((Number) Harness.value("SELECT COUNT(*) FROM ID6_KONTAKT WHERE TNG_EXPORT IS NOT NULL AND FOUCNUF='666'")).longValue());
		Harness.sql("DELETE FROM ID6_KONTAKT WHERE FOUCNUF='666'");
	}
}
