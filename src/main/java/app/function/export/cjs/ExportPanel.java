/*
 * Builds the settings panel for one kind of data export to a directory, and turns its fields into
 * a configured ExportAbstract job. setData picks the export type, which decides the visible rows,
 * the panel height and the lookup pickers. doShown then fills the fields from the shared tngvar
 * key/value table: export directory, site, sequence number and per-type defaults. doSave checks
 * the directory and writes the per-type defaults back. getExport copies the fields into the
 * matching export subclass, advances the sequence field and opens a monthly log.
 * setSiteAndSequence and setExportDir persist values through the same tngvar rows the loaders
 * read.
 */
package app.function.export.cjs;

import app.xConfig;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFileChooser;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import tangram.TngCiselnikController;
import tangram.library.TngUtilities;
import tangram.swing.TngComboBox;
import tangram.swing.button.TngButtonCiselnik;
import tangram.swing.panel.TngDlg;
import tangram.swing.panel.TngPanel;
import tangram.swing.progress.TngProgressSingle;
import tangram.swing.textfield.TngLabel;
import tangram.swing.textfield.TngTextField;
import tangram.swing.textfield.TngTextFieldDate;
import tangram.swing.textfield.TngTextFieldInteger;

public class ExportPanel extends TngPanel {

    /**
     * Progress indicator owned by the application's main window; it is protected so subclasses can
     * reach it.
     */
    protected final TngProgressSingle prg = new TngProgressSingle(TngUtilities.mainWindow);

    private TngLabel jLabel1 = new TngLabel();
    private TngLabel jLabel2 = new TngLabel();
    private TngTextFieldInteger site = new TngTextFieldInteger(3);
    private JFileChooser chooser;
    private TngTextField fileLocation = new TngTextField();

    private TngButtonCiselnik jButton2 = new TngButtonCiselnik();
    private TngLabel jLabel4 = new TngLabel();
    private TngTextFieldInteger sequence = new TngTextFieldInteger(10);
    /**
     * Holds one of the ExportAbstract type constants. setData must set it before the panel is
     * shown, because doShown, doSave and getExport all branch on it.
     */
    private int type;
    private TngLabel jLabel3 = new TngLabel();
    private TngTextFieldDate datumDo = new TngTextFieldDate();
    /**
     * Index 0 is a new batch and index 1 a repeated batch. getDavka and
     * jComboBox1_itemStateChanged rely on these positions, so reordering the entries changes their
     * behaviour.
     */
    private TngComboBox jComboBox1 = new TngComboBox(new Object[]{"Nový export dávky", "Opakovaný export dávky"});
    private TngTextField davka = new TngTextField(10);
    private JSeparator jSeparator1 = new JSeparator();
    /**
     * When true, doShown confirms the enclosing dialog at once, and getExport passes the flag on
     * to the export and its log.
     */
    private boolean silent = false;

    private TngLabel jLabel5 = new TngLabel();
    private TngLabel jLabel6 = new TngLabel();
    private TngTextField druhySklad = new TngTextField();
    private TngTextField druhyObj = new TngTextField();
    private TngButtonCiselnik bDruhySklad = new TngButtonCiselnik();
    private TngButtonCiselnik bDruhyObj = new TngButtonCiselnik();
    private TngLabel jLabel7 = new TngLabel();

    private TngLabel jLabelIZ1 = new TngLabel();
    private TngTextField skladyIZ1 = new TngTextField();
    private TngButtonCiselnik bSkladyIZ1 = new TngButtonCiselnik();

    private TngLabel jLabelFilterVylucenePolozky = new TngLabel();
    private TngTextField jFilterVylucenePolozky = new TngTextField();
    private TngLabel jLabelFilterVylucenePlatby = new TngLabel();
    private TngTextField jFilterVylucenePlatby = new TngTextField();


    public ExportPanel() {
        try {
            jbInit();

        } catch (Throwable e) {
            TngUtilities.exceptionShow(e);
        }
    }

    /**
     * Stores the type and rebuilds the type-dependent layout. Call it before the panel is shown,
     * since doShown reads the type to load defaults.
     */
    public void setData(int type) {
        this.type = type;
        setDifferences();
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Runs each time the panel is shown. The steps are ordered: the directory is loaded before the
     * file chooser is built, because the chooser starts in the directory held in fileLocation.
     */
    @Override
    public void doShown() {
        getExportDir();
        createFileChooser();

        if (type == ExportAbstract.IP1) {
            getDefaultCisIP1();
        }
        if (type == ExportAbstract.IZ1) {
            getDefaultCisIZ1();
        }
        if (type == ExportAbstract.IS1) {
            getDefaultCisIS1();
        }    

        // Default end date from TngUtilities.actualDate(-1). It only applies to the date-based
        // types, IS1 and IP1.
        datumDo.setValue(TngUtilities.actualDate(-1));

        // Only IS1 and IP1 use a date range or a batch number, so the other types hide the combo
        // box and its paired fields.
        boolean enableDates = (type == ExportAbstract.IS1 || type == ExportAbstract.IP1);

        jLabel3.setVisible(enableDates);
        datumDo.setVisible(enableDates);
        jComboBox1.setVisible(enableDates);

        jLabel7.setVisible(enableDates);
        davka.setVisible(enableDates);

        // Site and sequence are loaded after the type-specific defaults. They come from their own
        // tngvar rows, independent of type.
        getSiteAndSequence();
        // Reapplies the combo box rule. It overrides the visibility set just above for jLabel3,
        // datumDo, jLabel7 and davka, so only one of the date and batch pairs stays visible.
        jComboBox1_itemStateChanged();

        // in silent mode the dialog is confirmed right away
        if (silent && getTopLevelAncestor() instanceof TngDlg) {
            ((TngDlg) getTopLevelAncestor()).buttonOkAction();
        }
    }

    /**
     * Uses absolute positioning with a null layout. The 490x192 size set here is replaced by
     * setDifferences once setData runs.
     */
    private void jbInit() throws Exception {
        this.setSize(new Dimension(490, 192));
        this.setTitle("Export do súboru");
        site.setNullable(false);
        sequence.setNullable(false);
        davka.setNullable(true);
        
        this.setLayout(null);
        jLabel1.setText("Site");
        jLabel1.setBounds(new Rectangle(5, 10, 100, 20));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Umiestnenie");
        jLabel2.setBounds(new Rectangle(5, 35, 100, 20));
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        site.setBounds(new Rectangle(110, 10, 75, 20));

        fileLocation.setBounds(new Rectangle(110, 35, 335, 20));
        jButton2.setBounds(new Rectangle(450, 35, 20, 20));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getFileLocation();
            }
        });
        jLabel4.setText("Sekvenčné číslo");
        jLabel4.setBounds(new Rectangle(270, 10, 90, 20));
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        sequence.setBounds(new Rectangle(365, 10, 80, 20));

        jLabel3.setText("Dátum do");
        jLabel3.setBounds(new Rectangle(290, 70, 70, 20));
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        datumDo.setBounds(new Rectangle(365, 70, 80, 20));

        // davka sits at the same bounds as datumDo, and jLabel7 at the same bounds as jLabel3.
        // jComboBox1_itemStateChanged shows one pair at a time, so they never overlap on screen.
        davka.setBounds(new Rectangle(365, 70, 80, 20));


        jComboBox1.setBounds(new Rectangle(30, 70, 155, 20));
        jComboBox1.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                jComboBox1_itemStateChanged();
            }
        });

        davka.setToolTipText("Číslo dávky");

        jSeparator1.setBounds(new Rectangle(5, 60, 480, 5));

        jLabel5.setText("Druhy dokladov pre sklad");
        jLabel5.setBounds(new Rectangle(150, 95, 210, 20));
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelIZ1.setText("Zoznam skladov");
        jLabelIZ1.setBounds(new Rectangle(150, 70, 210, 20));
        jLabelIZ1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Druhy dokladov pre vydané objednávky");
        jLabel6.setBounds(new Rectangle(140, 120, 220, 20));
        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        druhySklad.setBounds(new Rectangle(365, 95, 80, 20));
        // skladyIZ1 and its button also share row y=70. They are visible only for IZ1, where the
        // date and batch fields stay hidden.
        skladyIZ1.setBounds(new Rectangle(365, 70, 80, 20));
        druhyObj.setBounds(new Rectangle(365, 120, 80, 20));
        bDruhySklad.setText("");
        bDruhySklad.setBounds(new Rectangle(450, 95, 20, 20));
        bSkladyIZ1.setText("");
        bSkladyIZ1.setBounds(new Rectangle(450, 70, 20, 20));
        bDruhyObj.setText("");
        bDruhyObj.setBounds(new Rectangle(450, 120, 20, 20));
        jLabel7.setText("Číslo dávky");
        jLabel7.setBounds(new Rectangle(290, 70, 70, 20));
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);

        jLabelFilterVylucenePolozky.setText("Vylúčené položky (alias T pre tabuľku TOVARY a R pre tabuľku PCKASADOKR)");
        jLabelFilterVylucenePolozky.setBounds(new Rectangle(10, 95, 460, 20));
        jLabelFilterVylucenePolozky.setHorizontalAlignment(SwingConstants.LEFT);
        jFilterVylucenePolozky.setBounds(new Rectangle(10, 115, 460, 20));

        jLabelFilterVylucenePlatby.setText("Vylúčené platby (alias C pre tabuľku C_PLATBY a P pre tabuľku PCKASADOKP)");
        jLabelFilterVylucenePlatby.setBounds(new Rectangle(10, 140, 460, 20));
        jLabelFilterVylucenePlatby.setHorizontalAlignment(SwingConstants.LEFT);
        jFilterVylucenePlatby.setBounds(new Rectangle(10, 160, 460, 20));



        this.add(bDruhyObj, null);
        this.add(bDruhySklad, null);
        this.add(bSkladyIZ1, null);

        this.add(druhyObj, null);
        this.add(druhySklad, null);
        this.add(skladyIZ1, null);

        this.add(jLabel6, null);
        this.add(jLabel5, null);
        this.add(jLabelIZ1, null);

        this.add(jSeparator1, null);
        this.add(jComboBox1, null);
        this.add(davka, null);
        this.add(datumDo, null);
        this.add(jLabel7, null);
        this.add(jLabel3, null);
        this.add(sequence, null);
        this.add(jLabel4, null);
        this.add(jButton2, null);
        this.add(fileLocation, null);
        this.add(site, null);
        this.add(jLabel2, null);
        this.add(jLabel1, null);

        this.add(jLabelFilterVylucenePolozky, null);
        this.add(jFilterVylucenePolozky, null);
        this.add(jLabelFilterVylucenePlatby, null);
        this.add(jFilterVylucenePlatby, null);
    }

    /**
     * Sizes the panel so its bottom edge sits just below the last row the type uses. IS1 ends at
     * the second filter field (160+20=180), giving 185. IP1 ends at druhyObj (120+20=140), giving
     * 150. IZ1 ends at skladyIZ1 (70+20=90), giving 95. Every other type keeps 65, just under the
     * separator at y=60 with height 5, which shows only the site, sequence and location rows.
     */
    private void setDifferences() {
        int height = 65;

        if (type == ExportAbstract.IS1) {
            height = 185;
        }

        if (type == ExportAbstract.IP1) {
            height = 150;
        }

        if (type == ExportAbstract.IZ1) {
            height = 95;
        }

        // The two exclusion-filter rows belong to IS1 only. Their text goes unchanged into the
        // export's filterVylucenePolozky and filterVylucenePlatby fields.
        jLabelFilterVylucenePolozky.setVisible(type == ExportAbstract.IS1);
        jFilterVylucenePolozky.setVisible(type == ExportAbstract.IS1);
        jLabelFilterVylucenePlatby.setVisible(type == ExportAbstract.IS1);
        jFilterVylucenePlatby.setVisible(type == ExportAbstract.IS1);

        jLabel5.setVisible(type == ExportAbstract.IP1);
        jLabel6.setVisible(type == ExportAbstract.IP1);

        druhyObj.setVisible(type == ExportAbstract.IP1);
        druhySklad.setVisible(type == ExportAbstract.IP1);
        bDruhyObj.setVisible(type == ExportAbstract.IP1);
        bDruhySklad.setVisible(type == ExportAbstract.IP1);

        jLabelIZ1.setVisible(type == ExportAbstract.IZ1);
        skladyIZ1.setVisible(type == ExportAbstract.IZ1);
        bSkladyIZ1.setVisible(type == ExportAbstract.IZ1);

        // For IP1, both document-type fields get multi-select lookups. Each lookup binds a text
        // field and its button to a table in the configured schema and shows the xx and nazov
        // columns.
        if (type == ExportAbstract.IP1) {
            TngCiselnikController coop_ctr1 = new TngCiselnikController();
            String[] c1 = {"xx", "nazov"};

            coop_ctr1.setData(druhySklad, bDruhySklad, null, xConfig.conn, "nazov", xConfig.tng_schema + ".c_skdok", "xx", c1);
            // The warehouse-document lookup adds the SQL condition kategoria='A' to its query. The
            // order-type lookup below has no extra filter.
            coop_ctr1.setSqlFilterExt("kategoria='A'");
            coop_ctr1.setMulti(true);
            coop_ctr1.create();

            TngCiselnikController coop_ctr2 = new TngCiselnikController();
            String[] c2 = {"xx", "nazov"};

            coop_ctr2.setData(druhyObj, bDruhyObj, null, xConfig.conn, "nazov", xConfig.tng_schema + ".c_obv", "xx", c2);
            coop_ctr2.setMulti(true);
            coop_ctr2.create();
        }

        // IZ1 gets a single multi-select lookup over the c_sklady table, bound to skladyIZ1.
        if (type == ExportAbstract.IZ1) {
            TngCiselnikController coop_ctr1 = new TngCiselnikController();
            String[] c1 = {"xx", "nazov"};

            coop_ctr1.setData(skladyIZ1, bSkladyIZ1, null, xConfig.conn, "nazov", xConfig.tng_schema + ".c_sklady", "xx", c1);
            coop_ctr1.setMulti(true);
            coop_ctr1.create();
        }

        this.setSize(new Dimension(490, height));
    }

    /**
     * Validates the target directory first and returns false if it is rejected. No per-type
     * defaults are written for an invalid location. Types other than IP1, IZ1 and IS1 persist only
     * the directory, which checkFile saves.
     */
    @Override
    public boolean doSave() {
        if (!checkFile()) {
            return false;
        }

        if (type == ExportAbstract.IP1) {
            setDefaultCisIP1();
        }

        if (type == ExportAbstract.IZ1) {
            setDefaultCisIZ1();
        }
        
        if (type == ExportAbstract.IS1) {
            setDefaultCisIS1();
        }

        return true;
    }

    private void getFileLocation() {
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            fileLocation.setText(chooser.getSelectedFile().toString());
        }
    }

    /**
     * Rejects an empty location, then a path that does not exist. Only after both checks pass does
     * it store the location as the remembered export directory.
     */
    private boolean checkFile() {
        if (fileLocation.getText().equals("")) {
            TngUtilities.msgError("Zadajte umiestnenie súboru.");
            return false;
        }

        File f = new File(fileLocation.getText());

        if (!f.exists()) {
            TngUtilities.msgError("Adresár " + fileLocation.getText() + " neexistuje.");
            return false;
        }

        // Saving here, rather than in doSave, ties persistence to a successful check. A rejected
        // path never replaces the stored directory.
        setExportDir();
        return true;

    }

    /**
     * The chooser accepts directories only and offers no all-files filter, so the location field
     * is meant to hold a folder. getFileLocation writes the choice back only when the user
     * approves the dialog.
     */
    private void createFileChooser() {
        chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(fileLocation.getText()));
        chooser.setDialogTitle("Umiestnenie");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

    }

    /**
     * Builds the export object for the current type. The type must be one of the seven constants
     * handled by the switch. Every case copies the location, site and sequence and sets the
     * interface name. IS1, IP1 and IZ1 also copy their type-specific fields.
     */
    public ExportAbstract getExport() {
        ExportAbstract exp = null;

        switch (type) {
            case ExportAbstract.IK1_NEW:
                exp = new ExportIK1_NEW();
                exp.fileLocation = fileLocation.getText();
                exp.interfejs = "IK1";
                exp.site = site.getInteger() + "";
                exp.sequence = sequence.getInteger() + "";
                // The sequence field is bumped after its value is copied. For example, with 41
                // shown, the export gets "41" and the field then shows 42. setSiteAndSequence
                // would persist the bumped value.
                sequence.setInteger(sequence.getInteger() + 1);
                break;
            case ExportAbstract.IK1_FULL:
                exp = new ExportIK1_ALL();
                exp.fileLocation = fileLocation.getText();
                exp.interfejs = "IK1";
                exp.site = site.getInteger() + "";
                exp.sequence = sequence.getInteger() + "";
                sequence.setInteger(sequence.getInteger() + 1);
                break;
            case ExportAbstract.IPA2:
                exp = new ExportIPA2();
                exp.fileLocation = fileLocation.getText();
                exp.interfejs = "IPA2";
                exp.site = site.getInteger() + "";
                exp.sequence = sequence.getInteger() + "";
                sequence.setInteger(sequence.getInteger() + 1);
                break;

            case ExportAbstract.IS1:
                exp = new ExportIS1();
                // IS1 and IP1 assign datumDo before calling resolveDates. opakovanaDavka comes
                // from getDavka, so it is null for a new batch.
                exp.datumDo = datumDo.getText();
                exp.resolveDates();
                exp.filterVylucenePolozky = jFilterVylucenePolozky.getText();
                exp.filterVylucenePlatby = jFilterVylucenePlatby.getText();                
                exp.opakovanaDavka = getDavka();
                exp.fileLocation = fileLocation.getText();
                exp.interfejs = "IS1";
                exp.site = site.getInteger() + "";
                exp.sequence = sequence.getInteger() + "";
                sequence.setInteger(sequence.getInteger() + 1);
                break;

            case ExportAbstract.IP1:
                exp = new ExportIP1();
                exp.datumDo = datumDo.getText();
                exp.resolveDates();
                exp.opakovanaDavka = getDavka();
                exp.druhySkladh = druhySklad.getText();
                exp.druhyObvh = druhyObj.getText();
                exp.fileLocation = fileLocation.getText();
                exp.interfejs = "IP1";
                exp.site = site.getInteger() + "";
                exp.sequence = sequence.getInteger() + "";
                sequence.setInteger(sequence.getInteger() + 1);
                break;

            case ExportAbstract.EIV:
                exp = new ExportEIV();
                exp.fileLocation = fileLocation.getText();
                exp.interfejs = "EIV1";
                exp.site = site.getInteger() + "";
                exp.sequence = sequence.getInteger() + "";
                sequence.setInteger(sequence.getInteger() + 1);
                break;

            case ExportAbstract.IZ1:
                exp = new ExportIZ1();
                exp.skladyIZ1 = skladyIZ1.getText();
                exp.fileLocation = fileLocation.getText();
                exp.interfejs = "IZ1";
                exp.site = site.getInteger() + "";
                exp.sequence = sequence.getInteger() + "";
                sequence.setInteger(sequence.getInteger() + 1);
                break;
        }

        // The log name ends in _year_month, with a 1-based month that is not zero-padded. For
        // example, IS1 in March logs to dir_log + "//export_cjs_IS1_<year>_3.log". The log is
        // opened with true, and its silent mode follows the export's own flag, which is set on the
        // line before.
        Calendar cal = new GregorianCalendar();
        String sCal = "_" + cal.get(Calendar.YEAR) + "_" + (cal.get(Calendar.MONTH) + 1);
        exp.setSilentMode(silent);
        exp.log.setSilentMode(exp.silent);
        exp.log.open(xConfig.dir_log + "//export_cjs_" + exp.interfejs + sCal + ".log", true);

        return exp;
    }

    /**
     * Fills the site field from the actual_site row. It then reads the sequence from the row keyed
     * 'site' whose uzivatel column holds that site. A site with no sequence row starts at 0. With
     * no actual_site row, both fields are left unchanged.
     */
    private void getSiteAndSequence() {

        try {
            Object obj = xConfig.conn.queryObject("select hodnota from tngvar where kluc='actual_site'");

            if (obj != null) {
                site.setInteger(obj.toString());
                // The sequence is stored per site, with the site value in uzivatel. Switching site
                // therefore switches to that site's own counter.
                Object obj2 = xConfig.conn.queryObject("select hodnota from tngvar where kluc='site' AND uzivatel='" + obj + "'");

                if (obj2 != null) {
                    sequence.setInteger(obj2.toString());

                } else {
                    sequence.setInteger(0);

                }
            }

        } catch (Throwable e) {
            TngUtilities.exceptionShow("Chyba pri načítavaní čísla skladu a sekvenčného čísla", e);
        }
    }

    /**
     * Upserts both values, checking first for a row and then inserting or updating it. The current
     * site becomes actual_site, and the sequence is stored under that site's row. Both writes
     * share one commit.
     */
    public void setSiteAndSequence() {

        try {

            Object obj = xConfig.conn.queryObject("select hodnota from tngvar where kluc='actual_site'");

            if (obj == null) {
                xConfig.conn.exec("insert into tngvar (kluc, hodnota) values ('actual_site','" + site.getText() + "')");

            } else {
                xConfig.conn.exec("update tngvar set hodnota='" + site.getText() + "' where kluc='actual_site'");

            }

            // Looks up the sequence row by the site text just saved, matching the key that
            // getSiteAndSequence reads back.
            obj = xConfig.conn.queryObject("select hodnota from tngvar where kluc='site' AND uzivatel='" + site.getText() + "'");

            if (obj == null) {
                xConfig.conn.exec("insert into tngvar (kluc, uzivatel, hodnota) values ('site','" + site.getText() + "','" + sequence.getInteger() + "')");

            } else {
                xConfig.conn.exec("update tngvar set hodnota='" + sequence.getInteger() + "' where kluc='site' AND uzivatel='" + site.getText() + "'");

            }

            xConfig.conn.commit();

        } catch (Throwable e) {
            TngUtilities.exceptionShow("Chyba pri ukladaní čísla skladu a sekvenčného čísla", e);

        }

    }

    /**
     * Loads the remembered directory into fileLocation. doShown calls it before createFileChooser
     * so the chooser opens there.
     */
    private void getExportDir() {
        try {

            Object obj2 = xConfig.conn.queryObject("select hodnota from tngvar where kluc='actual_exp_dir'");

            if (obj2 != null) {
                fileLocation.setText(obj2.toString());

            }

        } catch (Throwable e) {
            TngUtilities.exceptionShow("Chyba pri načítavaní export adresára", e);
        }
    }

    /**
     * Upserts the actual_exp_dir row from the location field. sqlText doubles any quote in the
     * path so it stays inside the SQL literal.
     */
    public void setExportDir() {

        try {
            Object obj = xConfig.conn.queryObject("select hodnota from tngvar where kluc='actual_exp_dir'");

            if (obj == null) {
                xConfig.conn.exec("insert into tngvar (kluc, hodnota) values ('actual_exp_dir','" + sqlText(fileLocation.getText()) + "')");

            } else {
                xConfig.conn.exec("update tngvar set hodnota='" + sqlText(fileLocation.getText()) + "' where kluc='actual_exp_dir'");

            }
            xConfig.conn.commit();

        } catch (Throwable e) {
            TngUtilities.exceptionShow("Chyba pri ukladaní export adresára", e);

        }

    }

    /**
     * Loads the IP1 default document types, one key per field. A missing row leaves that field as
     * it was.
     */
    private void getDefaultCisIP1() {
        try {

            Object obj2 = xConfig.conn.queryObject("select hodnota from tngvar where kluc='actual_ip1_def_sklady'");

            if (obj2 != null) {
                druhySklad.setText(obj2.toString());

            }

            obj2 = xConfig.conn.queryObject("select hodnota from tngvar where kluc='actual_ip1_def_obj'");

            if (obj2 != null) {
                druhyObj.setText(obj2.toString());

            }

        } catch (Throwable e) {
            TngUtilities.exceptionShow("Chyba pri načítavaní predvolených nastavení exportu IP1", e);
        }
    }

    /**
     * Loads the IZ1 default warehouse list into skladyIZ1 when its tngvar row exists.
     */
    private void getDefaultCisIZ1() {
        try {
            Object obj2 = xConfig.conn.queryObject("select hodnota from tngvar where kluc='actual_iz1_def_sklady'");

            if (obj2 != null) {
                skladyIZ1.setText(obj2.toString());

            }

        } catch (Throwable e) {
            TngUtilities.exceptionShow("Chyba pri načítavaní predvolených nastavení exportu IZ1", e);
        }
    }
    
    /**
     * Reads the two IS1 exclusion filters through the connection's tngvar helpers, one key per
     * filter.
     */
    private void getDefaultCisIS1() {
        try {
            jFilterVylucenePolozky.setText(xConfig.conn.loadFromTngvar("actual_is1_vylucene_polozky"));
            jFilterVylucenePlatby.setText(xConfig.conn.loadFromTngvar("actual_is1_vylucene_platby"));

        } catch (Throwable e) {
            TngUtilities.exceptionShow("Chyba pri načítavaní predvolených nastavení exportu IS1", e);
        }
    }

    /**
     * Replaces each default by deleting its key and inserting the new value. All four statements
     * share one commit, and a failure rolls them back together.
     */
    private void setDefaultCisIP1() {
        
        try {
            xConfig.conn.exec("delete from tngvar where kluc='actual_ip1_def_sklady'");
            xConfig.conn.exec("insert into tngvar (kluc, hodnota) values ('actual_ip1_def_sklady','" + sqlText(druhySklad.getText()) + "')");
            xConfig.conn.exec("delete from tngvar where kluc='actual_ip1_def_obj'");
            xConfig.conn.exec("insert into tngvar (kluc, hodnota) values ('actual_ip1_def_obj','" + sqlText(druhyObj.getText()) + "')");

            xConfig.conn.commit();

        } catch (Throwable e) {
            // Rolling back discards a delete whose matching insert failed. Without it the stored
            // default could be lost and never replaced.
            xConfig.conn.rollback();
            TngUtilities.exceptionShow("Chyba pri ukladaní predvolených nastavení exportu IP1", e);
        }

    }

    /**
     * Same delete-and-insert replacement as IP1, for the single IZ1 warehouse key, with rollback
     * on failure.
     */
    private void setDefaultCisIZ1() {
        
        try {
            xConfig.conn.exec("delete from tngvar where kluc='actual_iz1_def_sklady'");
            xConfig.conn.exec("insert into tngvar (kluc, hodnota) values ('actual_iz1_def_sklady','" + sqlText(skladyIZ1.getText()) + "')");
            xConfig.conn.commit();

        } catch (Throwable e) {
            xConfig.conn.rollback();
            TngUtilities.exceptionShow("Chyba pri ukladaní predvolených nastavení exportu IZ1", e);
        }

    }

    /**
     * Writes both IS1 filters through saveToTngvar and commits them together. On failure it rolls
     * back so neither filter is half-saved.
     */
    private void setDefaultCisIS1() {
        
        try {
            xConfig.conn.saveToTngvar("actual_is1_vylucene_polozky", jFilterVylucenePolozky.getText());
            xConfig.conn.saveToTngvar("actual_is1_vylucene_platby", jFilterVylucenePlatby.getText());

            xConfig.conn.commit();

        } catch (Throwable e) {
            xConfig.conn.rollback();
            TngUtilities.exceptionShow("Chyba pri ukladaní predvolených nastavení exportu IS1", e);
        }
       

    }    

    // doubles single quotes so the value can sit inside an SQL string literal
    private static String sqlText(String value) {
        // A null input is returned as null. Otherwise each quote is doubled, so a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Shows the end date only for IS1 or IP1 with the new-batch entry (index 0). Shows the batch
     * number whenever the repeated-batch entry (index 1) is selected.
     */
    private void jComboBox1_itemStateChanged() {
        boolean enableDates = (type == ExportAbstract.IS1 || type == ExportAbstract.IP1);
        int selIndex = jComboBox1.getSelectedIndex();

        jLabel3.setVisible(enableDates && selIndex == 0);
        datumDo.setVisible(enableDates && selIndex == 0);
        datumDo.requestFocus(enableDates && selIndex == 0);

        jLabel7.setVisible(selIndex == 1);
        davka.setVisible(selIndex == 1);
        davka.requestFocus(selIndex == 1);

    }

    /**
     * Returns null unless the repeated-batch entry is selected, so a stale batch number typed
     * earlier is ignored for a new batch.
     */
    private String getDavka() {
        int selIndex = jComboBox1.getSelectedIndex();
        if (selIndex != 1) {
            return null;
        }

        return davka.getText();
    }
}
