/*
 * Main supplier list window whose toolbar adds two export buttons and four drill-down buttons. The
 * drill-down buttons each open a child window whose table is filtered to the FOUCNUF value of the
 * selected supplier row. The "+" and "-" buttons run setExport() or unsetExport(), which check for
 * marked rows, ask for confirmation and open a progress dialog. They then call the worker
 * setExport(String), which prepares three UPDATE statements into shared fields, walks the marked
 * rows and commits each update. The wrappers close those statements in finally, end the progress
 * dialog and refresh the list, so prg must exist before the worker runs.
 */
package app.window.imports;

import app.Auriga;
import app.swing.button.MenuButton;
import app.table.imports.Table_ID6_ADRESA;
import app.table.imports.Table_ID6_ATRIBUT_DOD;
import app.table.imports.Table_ID6_KONTAKT;
import app.table.imports.Table_ID6_POBOCKA;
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

public class Window_ID6_HLAVDATA extends TngTableWindow {

    public static final String NAME="ID6_HLAVDATA";
    
    public Window_ID6_HLAVDATA() {
        
        // nastavenie prislusnych atributov
        setName(NAME);
        setTitle("Dodávatelia (hlavné data)");  
        
    }
    
    // vytvori toolbar
    @Override
    protected void createToolbar() {
        
        // The anonymous toolbar subclass overrides createUserButtons, and buttons appear in the
        // order they are added: +, -, Adresy, Kontakty, Pobočky, Atribúty.
        toolbar=new TngTableToolbar(this) {

            @Override
            public void createUserButtons() {
                
                // nastavit export
                MenuButton btn;
                // The one local btn is reassigned for every button; each listener is attached
                // before reassignment, so later buttons do not affect earlier ones.
                btn = new MenuButton();
                btn.setText("+");
                btn.setToolTipText("Nastaviť export označených záznamov do Tangramu");
                btn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The qualified this reaches the enclosing window's private setExport()
                        // from inside the two nested anonymous classes.
                        Window_ID6_HLAVDATA.this.setExport();
                    }
                });
                // Only the one-character "+" and "-" buttons get a fixed 24x24 size; the text
                // buttons below keep their default size.
                btn.setPreferredSize(new Dimension(24,24));
                add(btn);
                    
                addSpace(1);
                
                // zrusit export
                btn = new MenuButton();
                btn.setText("-");
                btn.setToolTipText("Zrušiť export označených záznamov do Tangramu");
                btn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The undo button goes through the same worker as "+", only with the other
                        // flag literal.
                        Window_ID6_HLAVDATA.this.unsetExport();
                    }
                });
                btn.setPreferredSize(new Dimension(24,24));
                add(btn);
                    
                addSpace(1);
                
                // adresy
                btn = new MenuButton();
                btn.setText("Adresy");
                btn.setToolTipText("Zoznam adries dodávateľa");
                btn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                        // vytvorit okno a tabulku
                        if (!Window_ID6_HLAVDATA.this.rowSelected("Nevybrali ste žiadneho dodávateľa")) return;
                        // If rowSelected returns false the handler returns before this point, so
                        // the filter below always has a selected row to read.
                        Window_ID6_ADRESA window = new Window_ID6_ADRESA();
                        // The table is subclassed so the filter is set after
                        // super.initializeUser(), on top of whatever the base table sets up there.
                        Table_ID6_ADRESA table = new Table_ID6_ADRESA()  {
                            @Override
                            public void initializeUser() {
                                super.initializeUser();
                                
                                // nastavit filter
                                Object val = Window_ID6_HLAVDATA.this.sqlTable.tableModel.getObject(Window_ID6_HLAVDATA.this.sqlTable.getSelectedRow(), Window_ID6_HLAVDATA.this.sqlTable.tableModel.getColumnPosition("FOUCNUF"));
                                // The filter reads FOUCNUF from the selected row at the moment
                                // initializeUser runs and doubles single quotes. For example, AB'C
                                // gives FOUCNUF='AB''C', and a null value becomes the text
                                // FOUCNUF='null' through String.valueOf.
                                tableModel.setSqlFilterMain("FOUCNUF='"+String.valueOf(val).replace("'", "''")+"'");

                            }
                        };

                        // po vytvoreni naplnime objekty a zobrazime novu formu
                        window.setSqlTable(table);
                        // The table is attached to the window before the window is added to the
                        // main MDI container.
                        Auriga.mainMDI.addChild(window); 
                        
                    }
                });
                add(btn);
                    
                addSpace(1);
                
                // kontakty
                btn = new MenuButton();
                btn.setText("Kontakty");
                btn.setToolTipText("Zoznam kontaktov dodávateľa");
                btn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                        // vytvorit okno a tabulku
                        if (!Window_ID6_HLAVDATA.this.rowSelected("Nevybrali ste žiadneho dodávateľa")) return;
                        Window_ID6_KONTAKT window = new Window_ID6_KONTAKT();
                        Table_ID6_KONTAKT table = new Table_ID6_KONTAKT()  {
                            @Override
                            public void initializeUser() {
                                super.initializeUser();
                                
                                // nastavit filter
                                Object val = Window_ID6_HLAVDATA.this.sqlTable.tableModel.getObject(Window_ID6_HLAVDATA.this.sqlTable.getSelectedRow(), Window_ID6_HLAVDATA.this.sqlTable.tableModel.getColumnPosition("FOUCNUF"));
                                // The filter is built the same way as for addresses: the
                                // supplier's FOUCNUF with single quotes doubled.
                                tableModel.setSqlFilterMain("FOUCNUF='"+String.valueOf(val).replace("'", "''")+"'");

                            }
                        };

                        // po vytvoreni naplnime objekty a zobrazime novu formu
                        window.setSqlTable(table);
                        Auriga.mainMDI.addChild(window); 
                        
                    }
                });
                add(btn);
                
                addSpace(1);
                
                // pobocky
                btn = new MenuButton();
                btn.setText("Pobočky");
                btn.setToolTipText("Zoznam pobočiek dodávateľa");
                btn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                        // vytvorit okno a tabulku
                        if (!Window_ID6_HLAVDATA.this.rowSelected("Nevybrali ste žiadneho dodávateľa")) return;
                        Window_ID6_POBOCKA window = new Window_ID6_POBOCKA();
                        Table_ID6_POBOCKA table = new Table_ID6_POBOCKA()  {
                            @Override
                            public void initializeUser() {
                                super.initializeUser();
                                
                                // nastavit filter
                                Object val = Window_ID6_HLAVDATA.this.sqlTable.tableModel.getObject(Window_ID6_HLAVDATA.this.sqlTable.getSelectedRow(), Window_ID6_HLAVDATA.this.sqlTable.tableModel.getColumnPosition("FOUCNUF"));
                                // The branch list is narrowed by the same FOUCNUF filter as the
                                // other drill-down tables.
                                tableModel.setSqlFilterMain("FOUCNUF='"+String.valueOf(val).replace("'", "''")+"'");

                            }
                        };

                        // po vytvoreni naplnime objekty a zobrazime novu formu
                        window.setSqlTable(table);
                        Auriga.mainMDI.addChild(window); 
                        
                    }
                });
                add(btn);
                
                addSpace(1);
                
                // atributy dodavatela
                btn = new MenuButton();
                btn.setText("Atribúty");
                btn.setToolTipText("Zoznam atribútov dodávateľa");
                btn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                        // vytvorit okno a tabulku
                        if (!Window_ID6_HLAVDATA.this.rowSelected("Nevybrali ste žiadneho dodávateľa")) return;
                        Window_ID6_ATRIBUT_DOD window = new Window_ID6_ATRIBUT_DOD();
                        Table_ID6_ATRIBUT_DOD table = new Table_ID6_ATRIBUT_DOD()  {
                            @Override
                            public void initializeUser() {
                                super.initializeUser();
                                
                                // nastavit filter
                                Object val = Window_ID6_HLAVDATA.this.sqlTable.tableModel.getObject(Window_ID6_HLAVDATA.this.sqlTable.getSelectedRow(), Window_ID6_HLAVDATA.this.sqlTable.tableModel.getColumnPosition("FOUCNUF"));
                                // Attributes use the same FOUCNUF filter; the child window class
                                // is Window_ID6_ATRIBUT_DOD.
                                tableModel.setSqlFilterMain("FOUCNUF='"+String.valueOf(val).replace("'", "''")+"'");

                            }
                        };

                        // po vytvoreni naplnime objekty a zobrazime novu formu
                        window.setSqlTable(table);
                        Auriga.mainMDI.addChild(window); 
                        
                    }
                });
                add(btn);
                
                // The wider gap follows the last custom button.
                addSpace(12);
                
            }
            
            
        };
        
    }            
    
    // statements
    PreparedStatement stmtUpd=null;
    PreparedStatement stmtUpdTov=null;
    /**
     * These statement fields are shared: the worker fills them with prepareStatement and the
     * wrappers close them in finally. They keep their values between runs and are overwritten on
     * the next run.
     */
    PreparedStatement stmtUpdAdresa=null;
    PreparedStatement stmtUpdKontakty=null;
    /**
     * The wrapper creates the progress dialog, and the worker reads it for setProgress and
     * isCanceled, so the dialog must be created before the worker is called.
     */
    TngProgressSingle prg=null;
    
    /**
     * Handler for the "+" button. It runs the flag-setting steps in order: check the marks,
     * confirm, show progress, run the worker, close the statements, report success and refresh.
     */
    private void setExport() {
        
        // ak nie je nic zaskrtnute, skoncit
        if (sqlTable.tableModel.getCountMarkSelect()==0) {
            // With no marked rows the method only warns; no dialog is opened and no statement is
            // prepared.
            TngUtilities.msgWarning("Neoznačili ste žiadnych dodávateľov");
            return;
        }
        
        // opytame sa
        if (!TngUtilities.msgAsk("Naozaj si želáte ručne nastaviť export označených záznamov do Tangramu?"))
            return;

        // spustit progress
        prg = new TngProgressSingle(TngUtilities.mainWindow);
        // The maximum equals the marked-row count because the worker calls setProgress once per
        // marked row.
        prg.setMax(sqlTable.tableModel.getCountMarkSelect());
        prg.setTitle("Čakajte, prosím...");
        prg.start("Prebieha nastavovanie export označených záznamov");

        // vykonat nastavenie
        try {
            // The literal keeps its quotes because the worker pastes it straight into the SQL text
            // instead of binding it.
            setExport("'W'");
        } catch (Throwable e) {
            // Any failure, including the TngException thrown on cancel, is shown here and the
            // progress dialog is closed. The return skips the success message and the refresh, but
            // finally still runs.
            TngUtilities.exceptionShow("Chyba pri nastavovaní exportu označených záznamov", e);
            prg.end();
            return;
        }
        finally {
            // uzavriet povodne statements
            xConfig.conn.close(stmtUpd);
            // The finally block runs on both success and the catch's return, closing the three
            // statements the worker prepared.
            xConfig.conn.close(stmtUpdAdresa);
            xConfig.conn.close(stmtUpdKontakty);
        }
        
        // ukoncit progress
        prg.end();

        // vypise, ze je vsetko ok
        TngUtilities.msgOK("Nastavovanie exportu prebehlo úspešne");
        
        // vyvolat refresh zoznamu dodavatelov
        sqlTable.refreshAndReset();
        
    }
    /**
     * Handler for the "-" button; it mirrors setExport() step for step, only with different
     * messages and the 'A' literal.
     */
    private void unsetExport() {
        
        // ak nie je nic zaskrtnute, skoncit
        if (sqlTable.tableModel.getCountMarkSelect()==0) {
            TngUtilities.msgWarning("Neoznačili ste žiadnych dodávateľov");
            return;
        }
        
        // opytame sa
        if (!TngUtilities.msgAsk("Naozaj si želáte ručne zrušiť export označených záznamov do Tangramu?"))
            return;

        // spustit progress
        prg = new TngProgressSingle(TngUtilities.mainWindow);
        // The maximum again equals the marked-row count, one step per marked row.
        prg.setMax(sqlTable.tableModel.getCountMarkSelect());
        prg.setTitle("Čakajte, prosím...");
        prg.start("Prebieha rušenie exportu označených záznamov");

        // vykonat nastavenie
        try {
            // The same worker runs, and only the flag literal written to tng_export differs.
            setExport("'A'");
        } catch (Throwable e) {
            // Error path as in setExport(): the error is shown, the dialog is ended and the method
            // returns early, with the statements closed in finally.
            TngUtilities.exceptionShow("Chyba pri rušení exportu označených záznamov", e);
            prg.end();
            return;
        }
        finally {
            // uzavriet povodne statements
            xConfig.conn.close(stmtUpd);
            xConfig.conn.close(stmtUpdAdresa);
            xConfig.conn.close(stmtUpdKontakty);
        }
        
        // ukoncit progress
        prg.end();

        // vypise, ze je vsetko ok
        TngUtilities.msgOK("Rušenie exportu prebehlo úspešne");
        
        // vyvolat refresh zoznamu dodavatelov
        sqlTable.refreshAndReset();
        
    }
    /**
     * The worker builds three UPDATEs with the flag literal in the SQL text and the key bound as
     * parameter 1. The supplier row is matched by id, and its addresses and contacts by FOUCNUF.
     * For every marked row it updates progress, checks for cancel, maps the index to a row and
     * runs the three updates through executeFlagSet. Because every update commits at once, an
     * exception or cancel partway leaves the rows already processed changed.
     */
    private void setExport(String exp) throws Exception {
        
        // The postfix increment means the first row reports 0 and the last reports count-1 against
        // a maximum of count.
        int pc=0;
        
        // vytvorit statement na update k dodavatelom
        stmtUpd=xConfig.conn.prepareStatement("update id6_hlavdata set tng_export="+exp+" where id=?");
        
        // vytvorit statement na update k adresam
        stmtUpdAdresa=xConfig.conn.prepareStatement("update id6_adresa set tng_export="+exp+" where FOUCNUF=?");
        
        // vytvorit statement na update ku kontaktom
        stmtUpdKontakty=xConfig.conn.prepareStatement("update id6_kontakt set tng_export="+exp+" where FOUCNUF=?");
                        
        // prebehnut cez vsetky ozaciene zaznamy
        Iterator<Integer> iter = sqlTable.tableModel.getIteratorMarkSelect();
        
        while (iter.hasNext()) {
            
            // progres
            prg.setProgress(pc++);
            // Cancel is checked before each row, so rows already done stay committed; the
            // exception goes up to the wrapper's catch.
            if (prg.isCanceled())
                throw new TngException("Operácia prerušená používateľom");
            
            // ziska riadok
            int ir = iter.next();
            // getTabularRow converts the marked index into the row index that getRowKeyValue and
            // getObject take. The key has all apostrophes removed before binding, for example
            // '123' becomes 123, while FOUCNUF is passed as the raw cell object for both the
            // address and contact updates.
            int row=sqlTable.tableModel.getTabularRow(ir);
            
            // vykona update na dodavatelovi
            executeFlagSet(stmtUpd, sqlTable.tableModel.getRowKeyValue(row).replaceAll("'", ""));
            
            // vykona update na adresach
            executeFlagSet(stmtUpdAdresa, sqlTable.tableModel.getObject(row, sqlTable.tableModel.getColumnPosition("FOUCNUF")));
            
            // vykona update na kontaktoch
            executeFlagSet(stmtUpdKontakty,  sqlTable.tableModel.getObject(row, sqlTable.tableModel.getColumnPosition("FOUCNUF")));
            
        }
                
    }
    /**
     * Binds the key as a string (null stays SQL NULL, which an "=" comparison never matches), runs
     * the update and commits it. Each call is therefore its own transaction, three per marked
     * supplier.
     */
    private void executeFlagSet(PreparedStatement stmt, Object id) throws Exception {
        
        // vykona update
        stmt.setString(1, id==null ? null : id.toString());
        // The update count is ignored, so a key that matches no rows passes without error.
        stmt.executeUpdate();
                
        // zapise
        xConfig.conn.commit();
      
    }
        
}
