/*
 * Builds and runs the application's main multi-window frame. main reads command-line flags into
 * xConfig, creates the frame and shows it, and showing the frame starts a database login. After
 * login, the stored parameter groups are loaded over that connection and applied. When an auto
 * flag is set, the import and the chosen exports then start without user input, and doAutoExit
 * ends the process once every started job has reported back. The menu bar built in jbInit sends
 * each item to a handler that opens a table window as a child, runs a confirmed import, export or
 * script, or shows a modal dialog. All handlers share the connection and parameters held in static
 * fields of xConfig.
 */
package app;

import app.function.export.cjs.ExportAbstract;
import app.function.export.cjs.ExportPanel;
import app.function.export.tng.Export_All;
import app.function.functions.Function_Create_PC;
import app.function.functions.Function_Dohodnute_NC;
import app.function.functions.Function_Read_DBF;
import app.function.imports.Import_CJS;
import app.function.imports.Import_EIV;
import app.function.wizard.Wizard;
import app.panel.PanelAbout;
import app.panel.PanelExportTngConfig;
import app.panel.PanelProgramConfig;
import app.panel.PanelProgramConfigSmtp;
import app.table.export.Table_EXP_EIV;
import app.table.export.Table_EXP_IP1_OBJEDNAVKA;
import app.table.export.Table_EXP_IP1_PRIJEM;
import app.table.export.Table_EXP_IPA2_DODAVATEL;
import app.table.export.Table_EXP_IPA2_KONKURENT;
import app.table.export.Table_EXP_IPA2_VYHRA;
import app.table.export.Table_EXP_IS1_PREDAJ;
import app.table.export.Table_EXP_IS1_PREDAJ_NK;
import app.table.export.Table_EXP_IS1_PREDAJ_PK;
import app.table.export.Table_EXP_IS1_PREDAJ_SUM;
import app.table.functions.Table_Function_Netto;
import app.table.imports.Table_IA6_ATRIBUT;
import app.table.imports.Table_IA6_ATRIBUT_TOV;
import app.table.imports.Table_IA6_LOGVPRED;
import app.table.imports.Table_IA6_ZAKLDATA;
import app.table.imports.Table_IC6_HODNOTA;
import app.table.imports.Table_IC6_SITE;
import app.table.imports.Table_ID6_ADRESA;
import app.table.imports.Table_ID6_ATRIBUT;
import app.table.imports.Table_ID6_ATRIBUT_DOD;
import app.table.imports.Table_ID6_HLAVDATA;
import app.table.imports.Table_ID6_KONTAKT;
import app.table.imports.Table_ID6_POBOCKA;
import app.table.imports.Table_IK6_CENYNOBJ;
import app.table.imports.Table_IK6_FINK;
import app.table.imports.Table_IK6_KOMKDOD;
import app.table.imports.Table_IK6_KOMKHLAV;
import app.table.imports.Table_IK6_SRVK;
import app.table.imports.Table_IP6_CENYNOBJ;
import app.table.imports.Table_IP6_FINK;
import app.table.imports.Table_IP6_KOMKDOD;
import app.table.imports.Table_IP6_KOMKHLAV;
import app.table.imports.Table_IP6_SRVK;
import app.table.imports.Table_IR6_SKTOV;
import app.table.imports.Table_IR6_ZLAVA;
import app.table.imports.Table_IT6_HLAVSORT;
import app.table.imports.Table_IT6_POLOZKY;
import app.table.imports.Table_IT6_UZLYSORT;
import app.table.prevod.Table_Prevod_Dodavatelia;
import app.table.prevod.Table_Prevod_Krajiny_Povodu;
import app.table.prevod.Table_Prevod_Nakupne_Ceny;
import app.table.prevod.Table_Prevod_Predajne_Ceny;
import app.table.prevod.Table_Prevod_Sklady;
import app.table.prevod.Table_Prevod_Tovary;
import app.table.transfer.Table_Transfer_Dodavatelia;
import app.table.transfer.Table_Transfer_Kontakty;
import app.table.transfer.Table_Transfer_Nakupne_Ceny;
import app.table.transfer.Table_Transfer_Predajne_Ceny;
import app.table.transfer.Table_Transfer_Tovary;
import app.window.export.Window_EXP_EIV;
import app.window.export.Window_EXP_IP1_OBJEDNAVKA;
import app.window.export.Window_EXP_IP1_PRIJEM;
import app.window.export.Window_EXP_IPA2_DODAVATEL;
import app.window.export.Window_EXP_IPA2_KONKURENT;
import app.window.export.Window_EXP_IPA2_VYHRA;
import app.window.export.Window_EXP_IS1_PREDAJ;
import app.window.export.Window_EXP_IS1_PREDAJ_NK;
import app.window.export.Window_EXP_IS1_PREDAJ_PK;
import app.window.export.Window_EXP_IS1_PREDAJ_SUM;
import app.window.functions.Window_Function_Netto;
import app.window.imports.Window_IA6_ATRIBUT;
import app.window.imports.Window_IA6_ATRIBUT_TOV;
import app.window.imports.Window_IA6_LOGVPRED;
import app.window.imports.Window_IA6_ZAKLDATA;
import app.window.imports.Window_IC6_HODNOTA;
import app.window.imports.Window_IC6_SITE;
import app.window.imports.Window_ID6_ADRESA;
import app.window.imports.Window_ID6_ATRIBUT;
import app.window.imports.Window_ID6_ATRIBUT_DOD;
import app.window.imports.Window_ID6_HLAVDATA;
import app.window.imports.Window_ID6_KONTAKT;
import app.window.imports.Window_ID6_POBOCKA;
import app.window.imports.Window_IK6_CENYNOBJ;
import app.window.imports.Window_IK6_FINK;
import app.window.imports.Window_IK6_KOMKDOD;
import app.window.imports.Window_IK6_KOMKHLAV;
import app.window.imports.Window_IK6_SRVK;
import app.window.imports.Window_IP6_CENYNOBJ;
import app.window.imports.Window_IP6_FINK;
import app.window.imports.Window_IP6_KOMKDOD;
import app.window.imports.Window_IP6_KOMKHLAV;
import app.window.imports.Window_IP6_SRVK;
import app.window.imports.Window_IR6_SKTOV;
import app.window.imports.Window_IR6_ZLAVA;
import app.window.imports.Window_IT6_HLAVSORT;
import app.window.imports.Window_IT6_POLOZKY;
import app.window.imports.Window_IT6_UZLYSORT;
import app.window.prevod.Window_Prevod_Dodavatelia;
import app.window.prevod.Window_Prevod_Krajiny_Povodu;
import app.window.prevod.Window_Prevod_Nakupne_Ceny;
import app.window.prevod.Window_Prevod_Predajne_Ceny;
import app.window.prevod.Window_Prevod_Sklady;
import app.window.prevod.Window_Prevod_Tovary;
import app.window.transfer.Window_Transfer_Dodavatelia;
import app.window.transfer.Window_Transfer_Kontakty;
import app.window.transfer.Window_Transfer_Nakupne_Ceny;
import app.window.transfer.Window_Transfer_Predajne_Ceny;
import app.window.transfer.Window_Transfer_Tovary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import tangram.library.TngParamsAccessorSql;
import tangram.library.TngSqlConfig;
import tangram.library.TngUtilities;
import tangram.swing.Icons;
import tangram.swing.TngLookAndFeel;
import tangram.swing.mdi.TngMdiMain;
import tangram.swing.panel.TngDlg;
import tangram.swing.panel.TngPanelSqlLoginImage;

/**
 * Main frame built on the library MDI base class. It relies on inherited members that are not
 * declared here: addChild, setActiveChild, closeAllChildren, exit and menuWindows. Every handler
 * below reads or replaces the shared state in xConfig rather than fields of its own.
 */
public class Auriga extends TngMdiMain {

	/**
	 * Only builds the menus and listeners. No connection exists until the frame is made visible,
	 * because login is started by the componentShown listener that jbInit registers. Code that
	 * needs xConfig.conn must therefore not run from the constructor.
	 */
	public Auriga() throws Exception {
		jbInit();
	}

	/**
	 * Suppresses the exit confirmation whenever no connection is open, so a cancelled first login
	 * closes the program without a second question. Once a connection exists, the base-class
	 * setting decides, and jbInit turns that setting on.
	 */
	@Override
	public boolean getShowExitAsk() {
		if (xConfig.conn == null)
			return false;
		return super.getShowExitAsk();
	}

	/**
	 * Runs one full session start: a modal login dialog, then the connection swap, the window
	 * title, parameter loading and, if flagged, the automatic jobs. It is called both when the
	 * frame is first shown and after logout, so every step must also work on a second run.
	 */
	private void login() {
		// Anonymous subclass of the login panel. It only adds an automatic OK press when the
		// program was started for unattended import or export, so that no user has to confirm the
		// stored login data.
		TngPanelSqlLoginImage login = new TngPanelSqlLoginImage() {
			@Override
			public void doShown() {
				super.doShown();
				// The OK press is triggered only when an auto flag is set and the panel really
				// sits inside a TngDlg. runModal below supplies that dialog, so the cast only
				// happens when it is guaranteed to succeed.
				if ((xConfig.autoImport || xConfig.autoExport) && getTopLevelAncestor() instanceof TngDlg) {
					((TngDlg) getTopLevelAncestor()).buttonOkAction();
				}
			}
		};
		// A new TngSqlConfig object is handed to the panel on every call, so a relogin after
		// logout starts from a fresh config object rather than one reused from the previous
		// session.
		login.login.setData(new TngSqlConfig());
		// A false result from the modal dialog means the login was not accepted, and exit() is
		// called. On both first login and relogin xConfig.conn is null at this point, so
		// getShowExitAsk returns false and no exit question is shown.
		if (!TngDlg.runModal(login))
			exit();

		// Closes the connection left from an earlier session before the new one replaces it. After
		// logout the field is already null, and the check skips the close.
		if (xConfig.conn != null)
			xConfig.conn.close();
		// From here on, every table window, import, export and parameter access works through this
		// connection.
		xConfig.conn = login.login.getConnection();

		// Shows which login is active. For example, app info "App 2" with database "shop", schema
		// "dbo" and user "admin" gives the title "App 2 [shop.dbo/admin]". The schema and user are
		// read from the new connection, so this line must follow the assignment above.
		setTitle(AppInfo.getInstance().getAppInfo() + " [" + login.login.getDatabaseName() + "." + xConfig.conn.getSchema() + "/" + xConfig.conn.getUser() + "]");

		// Must follow the connection assignment, because loadParams binds its parameter accessor
		// to xConfig.conn as it stands at this moment.
		loadParams();

		// Automatic jobs start only after the parameters have been loaded and applied, so they run
		// with the stored program, export and SMTP settings.
		if (xConfig.autoImport || xConfig.autoExport)
			doAuto();
	}

	/**
	 * Starts the import before any export whenever both kinds of flag are set. Each branch reads
	 * its own flag from xConfig, so either one can run alone.
	 */
	private void doAuto() {
		if (xConfig.autoImport)
			doAutoImport();
		if (xConfig.autoExport)
			doAutoExport();
	}

	/**
	 * Count of automatic jobs started but not yet finished. Each start in doAutoImport and
	 * doAutoExport adds one, and each call to doAutoExit removes one. It is static and public so
	 * that code running the jobs can report back without holding this frame.
	 */
	public static int autoCounter = 0;

	/**
	 * Key of the parameter group for program settings. loadParams and
	 * menuConfigProgram_actionPerformed both use this same key, so the group that is edited is the
	 * group applied at login.
	 */
	public final static String PARAMS_PROGRAM = "Program";
	/**
	 * Key of the parameter group read by PanelExportTngConfig at login and opened by
	 * menuConfigExportTng_actionPerformed for editing.
	 */
	public final static String PARAMS_EXPORT_TNG = "Export_Auriga_Tangram";
	/**
	 * Key of the parameter group for SMTP settings, shared by loadParams and
	 * menuConfigSmtp_actionPerformed.
	 */
	public final static String PARAMS_SMTP = "Auriga_SMTP";
	/**
	 * Key of a fourth parameter group. Unlike the other three keys, it is neither loaded nor
	 * edited anywhere in this class.
	 */
	public final static String PARAMS_EXPORT_NETTO = "Export_Netto";

	/**
	 * Called once per finished automatic job; the process ends when the count drops to zero or
	 * below. For example, with the import and the IS1 export flagged the counter reaches 2. The
	 * first call leaves 1, and the second reaches 0 and calls System.exit(0). The "<= 0" test also
	 * ends the process when the counter was never raised.
	 */
	public void doAutoExit() {
		if (--autoCounter <= 0)
			System.exit(0);
	}

	/**
	 * Counts the import as a pending job before starting it. Silent mode is set before execute(),
	 * so this run differs from the menu import only in that mode and in skipping the confirmation
	 * question.
	 */
	private void doAutoImport() {
		autoCounter++;
		Import_CJS imp = new Import_CJS();
		imp.setSilentMode(true);
		imp.execute();
	}

	/**
	 * Each flagged export raises the counter, then runs the same handler the export menu uses. The
	 * handlers pass the same flags to ExportPanel.setSilent, so the export dialogs know they run
	 * unattended. Exports with no auto flag (IK1, IPA2, EIV) are never started here.
	 */
	private void doAutoExport() {
		if (xConfig.autoExportIs1) {
			autoCounter++;
			menuExports_2_4_actionPerformed();
		}
		if (xConfig.autoExportIp1) {
			autoCounter++;
			menuExports_2_5_actionPerformed();
		}
		if (xConfig.autoExportIz1) {
			autoCounter++;
			menuExports_2_7_actionPerformed();
		}
	}

	/**
	 * Reads all stored parameters through an accessor bound to the current connection, then
	 * applies the three known groups to their configuration panels. It runs after every login, so
	 * a relogin picks up values stored under the new connection.
	 */
	private void loadParams() {
		TngParamsAccessorSql accessor = new TngParamsAccessorSql();
		accessor.setConnection(xConfig.conn);
		xConfig.params.setAccessor(accessor);
		// Any failure is shown to the user and then swallowed, so login still completes. Groups
		// applied before the failing step keep their new values, and the groups after it are not
		// applied.
		try {
			// The whole parameter set has to be loaded before getSubParams can return the groups
			// below.
			xConfig.params.load();
			// The panels' static apply methods take the values into effect without opening a
			// dialog. The order is program, then export, then SMTP, and it matters only when one
			// of them throws.
			PanelProgramConfig.apply(xConfig.params.getSubParams(PARAMS_PROGRAM));
			PanelExportTngConfig.apply(xConfig.params.getSubParams(PARAMS_EXPORT_TNG));
			PanelProgramConfigSmtp.apply(xConfig.params.getSubParams(PARAMS_SMTP));
		} catch (Throwable e) {
			TngUtilities.exceptionShow("Chyba pri načítavaní parametrov programu", e);
		}
	}

	/**
	 * Menu bar installed on the frame in jbInit. Every menu below is attached to it directly or
	 * through a parent menu.
	 */
	private JMenuBar menuBar = new JMenuBar();

	/**
	 * The system menu holds configuration, logout and exit. Its items and submenu are created here
	 * and labelled and wired in jbInit.
	 */
	private JMenu menuSystem = new JMenu();
	private JMenuItem menuExit = new JMenuItem();
	private JMenuItem menuLogout = new JMenuItem();
	private JMenu menuConfig = new JMenu();
	private JMenuItem menuConfigProgram = new JMenuItem();
	private JMenuItem menuConfigExportTng = new JMenuItem();
	private JMenuItem menuConfigSmtp = new JMenuItem();

	private JMenu menuHelp = new JMenu();
	private JMenuItem menuHelpManual = new JMenuItem();

	/**
	 * Parent menu for the table windows. Each group below is a submenu, and each of its items
	 * opens one window whose handler has the same suffix as the item.
	 */
	private JMenu menuTables = new JMenu();

	/**
	 * Submenu whose four items open the IA6 windows through menuTables_IA6_1 to _4
	 * _actionPerformed.
	 */
	private JMenu menuTables_IA6 = new JMenu();
	private JMenuItem menuTables_IA6_1 = new JMenuItem();
	private JMenuItem menuTables_IA6_2 = new JMenuItem();
	private JMenuItem menuTables_IA6_3 = new JMenuItem();
	private JMenuItem menuTables_IA6_4 = new JMenuItem();

	/**
	 * Submenu whose six items open the ID6 windows through the matching menuTables_ID6 handlers.
	 */
	private JMenu menuTables_ID6 = new JMenu();
	private JMenuItem menuTables_ID6_1 = new JMenuItem();
	private JMenuItem menuTables_ID6_2 = new JMenuItem();
	private JMenuItem menuTables_ID6_3 = new JMenuItem();
	private JMenuItem menuTables_ID6_4 = new JMenuItem();
	private JMenuItem menuTables_ID6_5 = new JMenuItem();
	private JMenuItem menuTables_ID6_6 = new JMenuItem();

	/**
	 * Submenu for the five IK6 windows, one handler per item.
	 */
	private JMenu menuTables_IK6 = new JMenu();
	private JMenuItem menuTables_IK6_1 = new JMenuItem();
	private JMenuItem menuTables_IK6_2 = new JMenuItem();
	private JMenuItem menuTables_IK6_3 = new JMenuItem();
	private JMenuItem menuTables_IK6_4 = new JMenuItem();
	private JMenuItem menuTables_IK6_5 = new JMenuItem();

	/**
	 * Submenu for the two IC6 windows.
	 */
	private JMenu menuTables_IC6 = new JMenu();
	private JMenuItem menuTables_IC6_1 = new JMenuItem();
	private JMenuItem menuTables_IC6_2 = new JMenuItem();

	/**
	 * Submenu for the five IP6 windows. Its labels repeat the IK6 labels, but each item opens a
	 * different window class.
	 */
	private JMenu menuTables_IP6 = new JMenu();
	private JMenuItem menuTables_IP6_1 = new JMenuItem();
	private JMenuItem menuTables_IP6_2 = new JMenuItem();
	private JMenuItem menuTables_IP6_3 = new JMenuItem();
	private JMenuItem menuTables_IP6_4 = new JMenuItem();
	private JMenuItem menuTables_IP6_5 = new JMenuItem();

	/**
	 * Submenu for the two IR6 windows.
	 */
	private JMenu menuTables_IR6 = new JMenu();
	private JMenuItem menuTables_IR6_1 = new JMenuItem();
	private JMenuItem menuTables_IR6_2 = new JMenuItem();

	/**
	 * Submenu for the three IT6 windows.
	 */
	private JMenu menuTables_IT6 = new JMenu();
	private JMenuItem menuTables_IT6_1 = new JMenuItem();
	private JMenuItem menuTables_IT6_2 = new JMenuItem();
	private JMenuItem menuTables_IT6_3 = new JMenuItem();

	/**
	 * Submenu for windows over export tables. Each item opens the window and table pair named
	 * after the item.
	 */
	private JMenu menuTables_EXP = new JMenu();
	private JMenuItem menuTables_EXP_IPA2_1 = new JMenuItem();
	private JMenuItem menuTables_EXP_IPA2_2 = new JMenuItem();
	private JMenuItem menuTables_EXP_IPA2_3 = new JMenuItem();
	private JMenuItem menuTables_EXP_EIV = new JMenuItem();
	private JMenuItem menuTables_EXP_IP1_1 = new JMenuItem();
	private JMenuItem menuTables_EXP_IP1_2 = new JMenuItem();
	private JMenuItem menuTables_EXP_IS1_1 = new JMenuItem();
	private JMenuItem menuTables_EXP_IS1_2 = new JMenuItem();
	private JMenuItem menuTables_EXP_IS1_3 = new JMenuItem();
	private JMenuItem menuTables_EXP_IS1_4 = new JMenuItem();

	/**
	 * Menu for the Prevod table windows, wired to menuPrevody_1 to _6 _actionPerformed.
	 */
	private JMenu menuPrevody = new JMenu();
	private JMenuItem menuPrevody_1 = new JMenuItem();
	private JMenuItem menuPrevody_2 = new JMenuItem();
	private JMenuItem menuPrevody_3 = new JMenuItem();
	private JMenuItem menuPrevody_4 = new JMenuItem();
	private JMenuItem menuPrevody_5 = new JMenuItem();
	private JMenuItem menuPrevody_6 = new JMenuItem();

	/**
	 * Top-level menus for import, export and functions, followed by their items. The export menu
	 * has two submenus: menuExports_1 for Transfer windows and menuExports_2 for ExportPanel runs.
	 */
	private JMenu menuImports = new JMenu();
	private JMenu menuExports = new JMenu();
	private JMenu menuFunctions = new JMenu();
	private JMenuItem menuFunctions_4 = new JMenuItem();
	private JMenuItem menuFunctions_5 = new JMenuItem();
	private JMenuItem menuImports_2 = new JMenuItem();
	private JMenu menuExports_1 = new JMenu();
	private JMenuItem menuExports_1_1 = new JMenuItem();
	private JMenuItem menuExports_1_2 = new JMenuItem();
	private JMenuItem menuExports_1_3 = new JMenuItem();
	private JMenuItem menuExports_1_4 = new JMenuItem();
	private JMenuItem menuExports_1_5 = new JMenuItem();
	private JMenuItem menuExports_1_6 = new JMenuItem();
	private JMenu menuExports_2 = new JMenu();
	private JMenuItem menuExports_2_1 = new JMenuItem();
	private JMenuItem menuExports_2_2 = new JMenuItem();
	private JMenuItem menuExports_2_3 = new JMenuItem();
	private JMenuItem menuExports_2_4 = new JMenuItem();
	private JMenuItem menuExports_2_5 = new JMenuItem();
	private JMenuItem menuExports_2_6 = new JMenuItem();
	private JMenuItem menuExports_2_7 = new JMenuItem();
	private JMenuItem menuImports_4 = new JMenuItem();
	private JMenuItem menuFunctions_1 = new JMenuItem();
	private JMenuItem menuFunctions_2 = new JMenuItem();
	private JMenuItem menuFunctions_3 = new JMenuItem();

	/**
	 * Builds the whole UI without touching the database. It sets the title and icon, registers the
	 * login trigger, then labels and wires every menu item and attaches the menus to the bar. It
	 * reads TngUtilities.applicationIcon, so main must set that icon before constructing the
	 * frame.
	 */
	private void jbInit() throws Exception {
		// The first title carries only the app info; login adds the database, schema and user part
		// later.
		setTitle(AppInfo.getInstance().getAppInfo());
		setIconImage(TngUtilities.applicationIcon);
		// Login is started from componentShown rather than from the constructor. The frame is
		// therefore on screen before the modal login dialog appears, and main's setVisible call is
		// what starts the first session.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				login();
			}
		});

		// The bar is installed first and filled afterwards. Menus are attached to it in one block
		// at the end of this method.
		setJMenuBar(menuBar);

		menuSystem.setText("Systém");
		menuHelp.setText("Okná");

		// Logout closes all child windows and the connection, then runs login again within the
		// same frame.
		menuLogout.setText("Odhlásenie");
		menuLogout.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				menuLogout_actionPerformed();
			}
		});

		// Each configuration item opens a modal panel on one parameter group; see the PARAMS_
		// constants for the keys.
		menuConfig.setText("Konfigurácia");
		menuConfigProgram.setText("Program");
		menuConfigProgram.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				menuConfigProgram_actionPerformed();
			}
		});
		menuConfig.add(menuConfigProgram);
		menuConfigExportTng.setText("Export do Tangramu");
		menuConfigExportTng.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				menuConfigExportTng_actionPerformed();
			}
		});
		menuConfig.add(menuConfigExportTng);
		menuConfigSmtp.setText("SMTP nastavenia");
		menuConfigSmtp.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				menuConfigSmtp_actionPerformed();
			}
		});
		menuConfig.add(menuConfigSmtp);

		// Exit goes through the inherited exit(). The confirmation rule in getShowExitAsk applies
		// to it.
		menuExit.setText("Koniec");
		menuExit.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				menuExit_actionPerformed();
			}
		});

		menuHelp.setText("Pomoc");
		menuHelpManual.setText("O programe");
		menuHelpManual.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				menuHelpManual_actionPerformed();
			}
		});

		// Each table item below follows the same wiring: add the item to its submenu, set its
		// label, and attach a listener that calls the handler with the matching suffix.
		menuTables.setText("Tabuľky");

		menuTables.add(menuTables_IA6);

		menuTables_IA6.setText("Tovary");

		menuTables_IA6.add(menuTables_IA6_1);
		menuTables_IA6_1.setText("Základné data");
		menuTables_IA6_1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				menuTables_IA6_1_actionPerformed();
			}
		});
		menuTables_IA6.add(menuTables_IA6_2);
		menuTables_IA6_2.setText("Logistické a predajné varianty");
		menuTables_IA6_2.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				menuTables_IA6_2_actionPerformed();
			}
		});
		menuTables_IA6.add(menuTables_IA6_3);
		menuTables_IA6_3.setText("Atribúty tovaru");
		menuTables_IA6_3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IA6_3_actionPerformed();
			}
		});
		menuTables_IA6.add(menuTables_IA6_4);
		menuTables_IA6_4.setText("Atribúty");
		menuTables_IA6_4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IA6_4_actionPerformed();
			}
		});

		menuTables.add(menuTables_ID6);

		menuTables_ID6.setText("Dodávatelia");

		menuTables_ID6.add(menuTables_ID6_1);
		menuTables_ID6_1.setText("Hlavné data");
		menuTables_ID6_1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_ID6_1_actionPerformed();
			}
		});
		menuTables_ID6.add(menuTables_ID6_2);
		menuTables_ID6_2.setText("Adresy");
		menuTables_ID6_2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_ID6_2_actionPerformed();
			}
		});
		menuTables_ID6.add(menuTables_ID6_3);
		menuTables_ID6_3.setText("Kontakty");
		menuTables_ID6_3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_ID6_3_actionPerformed();
			}
		});
		menuTables_ID6.add(menuTables_ID6_4);
		menuTables_ID6_4.setText("Pobočky");
		menuTables_ID6_4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_ID6_4_actionPerformed();
			}
		});
		menuTables_ID6.add(menuTables_ID6_5);
		menuTables_ID6_5.setText("Atribúty");
		menuTables_ID6_5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_ID6_5_actionPerformed();
			}
		});
		menuTables_ID6.add(menuTables_ID6_6);
		menuTables_ID6_6.setText("Atribúty dodávateľa");
		menuTables_ID6_6.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_ID6_6_actionPerformed();
			}
		});

		menuTables.add(menuTables_IK6);

		menuTables_IK6.setText("Kontrakty");

		menuTables_IK6.add(menuTables_IK6_1);
		menuTables_IK6_1.setText("Komerčné kontrakty");
		menuTables_IK6_1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IK6_1_actionPerformed();
			}
		});
		menuTables_IK6.add(menuTables_IK6_2);
		menuTables_IK6_2.setText("Komerčné kontrakty (dodávateľ)");
		menuTables_IK6_2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IK6_2_actionPerformed();
			}
		});
		menuTables_IK6.add(menuTables_IK6_3);
		menuTables_IK6_3.setText("Servisné kontrakty");
		menuTables_IK6_3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IK6_3_actionPerformed();
			}
		});
		menuTables_IK6.add(menuTables_IK6_4);
		menuTables_IK6_4.setText("Finančné kontrakty");
		menuTables_IK6_4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IK6_4_actionPerformed();
			}
		});
		menuTables_IK6.add(menuTables_IK6_5);
		menuTables_IK6_5.setText("Tovary a ceny");
		menuTables_IK6_5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IK6_5_actionPerformed();
			}
		});

		menuTables.add(menuTables_IC6);

		menuTables_IC6.setText("Číselníky");

		menuTables_IC6.add(menuTables_IC6_1);
		menuTables_IC6_1.setText("Hodnoty");
		menuTables_IC6_1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IC6_1_actionPerformed();
			}
		});
		menuTables_IC6.add(menuTables_IC6_2);
		menuTables_IC6_2.setText("Sklady");
		menuTables_IC6_2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IC6_2_actionPerformed();
			}
		});

		menuTables.add(menuTables_IP6);

		menuTables_IP6.setText("Predajné akcie");

		menuTables_IP6.add(menuTables_IP6_1);
		menuTables_IP6_1.setText("Komerčné kontrakty");
		menuTables_IP6_1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IP6_1_actionPerformed();
			}
		});
		menuTables_IP6.add(menuTables_IP6_2);
		menuTables_IP6_2.setText("Komerčné kontrakty (dodávateľ)");
		menuTables_IP6_2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IP6_2_actionPerformed();
			}
		});
		menuTables_IP6.add(menuTables_IP6_3);
		menuTables_IP6_3.setText("Servisné kontrakty");
		menuTables_IP6_3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IP6_3_actionPerformed();
			}
		});
		menuTables_IP6.add(menuTables_IP6_4);
		menuTables_IP6_4.setText("Finančné kontrakty");
		menuTables_IP6_4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IP6_4_actionPerformed();
			}
		});
		menuTables_IP6.add(menuTables_IP6_5);
		menuTables_IP6_5.setText("Tovary a ceny");
		menuTables_IP6_5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IP6_5_actionPerformed();
			}
		});

		menuTables.add(menuTables_IR6);

		menuTables_IR6.setText("Dod.zľavy");
		menuTables_IR6.add(menuTables_IR6_1);
		menuTables_IR6_1.setText("Skupiny tovarov");
		menuTables_IR6_1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IR6_1_actionPerformed();
			}
		});
		menuTables_IR6.add(menuTables_IR6_2);
		menuTables_IR6_2.setText("Zľavy");
		menuTables_IR6_2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IR6_2_actionPerformed();
			}
		});

		menuTables.add(menuTables_IT6);

		menuTables_IT6.setText("Sortiment");
		menuTables_IT6.add(menuTables_IT6_1);
		menuTables_IT6_1.setText("Hlavička");
		menuTables_IT6_1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IT6_1_actionPerformed();
			}
		});
		menuTables_IT6.add(menuTables_IT6_2);
		menuTables_IT6_2.setText("Uzly sortimentu");
		menuTables_IT6_2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IT6_2_actionPerformed();
			}
		});
		menuTables_IT6.add(menuTables_IT6_3);
		menuTables_IT6_3.setText("Tovary sortimentu");
		menuTables_IT6_3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_IT6_3_actionPerformed();
			}
		});

		// The export-table submenu is attached here and then receives the IPA2 and EIV items.
		menuTables.add(menuTables_EXP);

		menuTables_EXP.setText("Export");

		menuTables_EXP.add(menuTables_EXP_IPA2_1);
		menuTables_EXP_IPA2_1.setText("Výhry kupujúceho");
		menuTables_EXP_IPA2_1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_EXP_IPA2_1_actionPerformed();
			}
		});
		menuTables_EXP.add(menuTables_EXP_IPA2_2);
		menuTables_EXP_IPA2_2.setText("Hodnotenie dodávateľa");
		menuTables_EXP_IPA2_2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_EXP_IPA2_2_actionPerformed();
			}
		});
		menuTables_EXP.add(menuTables_EXP_IPA2_3);
		menuTables_EXP_IPA2_3.setText("Konkurencia");
		menuTables_EXP_IPA2_3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_EXP_IPA2_3_actionPerformed();
			}
		});

		menuTables_EXP.add(menuTables_EXP_EIV);
		menuTables_EXP_EIV.setText("Elektronická informačná veta");
		menuTables_EXP_EIV.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_EXP_EIV_actionPerformed();
			}
		});

		// These IP1 and IS1 items get labels and listeners, but no add call for them appears in
		// this method.
		menuTables_EXP_IP1_1.setText("Plnenie kontraktov (nákupy)");
		menuTables_EXP_IP1_1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_EXP_IP1_1_actionPerformed();
			}
		});

		menuTables_EXP_IP1_2.setText("Plnenie kontraktov (príjem)");
		menuTables_EXP_IP1_2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_EXP_IP1_2_actionPerformed();
			}
		});

		menuTables_EXP_IS1_1.setText("Predaj");
		menuTables_EXP_IS1_1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_EXP_IS1_1_actionPerformed();
			}
		});

		menuTables_EXP_IS1_2.setText("Predaj (nákupné karty)");
		menuTables_EXP_IS1_2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_EXP_IS1_2_actionPerformed();
			}
		});

		menuTables_EXP_IS1_3.setText("Predaj (platobné karty)");
		menuTables_EXP_IS1_3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_EXP_IS1_3_actionPerformed();
			}
		});

		menuTables_EXP_IS1_4.setText("Predaj (sumár)");
		menuTables_EXP_IS1_4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTables_EXP_IS1_4_actionPerformed();
			}
		});

		// Items 1 to 3 and 4 to 6 are split by the separator added below, which only affects how
		// the menu is displayed.
		menuPrevody.setText("Prevodové tabuľky");

		menuPrevody.add(menuPrevody_1);
		menuPrevody_1.setText("Tovary");
		menuPrevody_1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuPrevody_1_actionPerformed();
			}
		});

		menuPrevody.add(menuPrevody_2);
		menuPrevody_2.setText("Dodávatelia");
		menuPrevody_2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuPrevody_2_actionPerformed();
			}
		});

		menuPrevody.add(menuPrevody_3);
		menuPrevody_3.setText("Sklady");
		menuPrevody_3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuPrevody_3_actionPerformed();
			}
		});

		menuPrevody.addSeparator();

		menuPrevody.add(menuPrevody_4);
		menuPrevody_4.setText("Nákupné ceny");
		menuPrevody_4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuPrevody_4_actionPerformed();
			}
		});

		menuPrevody.add(menuPrevody_5);
		menuPrevody_5.setText("Akciové ceny");
		menuPrevody_5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuPrevody_5_actionPerformed();
			}
		});

		menuPrevody.add(menuPrevody_6);
		menuPrevody_6.setText("Krajiny pôvodu");
		menuPrevody_6.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuPrevody_6_actionPerformed();
			}
		});

		// Both import items ask for confirmation in their handlers before anything runs.
		menuImports.setText("Import");

		menuImports.add(menuImports_2);
		menuImports_2.setText("Import dát z centrály");
		menuImports_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuImports_2_actionPerformed();
			}
		});

		menuImports.add(menuImports_4);
		menuImports_4.setText("Import EIV tabuľky zo súboru");
		menuImports_4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuImports_4_actionPerformed();
			}
		});

		// menuExports_1 holds the Transfer windows; menuExports_2 holds the ExportPanel-based
		// exports, including the three that can also run automatically.
		menuExports.setText("Export");

		menuExports.add(menuExports_1);
		menuExports_1.setText("Export dát do Tangramu");

		menuExports_1_1.setText("Kompletné údaje");
		menuExports_1_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuExports_1_1_actionPerformed();
			}
		});
		menuExports_1.add(menuExports_1_2);
		menuExports_1_2.setText("Tovary");
		menuExports_1_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuExports_1_2_actionPerformed();
			}
		});
		menuExports_1.add(menuExports_1_3);
		menuExports_1_3.setText("Nákupné ceny tovarov");
		menuExports_1_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuExports_1_3_actionPerformed();
			}
		});
		menuExports_1.add(menuExports_1_4);
		menuExports_1_4.setText("Predajné ceny tovarov");
		menuExports_1_4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuExports_1_4_actionPerformed();
			}
		});
		menuExports_1.add(menuExports_1_5);
		menuExports_1_5.setText("Dodávatelia");
		menuExports_1_5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuExports_1_5_actionPerformed();
			}
		});
		menuExports_1.add(menuExports_1_6);
		menuExports_1_6.setText("Kontakty");
		menuExports_1_6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuExports_1_6_actionPerformed();
			}
		});

		// The labels name the export kinds whose ExportAbstract constants the handlers pass to
		// ExportPanel. Items 4, 5 and 7 are the ones doAutoExport can trigger.
		menuExports.add(menuExports_2);
		menuExports_2.setText("Export dát na centrálu");
		menuExports_2.add(menuExports_2_1);
		menuExports_2_1.setText("Lokálne kontrakty - nové (IK1)");
		menuExports_2_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuExports_2_1_actionPerformed();
			}
		});
		menuExports_2.add(menuExports_2_2);
		menuExports_2_2.setText("Lokálne kontrakty - všetky (IK1)");
		menuExports_2_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuExports_2_2_actionPerformed();
			}
		});
		menuExports_2.add(menuExports_2_3);
		menuExports_2_3.setText("Vyhodnotenie predajnej akcie (IPA2)");
		menuExports_2_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuExports_2_3_actionPerformed();
			}
		});
		menuExports_2.add(menuExports_2_4);
		menuExports_2_4.setText("Predaj za obdobie (IS1)");
		menuExports_2_4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuExports_2_4_actionPerformed();
			}
		});
		menuExports_2.add(menuExports_2_5);
		menuExports_2_5.setText("Príjmy a nákupné objednávky (IP1)");
		menuExports_2_5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuExports_2_5_actionPerformed();
			}
		});
		menuExports_2.add(menuExports_2_6);
		menuExports_2_6.setText("Elektronická informačná veta (EIV1)");
		menuExports_2_6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuExports_2_6_actionPerformed();
			}
		});
		menuExports_2.add(menuExports_2_7);
		menuExports_2_7.setText("Stav zásob (IZ1)");
		menuExports_2_7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuExports_2_7_actionPerformed();
			}
		});
		menuExports.add(menuExports_2);

		// Items 1 to 3 run scripts after a confirmation question. Item 4 opens a separate wizard
		// window, and item 5 opens a table window like the Tables menu does.
		menuFunctions.setText("Funkcie");
		menuFunctions_1.setText("Skript - dohodnuté nákupné ceny");
		menuFunctions_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuFunctions_1_actionPerformed();
			}
		});
		menuFunctions_2.setText("Skript - výpočet predajných cien");
		menuFunctions_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuFunctions_2_actionPerformed();
			}
		});
		menuFunctions_3.setText("Skript - read DBF");
		menuFunctions_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuFunctions_3_actionPerformed();
			}
		});
		menuFunctions.add(menuFunctions_4);
		menuFunctions_4.setText("Auriga Wizard");
		menuFunctions_4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuFunctions_4_actionPerformed();
			}
		});
		menuFunctions.add(menuFunctions_5);
		menuFunctions_5.setText("Prepočet cien k 01.04.2015");
		menuFunctions_5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuFunctions_5_actionPerformed();
			}
		});

		// Final assembly. The order of these add calls fixes the left-to-right order of the menus
		// on the bar and the order of entries in the system menu.
		menuSystem.add(menuConfig);
		menuSystem.add(menuLogout);
		menuSystem.addSeparator();
		menuSystem.add(menuExit);
		menuBar.add(menuSystem);
		menuBar.add(menuTables);
		menuBar.add(menuPrevody);
		menuBar.add(menuImports);
		menuBar.add(menuExports);
		menuBar.add(menuFunctions);
		menuHelp.add(menuHelpManual);
		// menuWindows is not declared in this class, so it comes from the MDI base class. It is
		// placed just before the help menu.
		menuBar.add(menuWindows);
		menuBar.add(menuHelp);

		// Turns on the exit confirmation that getShowExitAsk applies only while a connection is
		// open. Also turns on the base class's toolbar.
		setShowExitAsk(true);
		setShowToolbar(true);
	}

	/**
	 * Delegates to the inherited exit(), the same call login makes when the login dialog is not
	 * accepted.
	 */
	private void menuExit_actionPerformed() {
		exit();
	}

	/**
	 * The log file in xConfig is closed only after the base close succeeds. If the base class
	 * refuses to close, for example because the user declines, the log stays open and false is
	 * returned.
	 */
	@Override
	public boolean close() {
		if (super.close()) {
			xConfig.logFile.close();
			return true;
		}
		return false;
	}

	/**
	 * Child windows are closed before the connection, because they were opened against it. The
	 * connection is then closed and set to null. That null makes login skip its own close call and
	 * makes getShowExitAsk skip the question if the user cancels the new login.
	 */
	private void menuLogout_actionPerformed() {
		closeAllChildren();
		if (xConfig.conn != null)
			xConfig.conn.close();
		xConfig.conn = null;
		login();
	}

	/**
	 * Closes any open connection before the base class releases the frame. The null check covers a
	 * frame disposed before any successful login.
	 */
	@Override
	public void dispose() {
		if (xConfig.conn != null)
			xConfig.conn.close();
		super.dispose();
	}

	/**
	 * Opens the program settings panel on the same group loadParams applies at login. The modal
	 * result is not checked here, so any saving or applying has to happen inside the panel.
	 */
	private void menuConfigProgram_actionPerformed() {
		TngDlg.runModal(new PanelProgramConfig(xConfig.params.getSubParams(PARAMS_PROGRAM)));
	}

	/**
	 * Same pattern as the program settings, for the PARAMS_EXPORT_TNG group.
	 */
	private void menuConfigExportTng_actionPerformed() {
		TngDlg.runModal(new PanelExportTngConfig(xConfig.params.getSubParams(PARAMS_EXPORT_TNG)));
	}

	/**
	 * Same pattern again, for the PARAMS_SMTP group.
	 */
	private void menuConfigSmtp_actionPerformed() {
		TngDlg.runModal(new PanelProgramConfigSmtp(xConfig.params.getSubParams(PARAMS_SMTP)));
	}

	/**
	 * Pattern shared by every table handler below. If setActiveChild returns true for the key, the
	 * handler returns at once and no second window is built. Otherwise it creates the window and
	 * its table, binds the table with setSqlTable, and registers the window with addChild.
	 */
	private void menuTables_IA6_1_actionPerformed() {
		if (setActiveChild("IA6_ZAKLDATA"))
			return;
		Window_IA6_ZAKLDATA window = new Window_IA6_ZAKLDATA();
		Table_IA6_ZAKLDATA table = new Table_IA6_ZAKLDATA();
		// The table is bound before addChild, so the window already has its table when it becomes
		// a child of the frame.
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * Same open-or-activate pattern, under the key "IA6_LOGVPRED".
	 */
	private void menuTables_IA6_2_actionPerformed() {
		if (setActiveChild("IA6_LOGVPRED"))
			return;
		Window_IA6_LOGVPRED window = new Window_IA6_LOGVPRED();
		Table_IA6_LOGVPRED table = new Table_IA6_LOGVPRED();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * Same pattern, under the key "IA6_ATRIBUT_TOV".
	 */
	private void menuTables_IA6_3_actionPerformed() {
		if (setActiveChild("IA6_ATRIBUT_TOV"))
			return;
		Window_IA6_ATRIBUT_TOV window = new Window_IA6_ATRIBUT_TOV();
		Table_IA6_ATRIBUT_TOV table = new Table_IA6_ATRIBUT_TOV();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * Same pattern, under the key "IA6_ATRIBUT".
	 */
	private void menuTables_IA6_4_actionPerformed() {
		if (setActiveChild("IA6_ATRIBUT"))
			return;
		Window_IA6_ATRIBUT window = new Window_IA6_ATRIBUT();
		Table_IA6_ATRIBUT table = new Table_IA6_ATRIBUT();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * Opens or activates the window under "ID6_HLAVDATA", the first of six handlers with the same
	 * shape.
	 */
	private void menuTables_ID6_1_actionPerformed() {
		if (setActiveChild("ID6_HLAVDATA"))
			return;
		Window_ID6_HLAVDATA window = new Window_ID6_HLAVDATA();
		Table_ID6_HLAVDATA table = new Table_ID6_HLAVDATA();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * Same pattern, under the key "ID6_ADRESA".
	 */
	private void menuTables_ID6_2_actionPerformed() {
		if (setActiveChild("ID6_ADRESA"))
			return;
		Window_ID6_ADRESA window = new Window_ID6_ADRESA();
		Table_ID6_ADRESA table = new Table_ID6_ADRESA();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_ID6_3_actionPerformed() {
		if (setActiveChild("ID6_KONTAKT"))
			return;
		Window_ID6_KONTAKT window = new Window_ID6_KONTAKT();
		Table_ID6_KONTAKT table = new Table_ID6_KONTAKT();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_ID6_4_actionPerformed() {
		if (setActiveChild("ID6_POBOCKA"))
			return;
		Window_ID6_POBOCKA window = new Window_ID6_POBOCKA();
		Table_ID6_POBOCKA table = new Table_ID6_POBOCKA();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_ID6_5_actionPerformed() {
		if (setActiveChild("ID6_ATRIBUT"))
			return;
		Window_ID6_ATRIBUT window = new Window_ID6_ATRIBUT();
		Table_ID6_ATRIBUT table = new Table_ID6_ATRIBUT();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_ID6_6_actionPerformed() {
		if (setActiveChild("ID6_ATRIBUT_DOD"))
			return;
		Window_ID6_ATRIBUT_DOD window = new Window_ID6_ATRIBUT_DOD();
		Table_ID6_ATRIBUT_DOD table = new Table_ID6_ATRIBUT_DOD();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * The IK6 handlers keep the same shape. Only the key and the window and table classes change.
	 */
	private void menuTables_IK6_1_actionPerformed() {
		if (setActiveChild("IK6_KOMKHLAV"))
			return;
		Window_IK6_KOMKHLAV window = new Window_IK6_KOMKHLAV();
		Table_IK6_KOMKHLAV table = new Table_IK6_KOMKHLAV();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_IK6_2_actionPerformed() {
		if (setActiveChild("IK6_KOMKDOD"))
			return;
		Window_IK6_KOMKDOD window = new Window_IK6_KOMKDOD();
		Table_IK6_KOMKDOD table = new Table_IK6_KOMKDOD();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_IK6_3_actionPerformed() {
		if (setActiveChild("IK6_SRVK"))
			return;
		Window_IK6_SRVK window = new Window_IK6_SRVK();
		Table_IK6_SRVK table = new Table_IK6_SRVK();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_IK6_4_actionPerformed() {
		if (setActiveChild("IK6_FINK"))
			return;
		Window_IK6_FINK window = new Window_IK6_FINK();
		Table_IK6_FINK table = new Table_IK6_FINK();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_IK6_5_actionPerformed() {
		if (setActiveChild("IK6_CENYNOBJ"))
			return;
		Window_IK6_CENYNOBJ window = new Window_IK6_CENYNOBJ();
		Table_IK6_CENYNOBJ table = new Table_IK6_CENYNOBJ();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_IC6_1_actionPerformed() {
		if (setActiveChild("IC6_HODNOTA"))
			return;
		Window_IC6_HODNOTA window = new Window_IC6_HODNOTA();
		Table_IC6_HODNOTA table = new Table_IC6_HODNOTA();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_IC6_2_actionPerformed() {
		if (setActiveChild("IC6_SITE"))
			return;
		Window_IC6_SITE window = new Window_IC6_SITE();
		Table_IC6_SITE table = new Table_IC6_SITE();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * The IP6 handlers mirror the IK6 ones item for item, but they use the IP6 keys and classes,
	 * so both sets of windows can be open at once.
	 */
	private void menuTables_IP6_1_actionPerformed() {
		if (setActiveChild("IP6_KOMKHLAV"))
			return;
		Window_IP6_KOMKHLAV window = new Window_IP6_KOMKHLAV();
		Table_IP6_KOMKHLAV table = new Table_IP6_KOMKHLAV();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_IP6_2_actionPerformed() {
		if (setActiveChild("IP6_KOMKDOD"))
			return;
		Window_IP6_KOMKDOD window = new Window_IP6_KOMKDOD();
		Table_IP6_KOMKDOD table = new Table_IP6_KOMKDOD();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_IP6_3_actionPerformed() {
		if (setActiveChild("IP6_SRVK"))
			return;
		Window_IP6_SRVK window = new Window_IP6_SRVK();
		Table_IP6_SRVK table = new Table_IP6_SRVK();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_IP6_4_actionPerformed() {
		if (setActiveChild("IP6_FINK"))
			return;
		Window_IP6_FINK window = new Window_IP6_FINK();
		Table_IP6_FINK table = new Table_IP6_FINK();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_IP6_5_actionPerformed() {
		if (setActiveChild("IP6_CENYNOBJ"))
			return;
		Window_IP6_CENYNOBJ window = new Window_IP6_CENYNOBJ();
		Table_IP6_CENYNOBJ table = new Table_IP6_CENYNOBJ();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * Same open-or-activate pattern for the two IR6 windows.
	 */
	private void menuTables_IR6_1_actionPerformed() {
		if (setActiveChild("IR6_SKTOV"))
			return;
		Window_IR6_SKTOV window = new Window_IR6_SKTOV();
		Table_IR6_SKTOV table = new Table_IR6_SKTOV();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_IR6_2_actionPerformed() {
		if (setActiveChild("IR6_ZLAVA"))
			return;
		Window_IR6_ZLAVA window = new Window_IR6_ZLAVA();
		Table_IR6_ZLAVA table = new Table_IR6_ZLAVA();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * Same pattern for the three IT6 windows.
	 */
	private void menuTables_IT6_1_actionPerformed() {
		if (setActiveChild("IT6_HLAVSORT"))
			return;
		Window_IT6_HLAVSORT window = new Window_IT6_HLAVSORT();
		Table_IT6_HLAVSORT table = new Table_IT6_HLAVSORT();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_IT6_2_actionPerformed() {
		if (setActiveChild("IT6_UZLYSORT"))
			return;
		Window_IT6_UZLYSORT window = new Window_IT6_UZLYSORT();
		Table_IT6_UZLYSORT table = new Table_IT6_UZLYSORT();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_IT6_3_actionPerformed() {
		if (setActiveChild("IT6_POLOZKY"))
			return;
		Window_IT6_POLOZKY window = new Window_IT6_POLOZKY();
		Table_IT6_POLOZKY table = new Table_IT6_POLOZKY();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * Export-table windows use the same pattern, with keys prefixed "EXP_".
	 */
	private void menuTables_EXP_IPA2_1_actionPerformed() {
		if (setActiveChild("EXP_IPA2_VYHRA"))
			return;
		Window_EXP_IPA2_VYHRA window = new Window_EXP_IPA2_VYHRA();
		Table_EXP_IPA2_VYHRA table = new Table_EXP_IPA2_VYHRA();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_EXP_IPA2_2_actionPerformed() {
		if (setActiveChild("EXP_IPA2_DODAVATEL"))
			return;
		Window_EXP_IPA2_DODAVATEL window = new Window_EXP_IPA2_DODAVATEL();
		Table_EXP_IPA2_DODAVATEL table = new Table_EXP_IPA2_DODAVATEL();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_EXP_IPA2_3_actionPerformed() {
		if (setActiveChild("EXP_IPA2_KONKURENT"))
			return;
		Window_EXP_IPA2_KONKURENT window = new Window_EXP_IPA2_KONKURENT();
		Table_EXP_IPA2_KONKURENT table = new Table_EXP_IPA2_KONKURENT();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_EXP_EIV_actionPerformed() {
		if (setActiveChild("EXP_EIV"))
			return;
		Window_EXP_EIV window = new Window_EXP_EIV();
		Table_EXP_EIV table = new Table_EXP_EIV();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * Handlers for the IP1 and IS1 export tables. Each keeps the open-or-activate shape with its
	 * own "EXP_" key.
	 */
	private void menuTables_EXP_IP1_1_actionPerformed() {
		if (setActiveChild("EXP_IP1_OBJEDNAVKA"))
			return;
		Window_EXP_IP1_OBJEDNAVKA window = new Window_EXP_IP1_OBJEDNAVKA();
		Table_EXP_IP1_OBJEDNAVKA table = new Table_EXP_IP1_OBJEDNAVKA();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_EXP_IP1_2_actionPerformed() {
		if (setActiveChild("EXP_IP1_PRIJEM"))
			return;
		Window_EXP_IP1_PRIJEM window = new Window_EXP_IP1_PRIJEM();
		Table_EXP_IP1_PRIJEM table = new Table_EXP_IP1_PRIJEM();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_EXP_IS1_1_actionPerformed() {
		if (setActiveChild("EXP_IS1_PREDAJ"))
			return;
		Window_EXP_IS1_PREDAJ window = new Window_EXP_IS1_PREDAJ();
		Table_EXP_IS1_PREDAJ table = new Table_EXP_IS1_PREDAJ();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_EXP_IS1_2_actionPerformed() {
		if (setActiveChild("EXP_IS1_PREDAJ_NK"))
			return;
		Window_EXP_IS1_PREDAJ_NK window = new Window_EXP_IS1_PREDAJ_NK();
		Table_EXP_IS1_PREDAJ_NK table = new Table_EXP_IS1_PREDAJ_NK();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_EXP_IS1_3_actionPerformed() {
		if (setActiveChild("EXP_IS1_PREDAJ_PK"))
			return;
		Window_EXP_IS1_PREDAJ_PK window = new Window_EXP_IS1_PREDAJ_PK();
		Table_EXP_IS1_PREDAJ_PK table = new Table_EXP_IS1_PREDAJ_PK();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuTables_EXP_IS1_4_actionPerformed() {
		if (setActiveChild("EXP_IS1_PREDAJ_SUM"))
			return;
		Window_EXP_IS1_PREDAJ_SUM window = new Window_EXP_IS1_PREDAJ_SUM();
		Table_EXP_IS1_PREDAJ_SUM table = new Table_EXP_IS1_PREDAJ_SUM();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * Prevod windows use the same pattern, with keys prefixed "Prevod_".
	 */
	private void menuPrevody_1_actionPerformed() {
		if (setActiveChild("Prevod_Tovary"))
			return;
		Window_Prevod_Tovary window = new Window_Prevod_Tovary();
		Table_Prevod_Tovary table = new Table_Prevod_Tovary();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuPrevody_2_actionPerformed() {
		if (setActiveChild("Prevod_Dodavatelia"))
			return;
		Window_Prevod_Dodavatelia window = new Window_Prevod_Dodavatelia();
		Table_Prevod_Dodavatelia table = new Table_Prevod_Dodavatelia();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuPrevody_3_actionPerformed() {
		if (setActiveChild("Prevod_Sklady"))
			return;
		Window_Prevod_Sklady window = new Window_Prevod_Sklady();
		Table_Prevod_Sklady table = new Table_Prevod_Sklady();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuPrevody_4_actionPerformed() {
		if (setActiveChild("Prevod_Nakupne_Ceny"))
			return;
		Window_Prevod_Nakupne_Ceny window = new Window_Prevod_Nakupne_Ceny();
		Table_Prevod_Nakupne_Ceny table = new Table_Prevod_Nakupne_Ceny();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * The key here is "Prevod_Akciove_Ceny", while the window and table classes are the
	 * Predajne_Ceny ones. setActiveChild is queried with the key exactly as written.
	 */
	private void menuPrevody_5_actionPerformed() {
		if (setActiveChild("Prevod_Akciove_Ceny"))
			return;
		Window_Prevod_Predajne_Ceny window = new Window_Prevod_Predajne_Ceny();
		Table_Prevod_Predajne_Ceny table = new Table_Prevod_Predajne_Ceny();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuPrevody_6_actionPerformed() {
		if (setActiveChild("Prevod_Krajiny_Povodu"))
			return;
		Window_Prevod_Krajiny_Povodu window = new Window_Prevod_Krajiny_Povodu();
		Table_Prevod_Krajiny_Povodu table = new Table_Prevod_Krajiny_Povodu();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * Unlike the table handlers, this one neither checks for an open instance nor uses addChild.
	 * Every call creates a new Wizard window, centres it on screen and shows it on its own.
	 */
	private void menuFunctions_4_actionPerformed() {
		Wizard w = new Wizard();
		TngUtilities.windowCenter(w);
		w.setVisible(true);
	}

	/**
	 * Opens or activates the Netto window under the key "Function_Netto". The table-window pattern
	 * is reused here even though the item sits in the functions menu.
	 */
	private void menuFunctions_5_actionPerformed() {
		if (setActiveChild("Function_Netto"))
			return;
		Window_Function_Netto window = new Window_Function_Netto();
		Table_Function_Netto table = new Table_Function_Netto();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * The import runs only when the user answers yes. Unlike doAutoImport, it does not set silent
	 * mode and does not touch autoCounter.
	 */
	private void menuImports_2_actionPerformed() {
		if (TngUtilities.msgAsk("Naozaj si želáte importovať dáta z CJS?")) {
			new Import_CJS().execute();
		}
	}

	/**
	 * Runs the complete export after a yes answer. A fresh Export_All instance is created for each
	 * run.
	 */
	private void menuExports_1_1_actionPerformed() {
		if (TngUtilities.msgAsk("Naozaj si želáte vyexportovať kompletné údaje do Tangramu?")) {
			new Export_All().execute();
		}
	}

	/**
	 * Transfer windows use the open-or-activate pattern, with keys prefixed "Transfer_".
	 */
	private void menuExports_1_2_actionPerformed() {
		if (setActiveChild("Transfer_Tovary"))
			return;
		Window_Transfer_Tovary window = new Window_Transfer_Tovary();
		Table_Transfer_Tovary table = new Table_Transfer_Tovary();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuExports_1_3_actionPerformed() {
		if (setActiveChild("Transfer_Nakupne_Ceny"))
			return;
		Window_Transfer_Nakupne_Ceny window = new Window_Transfer_Nakupne_Ceny();
		Table_Transfer_Nakupne_Ceny table = new Table_Transfer_Nakupne_Ceny();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuExports_1_4_actionPerformed() {
		if (setActiveChild("Transfer_Predajne_Ceny"))
			return;
		Window_Transfer_Predajne_Ceny window = new Window_Transfer_Predajne_Ceny();
		Table_Transfer_Predajne_Ceny table = new Table_Transfer_Predajne_Ceny();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuExports_1_5_actionPerformed() {
		if (setActiveChild("Transfer_Dodavatelia"))
			return;
		Window_Transfer_Dodavatelia window = new Window_Transfer_Dodavatelia();
		Table_Transfer_Dodavatelia table = new Table_Transfer_Dodavatelia();
		window.setSqlTable(table);
		addChild(window);
	}

	private void menuExports_1_6_actionPerformed() {
		if (setActiveChild("Transfer_Kontakty"))
			return;
		Window_Transfer_Kontakty window = new Window_Transfer_Kontakty();
		Table_Transfer_Kontakty table = new Table_Transfer_Kontakty();
		window.setSqlTable(table);
		addChild(window);
	}

	/**
	 * Pattern shared by all export handlers. An ExportPanel is set to one export kind through an
	 * ExportAbstract constant and shown modally. Only an accepted dialog writes the export and
	 * then calls setSiteAndSequence.
	 */
	private void menuExports_2_1_actionPerformed() {
		ExportPanel exp = new ExportPanel();
		exp.setData(ExportAbstract.IK1_NEW);
		if (TngDlg.runModal(exp)) {
			// write() runs before setSiteAndSequence. If write throws, the second call is skipped
			// for that run.
			exp.getExport().write();
			exp.setSiteAndSequence();
		}
	}

	/**
	 * Same flow as the handler above, with the kind IK1_FULL instead of IK1_NEW.
	 */
	private void menuExports_2_2_actionPerformed() {
		ExportPanel exp = new ExportPanel();
		exp.setData(ExportAbstract.IK1_FULL);
		if (TngDlg.runModal(exp)) {
			exp.getExport().write();
			exp.setSiteAndSequence();
		}
	}

	/**
	 * Same flow, for the IPA2 kind.
	 */
	private void menuExports_2_3_actionPerformed() {
		ExportPanel exp = new ExportPanel();
		exp.setData(ExportAbstract.IPA2);
		if (TngDlg.runModal(exp)) {
			exp.getExport().write();
			exp.setSiteAndSequence();
		}
	}

	/**
	 * The IS1 export is one of three that doAutoExport also calls. The auto flag goes to
	 * setSilent, so after a start with EXPORT_IS1=1 it is true for both the automatic run and
	 * later menu runs. In a normal start it is false.
	 */
	private void menuExports_2_4_actionPerformed() {
		ExportPanel exp = new ExportPanel();
		exp.setData(ExportAbstract.IS1);
		exp.setSilent(xConfig.autoExportIs1);
		if (TngDlg.runModal(exp)) {
			exp.getExport().write();
			exp.setSiteAndSequence();
		}
	}

	/**
	 * Same as the IS1 handler, with silent mode taken from the EXPORT_IP1 flag.
	 */
	private void menuExports_2_5_actionPerformed() {
		ExportPanel exp = new ExportPanel();
		exp.setData(ExportAbstract.IP1);
		exp.setSilent(xConfig.autoExportIp1);
		if (TngDlg.runModal(exp)) {
			exp.getExport().write();
			exp.setSiteAndSequence();
		}
	}

	/**
	 * The EIV export has no auto flag, so it gets no setSilent call.
	 */
	private void menuExports_2_6_actionPerformed() {
		ExportPanel exp = new ExportPanel();
		exp.setData(ExportAbstract.EIV);
		if (TngDlg.runModal(exp)) {
			exp.getExport().write();
			exp.setSiteAndSequence();
		}
	}

	/**
	 * Same as the IS1 handler, with silent mode taken from the EXPORT_IZ1 flag.
	 */
	private void menuExports_2_7_actionPerformed() {
		ExportPanel exp = new ExportPanel();
		exp.setData(ExportAbstract.IZ1);
		exp.setSilent(xConfig.autoExportIz1);
		if (TngDlg.runModal(exp)) {
			exp.getExport().write();
			exp.setSiteAndSequence();
		}
	}

	/**
	 * The confirmation text warns that current data will be deleted. Import_EIV runs only after a
	 * yes answer.
	 */
	private void menuImports_4_actionPerformed() {
		if (TngUtilities.msgAsk("Naozaj si želáte načítať definíciu tabuľky pre EIV?\n(aktuálne údaje budú vymazané)")) {
			new Import_EIV().execute();
		}
	}

	/**
	 * Shows the about panel in a dialog created with TngDlg.TYPE_CANCEL. The return value is not
	 * used.
	 */
	private void menuHelpManual_actionPerformed() {
		TngDlg.runModal(new PanelAbout(), TngDlg.TYPE_CANCEL);
	}

	/**
	 * Each script handler asks a yes/no question and runs a new function instance only on yes.
	 */
	private void menuFunctions_1_actionPerformed() {
		if (TngUtilities.msgAsk("Naozaj si želáte naimportovať dohodnuté nákupné ceny z tabuľky stavu zásob?")) {
			new Function_Dohodnute_NC().execute();
		}
	}

	/**
	 * Same confirm-then-execute flow, for Function_Create_PC.
	 */
	private void menuFunctions_2_actionPerformed() {
		if (TngUtilities.msgAsk("Naozaj si želáte vytvoriť predajné ceny tovarov z nákupných cien?")) {
			new Function_Create_PC().execute();
		}
	}

	/**
	 * Same confirm-then-execute flow, for Function_Read_DBF.
	 */
	private void menuFunctions_3_actionPerformed() {
		if (TngUtilities.msgAsk("Naozaj si želáte porovnať doh. nákupné ceny s DBF súborom?")) {
			new Function_Read_DBF().execute();
		}
	}

	/**
	 * Static reference to the one frame main creates, set after construction. It is null until the
	 * constructor returns.
	 */
	public static Auriga mainMDI = null;

	/**
	 * Entry point. It sets up look and feel, the static application data in TngUtilities and the
	 * xConfig defaults, reads the auto flags from the arguments, then creates and shows the frame.
	 * Showing the frame starts the login.
	 */
	public static void main(String[] args) {
		try {
			// Called before any Swing component is created, so every component built afterwards
			// uses the initialised look.
			TngLookAndFeel.initLook(null);

			// These static values must be set before new Auriga(), because jbInit reads
			// TngUtilities.applicationIcon while the frame is built.
			TngUtilities.applicationTitle = AppInfo.getInstance().getAppName();
			TngUtilities.applicationFull = AppInfo.getInstance().getAppInfo();
			TngUtilities.applicationIcon = Icons.getIcon("tangram").getImage();
			// Stored so that getArgumentInteger below can look up the named flags in these
			// arguments.
			TngUtilities.applicationArgs = args;
			// Default configuration comes first, so the flag assignments below overwrite its
			// values rather than being overwritten by it.
			xConfig.createDefault();

			// Each flag is on only when its argument is exactly 1. A missing argument falls back
			// to 0, so a plain start with no arguments runs interactively.
			xConfig.autoImport = TngUtilities.getArgumentInteger("AUTOSYNCHRO", 0) == 1;
			xConfig.autoExportIs1 = TngUtilities.getArgumentInteger("EXPORT_IS1", 0) == 1;
			xConfig.autoExportIp1 = TngUtilities.getArgumentInteger("EXPORT_IP1", 0) == 1;
			xConfig.autoExportIz1 = TngUtilities.getArgumentInteger("EXPORT_IZ1", 0) == 1;
			// Combined flag checked in login and doAuto. It is true when at least one of the three
			// exports was requested.
			xConfig.autoExport = xConfig.autoExportIs1 || xConfig.autoExportIp1 || xConfig.autoExportIz1;

			// The constructor only builds the UI. The database is first touched when setVisible
			// below fires componentShown.
			mainMDI = new Auriga();
			TngUtilities.mainWindow = mainMDI;
			// Shows the frame, which fires the listener from jbInit and opens the login dialog.
			mainMDI.setVisible(true);

		} catch (Throwable e) {
			// Any failure during start-up is shown as a system error message, and the process then
			// ends with exit code 0.
			TngUtilities.msgErrorSys(e);
			System.exit(0);
		}
	}

}
