/*
 * Lists goods conversion records in a table window and adds toolbar buttons that open detail forms
 * or run batch jobs on the marked rows. The three batch methods here work the same way. Each
 * checks that rows are marked and sizes a TngProgressSingle to the mark count. It then does the
 * work on a daemon thread registered with that progress and refreshes the table on the Swing event
 * thread when done. Each maps marked indices to rows through getTabularRow and writes to
 * tng_conv_tov by xx through the shared xConfig.conn. Two other buttons hand off to Synchro_Tovary
 * and Povsort_synchro.
 */
package app.window.prevod;

import app.function.Povsort_synchro;
import app.function.synchro.Synchro_Tovary;
import app.panel.PanelExportMore;
import app.swing.button.MenuButton;
import app.tFormEditor;
import app.xConfig;

import java.awt.Dimension;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;

import tangram.library.TngException;
import tangram.library.TngSqlException;
import tangram.library.TngUtilities;
import tangram.swing.panel.TngDlg;
import tangram.swing.progress.TngProgressSingle;
import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

/**
 * Okno so zoznamom prevodu tovarov.
 */

public class Window_Prevod_Tovary extends TngTableWindow {
    /**
     * Name given to the window by setName in the constructor.
     */
    public final static String NAME = "Prevod_Tovary";

    /**
     * Konštruktor okna.
     */
    public Window_Prevod_Tovary() {
        setName(NAME);
        setTitle("Prevodová tabuľka (tovary)");
    }

    /**
     * Metóda zabezpečuje vytvorenie nástrojovej lišty okna.
     */
    protected void createToolbar() {
        // The buttons are added in the order they appear. addSpace leaves a gap of 1 between
        // related buttons, 8 before the batch group and 12 after the last button.
        toolbar = new TngTableToolbar(this) {
            public void createUserButtons() {
                MenuButton button;

                button = new MenuButton();
                button.setText("Detail (Coop)");
                button.setToolTipText("Detail tovaru v Coop");
                button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        // Returns early unless a table row is selected; the text is the warning
                        // passed to rowSelected.
                        if (!Window_Prevod_Tovary.this.rowSelected("Nevybrali ste žiadny záznam")) return;
                        try {
                            // Opens the newest ia6_logvpred record, the highest id, for the code
                            // in column 1 of the selected row. Apostrophes are doubled to keep the
                            // SQL literal intact.
                            Object keyValue = xConfig.conn.queryInt("select max(id) from ia6_logvpred where arfcext='" + String.valueOf(Window_Prevod_Tovary.this.sqlTable.tableModel.getObject(Window_Prevod_Tovary.this.sqlTable.getSelectedRow(), 1)).replace("'", "''") + "'");
                            // Editor settings are static and are set before the editor is built.
                            // Here the key column is id, matching the integer record key passed
                            // below.
                            tFormEditor.indexes = new Object[]{"id"};
                            tFormEditor editor = new tFormEditor("Detail tovaru (Coop)", xConfig.conn, "IA6_LOGVPRED", tFormEditor.MODE_VIEW, Integer.parseInt(keyValue.toString()));
                            TngDlg.runModal(editor, TngDlg.TYPE_CANCEL);
                        } catch (TngSqlException exc) {
                            TngUtilities.exceptionShow(exc);
                        }
                    }
                });
                button.setPreferredSize(new Dimension(90, 24));
                add(button);

                addSpace(1);

                button = new MenuButton();
                button.setText("Detail (Tangram)");
                button.setToolTipText("Detail tovaru v Tangrame");
                button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        // Same selection guard as the Coop detail button.
                        if (!Window_Prevod_Tovary.this.rowSelected("Nevybrali ste žiadny záznam")) return;
                        // In this view column 6 holds kod_tng. A null value means the row has no
                        // pairing yet.
                        Object kod_tng = Window_Prevod_Tovary.this.sqlTable.tableModel.getObject(Window_Prevod_Tovary.this.sqlTable.getSelectedRow(), 6);
                        if (kod_tng == null) {
                            TngUtilities.msgWarning("Záznam v prevodovej tabuľke tovarov nie je spárovaný");
                            return;
                        }

                        // Goods in TOVARY are looked up by XX, so both the index list and
                        // COLUMN_ID are switched to it before construction.
                        tFormEditor.indexes = new Object[]{"XX"};
                        tFormEditor.COLUMN_ID = "XX";

                        tFormEditor editor = new tFormEditor("Detail tovaru (Tangram)", xConfig.conn, xConfig.tng_schema + ".TOVARY", tFormEditor.MODE_VIEW, kod_tng.toString());
                        TngDlg.runModal(editor, TngDlg.TYPE_CANCEL);

                        // COLUMN_ID is static, so it is put back to ID once the modal dialog
                        // returns. This keeps the XX key from carrying over to other editors that
                        // read it.
                        tFormEditor.COLUMN_ID = "ID";
                    }
                });
                button.setPreferredSize(new Dimension(90, 24));
                add(button);

                addSpace(8);

                button = new MenuButton();
                button.setText("Konverzia údajov");
                button.setToolTipText("Konverzia údajov s použitím logistického variantu a dodávateľa");
                button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        // Asks for confirmation first, because convert106107 writes to every
                        // eligible marked row.
                        if (TngUtilities.msgAsk("Naozaj si želáte spustiť konverziu údajov s použitím logistického variantu a dodávateľa?")) {
                            convert106107();
                        }
                    }
                });
                button.setPreferredSize(new Dimension(100, 24));
                add(button);

                addSpace(1);

                button = new MenuButton();
                button.setText("Import z CJS");
                button.setToolTipText("Import nových tovarov z CJS do prevodovej tabuľky");
                button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        if (TngUtilities.msgAsk("Naozaj si želáte spustiť načítanie nových tovarov z CJS?")) {
                            // Passes the table itself to Synchro_Tovary and starts it with
                            // execute.
                            new Synchro_Tovary(Window_Prevod_Tovary.this.sqlTable).execute();
                        }
                    }
                });
                button.setPreferredSize(new Dimension(100, 24));
                add(button);

                addSpace(1);

                button = new MenuButton();
                button.setText("Synchronizácia");
                button.setToolTipText("Synchronizácia tovarov CJS<-->TNG");
                button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        if (TngUtilities.msgAsk("Naozaj si želáte spustiť synchronizáciu tovarov?")) {
                            synchro();
                        }
                    }
                });
                button.setPreferredSize(new Dimension(100, 24));
                add(button);

                addSpace(1);

                button = new MenuButton();
                button.setText("Hromadná zmena");
                button.setToolTipText("Hromadná zmena export príznaku");
                button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        // No yes/no question here; hromadna_zmena asks through its own
                        // PanelExportMore dialog.
                        hromadna_zmena();
                    }
                });
                button.setPreferredSize(new Dimension(100, 24));
                add(button);

                addSpace(1);

                button = new MenuButton();
                button.setText("Povinný sortiment");
                button.setToolTipText("Synchronizácia povinného sortimentu CJS<-->TNG");
                button.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        if (TngUtilities.msgAsk("Naozaj si želáte spustiť synchronizáciu povinného sortimentu?")) {
                            // Gets its own progress window on the main window and runs through
                            // executeThread. The false flag is passed as is.
                            Povsort_synchro synchro = new Povsort_synchro(false, new TngProgressSingle(TngUtilities.mainWindow));
                            synchro.executeThread();
                        }
                    }
                });
                button.setPreferredSize(new Dimension(100, 24));
                add(button);

                addSpace(12);
            }
        };
    }

    /**
     * Sets the export column of every marked row to one value picked in PanelExportMore. Nothing
     * happens if no rows are marked or the dialog is not confirmed.
     */
    private void hromadna_zmena() {
        if (sqlTable.tableModel.getCountMarkSelect() == 0) {
            TngUtilities.msgWarning("Neoznačili ste žiadne záznamy");
            return;
        }

        PanelExportMore more = new PanelExportMore();
        if (!TngDlg.runModal(more)) return;

        // The chosen value becomes part of the update text itself, so every row gets the same
        // export value and only xx is bound per row.
        String exp = more.getExport();

        final TngProgressSingle prg = new TngProgressSingle(TngUtilities.mainWindow);
        // The maximum is the mark count. Progress is set before each row, so with 5 marked rows it
        // shows 0 to 4.
        prg.setMax(sqlTable.tableModel.getCountMarkSelect());
        prg.setTitle("Čakajte, prosím...");

        Runnable runnable = new Runnable() {
            public void run() {
                prg.start("Prebieha hromadná zmena export príznakov označených záznamov");

                PreparedStatement stmtUpd = null;
                int pc = 0;
                try {
                    stmtUpd = xConfig.conn.prepareStatement("update tng_conv_tov set export=" + exp + " where xx=?");
                    Iterator<Integer> iter = sqlTable.tableModel.getIteratorMarkSelect();
                    int ir;
                    while (iter.hasNext()) {
                        prg.setProgress(pc++);
                        // Cancelling is checked once per row. The exception goes to the catch
                        // below, and rows already handled stay saved because executeFlagSet
                        // commits each one.
                        if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");
                        ir = (iter.next()).intValue();
                        // Iterator values are marked indices and must be turned into table rows
                        // before reading the key.
                        int row = sqlTable.tableModel.getTabularRow(ir);
                        executeFlagSet(stmtUpd, sqlTable.tableModel.getRowKeyValue(row));
                    }
                } catch (Throwable e) {
                    TngUtilities.exceptionShow("Chyba pri hromadnej zmene export príznakov označených záznamov", e);
                    prg.end();
                    return;
                } finally {
                    // Closes the prepared update whether the loop finished or failed.
                    xConfig.conn.close(stmtUpd);
                }
                prg.end();

                TngUtilities.msgOK("Hromadná zmena export príznakov prebehla úspešne");
                // The refresh is posted to the event thread because this code runs on the worker
                // thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        sqlTable.refreshAndReset();
                    }
                });
            }
        };
        // A daemon thread does not keep the JVM alive. Handing it to the progress ties the dialog
        // to this worker.
        Thread thread = new Thread(runnable, "Konverzia_dat");
        thread.setDaemon(true);
        prg.setThread(thread);
        thread.start();
    }

    /**
     * Runs the prepared export update for one key and commits at once, so each row is saved on its
     * own. A null key is skipped. Apostrophes are removed rather than doubled because the key is
     * bound as a parameter, so "'123'" becomes 123.
     */
    private void executeFlagSet(PreparedStatement stmt, String id) throws Exception {
        if (id == null) return;
        stmt.setString(1, id.replaceAll("'", ""));
        stmt.executeUpdate();
        xConfig.conn.commit();
    }

    /**
     * Pairs marked rows with goods by matching the code in column 1 against TOVARY.ean and writing
     * the found XX into kod_tng. If no goods row matches, the value written is null. If several
     * match, the row is skipped and listed in a report. All updates share one commit, so a failure
     * or cancel undoes the whole batch.
     */
    private void synchro() {
        if (sqlTable.tableModel.getCountMarkSelect() == 0) {
            TngUtilities.msgWarning("Neoznačili ste žiadne záznamy");
            return;
        }

        final TngProgressSingle prg = new TngProgressSingle(TngUtilities.mainWindow);
        prg.setMax(sqlTable.tableModel.getCountMarkSelect());
        prg.setTitle("Čakajte, prosím...");

        Runnable runnable = new Runnable() {
            public void run() {
                prg.start("Prebieha synchronizácia tovarov");

                PreparedStatement stmtUpd = null;
                int pc = 0;
                // Stays true until the commit has run, so the finally block rolls back after any
                // exception.
                boolean rollback = true;
                // Insertion order keeps the report in the order rows were processed. A repeated
                // EAN replaces its earlier entry.
                LinkedHashMap<String,String> duplicates = new LinkedHashMap<String,String>();
                try {
                    stmtUpd = xConfig.conn.prepareStatement("update tng_conv_tov set kod_tng=? where xx=?");
                    Iterator<Integer> iter = sqlTable.tableModel.getIteratorMarkSelect();
                    int ir;
                    while (iter.hasNext()) {
                        prg.setProgress(pc++);
                        if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");
                        ir = (iter.next()).intValue();
                        int row = sqlTable.tableModel.getTabularRow(ir);

                        String xx = sqlTable.tableModel.getRowKeyValue(row);
                        Object kod_coop = sqlTable.tableModel.getObject(row, 1);

                        // Rows without a key or a code are left unchanged.
                        if (xx == null || kod_coop == null) continue;

                        String kod_tng = null;
                        // The code is embedded in the SQL with apostrophes doubled to keep the
                        // literal intact.
                        Vector<String> tXx = xConfig.conn.queryRows("select T.XX from "+xConfig.tng_schema+".TOVARY T where T.ean='"+kod_coop.toString().replace("'", "''")+"'");
                        if (tXx != null && tXx.size() != 0) {
                            if (tXx.size() != 1) {
                                // EAN je v tabuľke tovarov viackrát, záznam sa preskočí a nahlási
                                StringBuilder d = new StringBuilder();
                                // Joins the matching XX values with commas, for example 10 and 20
                                // become "10,20".
                                for (int i=0; i<tXx.size(); i++) {
                                    d.append(tXx.get(i));
                                    if (i != tXx.size()-1) d.append(",");
                                }
                                duplicates.put(kod_coop.toString(),d.toString());
                                TngUtilities.errorLog("Duplicitný výskyt EANu "+kod_coop+" v tabuľke tovarov [TNG->TOVARY]: "+d.toString());
                                continue;
                            } else
                                kod_tng = tXx.get(0);
                        }
                        // kod_tng is still null when no goods row has this EAN, and that null is
                        // bound as the new value.
                        stmtUpd.setString(1, kod_tng);
                        stmtUpd.setString(2, xx.replaceAll("'", ""));
                        stmtUpd.executeUpdate();
                    }
                    // Runs only after every marked row has been processed.
                    xConfig.conn.commit();

                    rollback = false;
                } catch (Throwable e) {
                    TngUtilities.exceptionShow("Chyba pri synchronizácii tovarov", e);
                    prg.end();
                    return;
                } finally {
                    // Undoes all updates of this run if the commit above was not reached.
                    if (rollback) xConfig.conn.rollback();
                    xConfig.conn.close(stmtUpd);
                }
                prg.end();

                TngUtilities.msgOK("Synchronizácia tovarov prebehla úspešne");

                // The report comes after the success message, one line per EAN in the form "EAN -
                // XX list".
                if (duplicates.size() != 0) {
                    StringBuilder d = new StringBuilder();
                    Set set = duplicates.keySet();
                    String[] keys = new String[set.size()];
                    // Turns the key set into an array so each EAN can be looked up in the map
                    // while building the report.
                    keys = (String[])set.toArray(keys);
                    for (int i=0; i<keys.length; i++)
                        d.append(keys[i]+" - "+ duplicates.get(keys[i]) +"\n");
                    TngUtilities.textShow("Duplicitný výskyt EANov", d.toString());
                }

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        sqlTable.refreshAndReset();
                    }
                });
            }
        };
        Thread thread = new Thread(runnable, "Konverzia_dat");
        thread.setDaemon(true);
        prg.setThread(thread);
        thread.start();
    }

    /**
     * Fills logv_coop and dod_coop for marked rows where both are still empty. It uses the
     * distinct (arfcexvl, arfcnuf) pairs that ia6_logvpred holds for the row's code. A row is
     * updated only when exactly one pair exists, and all updates share one commit.
     */
    private void convert106107() {
        if (sqlTable.tableModel.getCountMarkSelect() == 0) {
            TngUtilities.msgWarning("Neoznačili ste žiadne záznamy");
            return;
        }

        final TngProgressSingle prg = new TngProgressSingle(TngUtilities.mainWindow);
        prg.setMax(sqlTable.tableModel.getCountMarkSelect());
        prg.setTitle("Čakajte, prosím...");

        Runnable runnable = new Runnable() {
            public void run() {
                prg.start("Prebieha konverzia údajov označených záznamov");

                PreparedStatement stmtUpd = null;
                Statement st = null;
                ResultSet rs = null;
                int pc = 0;
                try {
                    stmtUpd = xConfig.conn.prepareStatement("update tng_conv_tov set logv_coop=?,dod_coop=? where xx=?");
                    Iterator<Integer> iter = sqlTable.tableModel.getIteratorMarkSelect();
                    int ir;
                    while (iter.hasNext()) {
                        prg.setProgress(pc++);
                        if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");
                        ir = (iter.next()).intValue();
                        int row = sqlTable.tableModel.getTabularRow(ir);
                        Object xxCoopObj = sqlTable.tableModel.getObject(row,0);
                        Object kodCoopObj = sqlTable.tableModel.getObject(row,1);
                        Object logvCoopObj = sqlTable.tableModel.getObject(row,3);
                        Object dodCoopObj = sqlTable.tableModel.getObject(row,4);

                        // Null cells become empty strings, so the length tests below treat null
                        // and empty the same.
                        String xxCoopStr = (xxCoopObj == null ? "" : xxCoopObj.toString());
                        String kodCoopStr = (kodCoopObj == null ? "" : kodCoopObj.toString());
                        String logvCoopStr = (logvCoopObj == null ? "" : logvCoopObj.toString());
                        String dodCoopStr = (dodCoopObj == null ? "" : dodCoopObj.toString());
                        if (xxCoopStr.length() == 0 || kodCoopStr.length() == 0) continue;
                        // konvertujú sa len záznamy bez vyplneného log. variantu a dodávateľa
                        if (logvCoopStr.length() > 0 || dodCoopStr.length() > 0) continue;

                        String query =
                                "select arfcexvl,arfcnuf "+
                                        "from ia6_logvpred where arfcext='"+kodCoopStr.replace("'", "''")+"' " +
                                        "group by arfcexvl,arfcnuf " +
                                        "order by arfcexvl,arfcnuf";
                        // The statement from the previous row is passed back in for the next
                        // query, and it is closed once in finally.
                        st = xConfig.conn.execStatement(st, query);
                        rs = st.getResultSet();
                        int count = 0;
                        int arfcexvl = 0;
                        String arfcnuf = null;
                        // Counts the distinct pairs and keeps the last one. With (1,'A') and
                        // (2,'A') the count is 2 and nothing is written. With only (1,'A') those
                        // values are written.
                        while (rs.next()) {
                            count++;
                            arfcexvl = rs.getInt(1);
                            arfcnuf = rs.getString(2);
                        }
                        // aktualizuje sa len pri jednoznačnej kombinácii
                        if (count == 1) {
                            stmtUpd.setInt(1, arfcexvl);
                            stmtUpd.setString(2, arfcnuf);
                            // The key here comes straight from column 0, not from getRowKeyValue
                            // as in the other batch jobs.
                            stmtUpd.setString(3, xxCoopStr);
                            stmtUpd.executeUpdate();
                        }
                        // The result set is closed after each row; the statement stays open for
                        // the next query.
                        xConfig.conn.close(rs);
                    }
                    // A single commit covers every row. The catch below rolls back on any failure,
                    // cancel included.
                    xConfig.conn.commit();
                } catch (Throwable e) {
                    xConfig.conn.rollback();
                    TngUtilities.exceptionShow("Chyba pri konverzii údajov označených záznamov", e);
                    prg.end();
                    return;
                } finally {
                    xConfig.conn.close(st);
                    xConfig.conn.close(stmtUpd);
                }
                prg.end();

                TngUtilities.msgOK("Konverzia údajov prebehla úspešne");
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        sqlTable.refreshAndReset();
                    }
                });
            }
        };
        // Started the same way as the other batch jobs, on a daemon thread tied to the progress
        // window.
        Thread thread = new Thread(runnable, "Konverzia_dat");
        thread.setDaemon(true);
        prg.setThread(thread);
        thread.start();
    }
}
