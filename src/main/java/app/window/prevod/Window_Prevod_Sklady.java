/*
 * Shows the warehouse conversion table and adds warehouse buttons to its toolbar; column 0 of a
 * row holds a Coop site code and column 2 the paired Tangram code. Two detail buttons open
 * read-only tFormEditor dialogs, one on ic6_site and one on the Tangram C_SKLADY table. Before
 * each dialog they set the static tFormEditor settings. Import hands the table to Synchro_Sklady.
 * Synchronizácia and Hromadná zmena update tng_conv_site for the marked rows through one prepared
 * statement, show a progress dialog and refresh the table at the end.
 */
package app.window.prevod;

import app.function.synchro.Synchro_Sklady;
import app.panel.PanelExportMore;
import app.swing.button.MenuButton;
import app.tFormEditor;
import app.xConfig;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

import tangram.library.TngException;
import tangram.library.TngSqlException;
import tangram.library.TngUtilities;
import tangram.swing.panel.TngDlg;
import tangram.swing.progress.TngProgressSingle;
import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_Prevod_Sklady extends TngTableWindow {

    public static final String NAME = "Prevod_Sklady";

    public Window_Prevod_Sklady() {
        super();
        setName(NAME);
        setTitle("Prevodová tabuľka (sklady)");
    }

    @Override
    protected void createToolbar() {
        // An anonymous toolbar subclass supplies this window's buttons through createUserButtons.
        // The gaps after them (1, 8, 1, 1, 12) set the two detail buttons apart from the three
        // batch actions.
        toolbar = new TngTableToolbar(this) {
            public void createUserButtons() {
                //Detail Coop
                MenuButton button1 = new MenuButton();
                button1.setText("Detail (Coop)");
                button1.setToolTipText("Detial skladu v Coop");
                button1.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The handler stops when rowSelected reports no selected row; the message
                        // is the text it is given for that case.
                        if (!Window_Prevod_Sklady.this.rowSelected("Nevybrali ste žiadny záznam")) return;
                        try {
                            // Looks up the Coop site from the selected row's column 0 code, with
                            // single quotes doubled for the literal. max(id) keeps the result to a
                            // single id when the site code repeats.
                            Object keyValue = xConfig.conn.queryInt("select max(id) from ic6_site where site='" + String.valueOf(Window_Prevod_Sklady.this.sqlTable.tableModel.getObject(Window_Prevod_Sklady.this.sqlTable.getSelectedRow(), 0)).replace("'", "''") + "'");
                            // The static indexes must be set before each tFormEditor is built;
                            // ic6_site is keyed by id.
                            tFormEditor.indexes = new Object[] {"id"};
                            tFormEditor dlg = new tFormEditor("Detail skladu (Coop)", xConfig.conn, "ic6_site", tFormEditor.MODE_VIEW, Integer.parseInt(keyValue.toString()));
                            TngDlg.runModal(dlg, TngDlg.TYPE_CANCEL);
                        } catch (TngSqlException exc) {
                            TngUtilities.exceptionShow(exc);
                        }
                    }
                });
                button1.setPreferredSize(new Dimension(90, 24));
                this.add(button1);
                this.addSpace(1);

                //Detail TNG
                MenuButton button2 = new MenuButton();
                button2.setText("Detail (Tangram)");
                button2.setToolTipText("Detial skladu v Tangrame");
                button2.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (!Window_Prevod_Sklady.this.rowSelected("Nevybrali ste žiadny záznam")) return;
                        // Column 2 is the paired Tangram warehouse code. A null there means the
                        // row is unpaired, so the handler warns and stops.
                        Object kod_tng = Window_Prevod_Sklady.this.sqlTable.tableModel.getObject(Window_Prevod_Sklady.this.sqlTable.getSelectedRow(), 2);
                        if (kod_tng == null) {
                            TngUtilities.msgWarning("Záznam v prevodovej tabuľke skladov nie je spárovaný");
                            return;
                        }
                        tFormEditor.indexes = new Object[] {"XX"};
                        // C_SKLADY is keyed by XX, so the static COLUMN_ID is switched for this
                        // dialog and set back to ID after it closes.
                        tFormEditor.COLUMN_ID = "XX";
                        tFormEditor dlg = new tFormEditor("Detail skladu (Tangram)", xConfig.conn, xConfig.tng_schema + ".C_SKLADY", tFormEditor.MODE_VIEW, kod_tng.toString());
                        TngDlg.runModal(dlg, TngDlg.TYPE_CANCEL);
                        tFormEditor.COLUMN_ID = "ID";
                    }
                });
                button2.setPreferredSize(new Dimension(90, 24));
                this.add(button2);
                this.addSpace(8);

                //Import z CJS
                MenuButton button3 = new MenuButton();
                button3.setText("Import z CJS");
                button3.setToolTipText("Import nových skladov z CJS do prevodovej tabuľky");
                button3.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The import starts only when the user answers yes.
                        if (TngUtilities.msgAsk("Naozaj si želáte spustiť načítanie nových skladov z CJS?"))
                            new Synchro_Sklady(Window_Prevod_Sklady.this.sqlTable).execute();
                    }
                });
                button3.setPreferredSize(new Dimension(90, 24));
                this.add(button3);
                this.addSpace(1);

                //Synchronizacia
                MenuButton button5 = new MenuButton();
                button5.setText("Synchronizácia");
                button5.setToolTipText("Synchronizácia skladov CJS<-->TNG");
                button5.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (TngUtilities.msgAsk("Naozaj si želáte spustiť synchronizáciu skladov?"))
                            synchro();
                    }
                });
                button5.setPreferredSize(new Dimension(100, 24));
                this.add(button5);
                this.addSpace(1);

                //Hromadna zmena
                MenuButton button4 = new MenuButton();
                button4.setText("Hromadná zmena");
                button4.setToolTipText("Hromadná zmena export príznaku");
                button4.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // This button needs no yes/no question; the PanelExportMore dialog inside
                        // hromadna_zmena lets the user back out.
                        hromadna_zmena();
                    }
                });
                button4.setPreferredSize(new Dimension(90, 24));
                this.add(button4);
                this.addSpace(12);
            }
        };
    }

    /**
     * Writes the export flag chosen in PanelExportMore to every marked row of tng_conv_site. It
     * returns early when no row is marked or the panel is cancelled. executeFlagSet commits each
     * row separately, so rows updated before a cancel or a failure stay changed. The success
     * message and the refresh appear only when the loop finishes.
     */
    private void hromadna_zmena() {
        if (sqlTable.tableModel.getCountMarkSelect() == 0) {
            TngUtilities.msgWarning("Neoznačili ste žiadne záznamy");
            return;
        }

        //Show panel
        PanelExportMore panelExport = new PanelExportMore();
        if (TngDlg.runModal(panelExport) == false) return;

        // This value is placed into the SQL text, so the statement is prepared once with the flag
        // fixed and only kod_coop bound per row.
        String exp = panelExport.getExport();

        //Create progress
        TngProgressSingle prg = new TngProgressSingle(TngUtilities.mainWindow);
        // Progress runs from 0 up to the marked count. pc is reported before each row, so with 2
        // marked rows the bar reads 0, then 1.
        prg.setMax(sqlTable.tableModel.getCountMarkSelect());
        prg.setTitle("Čakajte, prosím...");
        prg.start("Prebieha hromadná zmena export príznakov označených záznamov");

        PreparedStatement stmtUpd = null;
        int pc = 0;
        try {
            stmtUpd = xConfig.conn.prepareStatement(
                "update tng_conv_site set export=" + exp + " where kod_coop=?"
            );

            for (Iterator<Integer> iter = sqlTable.tableModel.getIteratorMarkSelect(); iter.hasNext(); ) {
                prg.setProgress(pc++);
                // Cancel is turned into an exception so the catch block both reports it and ends
                // the progress dialog.
                if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");
                int ir = iter.next().intValue();
                // The marked index goes through getTabularRow before the row's key is read.
                int row = sqlTable.tableModel.getTabularRow(ir);
                executeFlagSet(stmtUpd, sqlTable.tableModel.getRowKeyValue(row));
            }

        } catch (Throwable e) {
            // After an error the method returns before the success message and the refresh;
            // finally still closes the statement.
            TngUtilities.exceptionShow("Chyba pri hromadnej zmene export príznakov označených záznamov", e);
            prg.end();
            return;
        } finally {
            // Closing happens whether the loop completed or failed.
            xConfig.conn.close(stmtUpd);
        }
        prg.end();
        TngUtilities.msgOK("Hromadná zmena export príznakov prebehla úspešne");
        sqlTable.refreshAndReset();
    }

    /**
     * Strips every single quote from the key, so a key like A'1 is bound as A1. It then runs the
     * update and commits straight away, one transaction per row.
     */
    private void executeFlagSet(PreparedStatement stmt, String id) throws Exception {
        stmt.setString(1, id.replaceAll("'", ""));
        stmt.executeUpdate();
        xConfig.conn.commit();
    }

    /**
     * Looks up each marked row's Coop site code in C_SKLADY and stores the match in kod_tng.
     * Everything is committed together after the loop, and until then rollback stays true. A
     * cancel or any error therefore rolls back all updates of the run.
     */
    private void synchro() {
        if (sqlTable.tableModel.getCountMarkSelect() == 0) {
            TngUtilities.msgWarning("Neoznačili ste žiadne záznamy");
            return;
        }

        //Create progress
        TngProgressSingle prg = new TngProgressSingle(TngUtilities.mainWindow);
        prg.setMax(sqlTable.tableModel.getCountMarkSelect());
        prg.setTitle("Čakajte, prosím...");
        prg.start("Prebieha synchronizácia skladov");

        PreparedStatement stmtUpd = null;
        int pc = 0;
        boolean rollback = true;
        // Holds site codes matched more than once, keyed by Coop code in insertion order, for the
        // warning shown after success.
        LinkedHashMap<String, String> duplicates = new LinkedHashMap<String, String>();
        try {
            stmtUpd = xConfig.conn.prepareStatement(
                "update tng_conv_site set kod_tng=? where kod_coop=?"
            );

            for (Iterator<Integer> iter = sqlTable.tableModel.getIteratorMarkSelect(); iter.hasNext(); ) {
                prg.setProgress(pc++);
                if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");
                int ir = iter.next().intValue();
                int row = sqlTable.tableModel.getTabularRow(ir);

                Object kod_coop = sqlTable.tableModel.getObject(row, 0);
                // A row without a Coop code is skipped with no update, though it still advances
                // the progress count.
                if (kod_coop == null) continue;

                //Spárovanie
                String kod_tng = null;
                // Equality matching means each returned XX equals the Coop code itself; what
                // matters is how many rows come back.
                Vector<String> tXx = xConfig.conn.queryRows("select C.XX from " + xConfig.tng_schema + ".C_SKLADY C where C.XX='" + kod_coop.toString().replace("'", "''") + "'");
                // With no match, kod_tng stays null, and the update below still runs with that
                // null for the row.
                if ((tXx == null) || (tXx.size() == 0)) {
                    //Žiadny nájdený výskyt (neznámy kod skladu)
                } else if (tXx.size() == 1) {
                    kod_tng = tXx.get(0);
                } else {
                    //Duplicitné kódy skladov
                    StringBuilder d = new StringBuilder(); for (int i=0; i < tXx.size(); i++) {
                        d.append(tXx.get(i));
                        if (i != (tXx.size() - 1)) d.append(",");
                    }
                    String s = d.toString();
                    duplicates.put(kod_coop.toString(), s);
                    TngUtilities.errorLog("Duplicitný výskyt kódu skladu " + kod_coop + " v tabuľke skladov [TNG->C_SKLADY]: " + s);
                    continue;
                }

                //Prepise
                stmtUpd.setString(1, kod_tng);
                stmtUpd.setString(2, kod_coop.toString());
                stmtUpd.executeUpdate();
            }

            // The only commit of the run, reached only after every marked row has been handled.
            xConfig.conn.commit();
            rollback = false;

        } catch (Throwable e) {
            TngUtilities.exceptionShow("Chyba pri synchronizácii skladov", e);
            prg.end();
            return;
        } finally {
            // A true flag here means the commit never ran, whether the run was cancelled or
            // failed.
            if (rollback) xConfig.conn.rollback();
            xConfig.conn.close(stmtUpd);
        }
        prg.end();
        TngUtilities.msgOK("Synchronizácia skladov prebehla úspešne");

        // The duplicates warning follows the success message, one line per code such as S1 -
        // S1,S1; the error path returns before reaching it.
        if (duplicates.size() != 0) {
            String[] keys;
            StringBuilder d = new StringBuilder();
            Set set = duplicates.keySet();
            keys = new String[set.size()];
            keys = (String[]) set.toArray(keys);
            for (int i = 0; i < keys.length; i++) {
                d.append("\n" + keys[i] + " - " + duplicates.get(keys[i]));
            }
            TngUtilities.msgWarning("Duplicitný výskyt kódov skladu:\n" + d.toString());
        }

        // The table is refreshed last so the new pairings become visible.
        sqlTable.refreshAndReset();
    }

}
