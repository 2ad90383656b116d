/*
 * Table window for logistic and sales variants that lets the user flag or unflag marked rows for
 * export and open the supplier of the selected row. The + and - buttons share one path: check for
 * marked rows, confirm, open a progress dialog sized to the mark count, then setExport(String)
 * updates ia6_logvpred.tng_export row by row. The statement and dialog live in shared fields, so
 * the dialog must exist before setExport(String) runs, and the caller closes the statement in
 * finally. The table is refreshed only after a successful run.
 */
package app.window.imports;

import app.Auriga;
import app.swing.button.MenuButton;
import app.table.imports.Table_ID6_HLAVDATA;
import app.xConfig;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.util.Iterator;

import tangram.library.TngException;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;
import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
* Modul Tovary (log. a predajne varianty)
*/
public class Window_IA6_LOGVPRED extends TngTableWindow {
	public static final String NAME = "IA6_LOGVPRED";
	
	/** Konstrukcia okna */
	public Window_IA6_LOGVPRED() {
		super();
		setName("IA6_LOGVPRED");
		setTitle("Tovary (log. a predajné varianty)");
	}
	
	/** Vytvorenie toolbaru */
	protected void createToolbar() {
		toolbar = new TngTableToolbar(this) {
			public void createUserButtons() {
				MenuButton button01 = new MenuButton();
				button01.setText("+");
				button01.setToolTipText("Nastaviť export označených záznamov do Tangramu");
				button01.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) { setExport(); }
				});
				button01.setPreferredSize(new Dimension(24, 24));
				add(button01);
				addSpace(1);
				
				MenuButton button02 = new MenuButton();
				button02.setText("-");
				button02.setToolTipText("Zrušiť export označených záznamov do Tangramu");
				button02.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) { unsetExport(); }
				});
				button02.setPreferredSize(new Dimension(24, 24));
				add(button02);
				addSpace(1);
				
				MenuButton button03 = new MenuButton();
				button03.setText("Dodávateľ");
				button03.setToolTipText("Detail dodávateľa");
				button03.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// With no selected row, rowSelected shows the warning and no window opens.
						if (!Window_IA6_LOGVPRED.this.rowSelected("Nevybrali ste žiadny záznam")) return;
						final Window_ID6_HLAVDATA window = new Window_ID6_HLAVDATA();
						Table_ID6_HLAVDATA table = new Table_ID6_HLAVDATA() {
							public void initializeUser() {
								super.initializeUser();
								Object val = Window_IA6_LOGVPRED.this.sqlTable.tableModel.getObject(Window_IA6_LOGVPRED.this.sqlTable.getSelectedRow(), Window_IA6_LOGVPRED.this.sqlTable.tableModel.getColumnPosition("ARFCNUF"));
								// Single quotes in the ARFCNUF value are doubled so the filter
								// stays one literal; a null cell gives FOUCNUF='null'.
								tableModel.setSqlFilterMain("FOUCNUF='" + String.valueOf(val).replace("'", "''") + "'");
							}
						};
						window.setSqlTable(table);
						Auriga.mainMDI.addChild(window);
					}
				});
				add(button03);
				addSpace(12);
			}
		};
	}
	
	/***************
	| 1. Nastavenie exportu
	|p1. Nastavenie exportu
	***************/
	
	/** HELPERS */
	PreparedStatement  stmtUpd = null;	//prepared statement
	/**
	 * Progress dialog shared with setExport(String), which reads its cancel flag; a new one is
	 * created on each run.
	 */
	TngProgressSingle  prg = null;		//dialog progresu
	
	/** Vyvolanie nastavenia exportu oznacenych zaznamov */
	private void setExport() {
		//kontrola oznacenia
		if (sqlTable.tableModel.getCountMarkSelect() == 0) {
			TngUtilities.msgWarning("Neoznačili ste žiadne tovary");
			return;
		}
		if (! TngUtilities.msgAsk("Naozaj si želáte ručne nastaviť export označených záznamov do Tangramu?")) { return; }
		//konstrukcia dialogu
		prg = new TngProgressSingle(TngUtilities.mainWindow);
		// The maximum equals the number of marked rows, matching one setProgress step per row.
		prg.setMax(sqlTable.tableModel.getCountMarkSelect());
		prg.setTitle("Čakajte, prosím...");
		prg.start("Prebieha nastavovanie exportu označených záznamov");
		//nastavenie
		try {
			// The flag is passed already quoted because setExport(String) pastes it into the
			// statement text.
			setExport("'W'");
		}
		catch (Throwable e) {
			TngUtilities.exceptionShow("Chyba pri nastavovaní exportu označených záznamov", e);
			// On error or cancel, the dialog closes and the method returns without the success
			// message or refresh; rows already committed stay changed.
			prg.end(); return;
		}
		finally {
			// Runs on both success and failure, so the statement is closed even when the loop
			// throws.
			xConfig.conn.close(stmtUpd);
		}
		//uzatvorenie dialogu
		prg.end();
		TngUtilities.msgOK("Nastavovanie exportu prebehlo úspešne");
		//nastavenie - refresh
		sqlTable.refreshAndReset();
	}
	
	/** Vyvolanie rusenia exportu oznacenych zaznamov */
	private void unsetExport() {
		//kontrola oznacenia
		if (sqlTable.tableModel.getCountMarkSelect() == 0) {
			TngUtilities.msgWarning("Neoznačili ste žiadne tovary");
			return;
		}
		if (! TngUtilities.msgAsk("Naozaj si želáte ručne zrušiť export označených záznamov do Tangramu?")) { return; }
		//konstrukcia dialogu
		prg = new TngProgressSingle(TngUtilities.mainWindow);
		prg.setMax(sqlTable.tableModel.getCountMarkSelect());
		prg.setTitle("Čakajte, prosím...");
		prg.start("Prebieha rušenie exportu označených záznamov");
		//nastavenie
		try {
			setExport("'A'");
		}
		catch (Throwable e) {
			TngUtilities.exceptionShow("Chyba pri rušení exportu označených záznamov", e);
			prg.end(); return;
		}
		finally {
			xConfig.conn.close(stmtUpd);
		}
		//uzatvorenie dialogu
		prg.end();
		TngUtilities.msgOK("Rušenie exportu prebehlo úspešne");
		//nastavenie - refresh
		sqlTable.refreshAndReset();
	}
	
	/** Nastavenie alebo zrusenie exportu - vykonanie */
	private void setExport(String exp) throws Exception {
		int pc = 0;
		// Only the id is bound; the flag is part of the SQL text, e.g. update ia6_logvpred set
		// tng_export='A' where id=?.
		stmtUpd = xConfig.conn.prepareStatement("update ia6_logvpred set tng_export=" + exp + " where id=?");
		Iterator<Integer> iter = sqlTable.tableModel.getIteratorMarkSelect();
		while (iter.hasNext()) {
			// Progress shows the rows finished before this one: 0 for the first, n-1 for the last
			// of n marks.
			prg.setProgress(pc++);
			// Cancel is checked before each row, so a row once started still completes; the thrown
			// exception reaches the caller's catch.
			if (prg.isCanceled()) { throw new TngException("Operácia prerušená používateľom"); }
			int ir = iter.next();
			// Each marked index is mapped to a table row before its key value is read.
			int row = sqlTable.tableModel.getTabularRow(ir);
			//spustenie prikazu
			executeFlagSet(stmtUpd,      sqlTable.tableModel.getRowKeyValue(row));
		}
	}
	
	/** Aktualizacia zaznamu */
	private void executeFlagSet(PreparedStatement stmt, String id) throws Exception {
		// All single quotes are removed from the key before binding, e.g. 'A12' is bound as A12.
		stmt.setString(1,      id.replaceAll("'", ""));
		stmt.executeUpdate();
		// Each row is committed on its own, so earlier rows keep their new flag if a later row
		// fails or the user cancels.
		xConfig.conn.commit();
	}
}
