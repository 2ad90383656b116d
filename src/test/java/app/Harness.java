package app;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Function;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.h2.tools.Server;

import tangram.library.TngUtilities;
import tangram.swing.panel.TngDlg;
import tangram.swing.panel.TngPanelSqlLogin;
import tangram.swing.progress.TngProgressSingle;

/**
 * Runs the program as its main does, against an H2 TCP server behind the Oracle stand-in, and
 * answers its dialogs: message boxes are recorded in {@link #messages} and confirmed, a TngDlg is
 * handed to the handler registered for a panel class it holds (the login is confirmed).
 */
public final class Harness {

	public static final String USER = "AURIGA";
	public static final String PASSWORD = "auriga";

	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/** The answer to the next questions (msgAsk); true = the first option. */
	public static volatile boolean answerYes = true;

	private static final Map<Class<?>, Function<Component, Boolean>> handlers = new LinkedHashMap<Class<?>, Function<Component, Boolean>>();
	private static Server server;
	private static int databases;
	public static String service;

	private Harness() {
	}

	/** Starts the server and the program once, logged in to a new database. */
	public static synchronized void start() throws Exception {
		if (Auriga.mainMDI != null) {
			return;
		}
		File base = Files.createTempDirectory("auriga-db").toFile();
		server = Server.createTcpServer("-tcpPort", String.valueOf(freePort()), "-ifNotExists", "-baseDir", base.getPath()).start();
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == WindowEvent.WINDOW_OPENED && ((WindowEvent) e).getWindow() instanceof JDialog) {
				JDialog d = (JDialog) ((WindowEvent) e).getWindow();
				SwingUtilities.invokeLater(() -> answer(d));
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
		on(TngPanelSqlLogin.class, p -> true);
		createDatabase();
		SwingUtilities.invokeAndWait(() -> Auriga.main(arguments()));
		waitFor(() -> xConfig.conn != null && Auriga.mainMDI.getTitle().contains("["));
	}

	/** A new empty database; the program logs out and in to it (Systém → Odhlásenie). */
	public static void freshDatabase() throws Exception {
		start();
		createDatabase();
		TngUtilities.applicationArgs = arguments();
		xConfig.conn = null;
		menu("Systém", "Odhlásenie");
		waitFor(() -> xConfig.conn != null && Auriga.mainMDI.getTitle().contains("["));
		messages.clear();
	}

	private static void createDatabase() throws Exception {
		service = "auriga" + (++databases);
		try (Connection c = DriverManager.getConnection(h2Url(), USER, PASSWORD); Statement st = c.createStatement()) {
			st.execute("CREATE SCHEMA IF NOT EXISTS TANGRAM");
			st.execute("SET SCHEMA TANGRAM");
			st.execute("RUNSCRIPT FROM '" + new File("stubs/sql/tangram.sql").getAbsolutePath() + "'");
			st.execute("CREATE SCHEMA IF NOT EXISTS AURIGA");
			st.execute("SET SCHEMA AURIGA");
			st.execute("RUNSCRIPT FROM '" + new File("sql/auriga.sql").getAbsolutePath() + "'");
		}
	}

	public static String[] arguments(String... extra) {
		List<String> args = new ArrayList<String>();
		args.add("host=127.0.0.1");
		args.add("port=" + server.getPort());
		args.add("service=" + service);
		args.add("user=" + USER);
		args.add("password=" + PASSWORD);
		args.add("schema=AURIGA");
		Collections.addAll(args, extra);
		return args.toArray(new String[0]);
	}

	public static String h2Url() {
		return "jdbc:h2:tcp://127.0.0.1:" + server.getPort() + "/" + service + ";MODE=Oracle";
	}

	/** A direct H2 connection to the current database, in schema AURIGA. */
	public static Connection db() throws Exception {
		Connection c = DriverManager.getConnection(h2Url(), USER, PASSWORD);
		c.createStatement().execute("SET SCHEMA AURIGA");
		return c;
	}

	public static void sql(String... statements) throws Exception {
		try (Connection c = db(); Statement st = c.createStatement()) {
			for (String s : statements) {
				st.execute(s);
			}
		}
	}

	/** The rows of a query, each as its column values. */
	public static List<List<Object>> rows(String query) throws Exception {
		List<List<Object>> rows = new ArrayList<List<Object>>();
		try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery(query)) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				List<Object> row = new ArrayList<Object>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.add(rs.getObject(i));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	public static Object value(String query) throws Exception {
		List<List<Object>> rows = rows(query);
		return rows.isEmpty() ? null : rows.get(0).get(0);
	}

	/**
	 * The next TngDlg holding a component of this class goes to the handler: true confirms it,
	 * false cancels it, null leaves it open. A JFileChooser's dialog goes to a handler for
	 * JFileChooser: true approves the selection the handler set, false cancels.
	 */
	public static <T extends Component> void on(Class<T> panel, Function<T, Boolean> handler) {
		synchronized (handlers) {
			handlers.put(panel, c -> handler.apply(panel.cast(c)));
		}
	}

	private static void answer(JDialog d) {
		if (d instanceof TngProgressSingle) {
			return; // a progress window stays until the program ends it
		}
		if (showingOffEdt()) {
			// a modal dialog shown from a job's thread (msgOK) enters its wait a moment after it opens;
			// hidden before that, it would wait forever: answered once it waits
			javax.swing.Timer later = new javax.swing.Timer(20, a -> answer(d));
			later.setRepeats(false);
			later.start();
			return;
		}
		synchronized (handlers) {
			if (handlers.containsKey(d.getClass())) {
				handlers.get(d.getClass()).apply(d); // a dialog of its own class (e.g. the Wizard) stays for its handler
				return;
			}
		}
		JOptionPane pane = find(d, JOptionPane.class);
		if (pane != null) {
			messages.add(String.valueOf(pane.getMessage()));
			Object[] options = pane.getOptions();
			pane.setValue(options == null ? Integer.valueOf(JOptionPane.OK_OPTION) : options[answerYes ? 0 : options.length - 1]);
			return;
		}
		if (d instanceof TngDlg || find(d, JFileChooser.class) != null) {
			synchronized (handlers) {
				for (Map.Entry<Class<?>, Function<Component, Boolean>> h : handlers.entrySet()) {
					Component c = (Component) find(d, h.getKey());
					if (c != null) {
						Boolean ok = h.getValue().apply(c);
						if (ok != null && c instanceof JFileChooser) {
							// a file chooser: its selection is approved or cancelled
							if (ok) {
								((JFileChooser) c).approveSelection();
							} else {
								((JFileChooser) c).cancelSelection();
							}
						} else if (ok != null) {
							if (ok) {
								((TngDlg) d).buttonOkAction();
							} else {
								((TngDlg) d).buttonCancelAction();
							}
						}
						return;
					}
				}
			}
		}
		messages.add("dialog: " + d.getTitle());
		if (d instanceof TngDlg) {
			((TngDlg) d).buttonCancelAction();
		} else {
			d.dispose();
		}
	}

	/** A thread other than the event thread is in Dialog.show and not yet in its modal wait. */
	private static boolean showingOffEdt() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			boolean show = false;
			boolean waiting = false;
			for (StackTraceElement e : t.getValue()) {
				show |= "java.awt.Dialog".equals(e.getClassName()) && "show".equals(e.getMethodName());
				waiting |= "java.awt.WaitDispatchSupport".equals(e.getClassName()) && "enter".equals(e.getMethodName());
			}
			if (show && !waiting && !t.getKey().getName().startsWith("AWT-EventQueue")) {
				return true;
			}
		}
		return false;
	}

	public static <T> T find(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Every component of this type under root, in depth-first order. */
	public static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	/** A private field of an object, e.g. a control of a panel. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Clicks a menu item of the main window, as a user does, without waiting for what it opens. */
	public static void menu(String... path) throws Exception {
		MenuElement e = Auriga.mainMDI.getJMenuBar();
		for (String name : path) {
			MenuElement next = null;
			for (MenuElement sub : e instanceof JMenu ? ((JMenu) e).getPopupMenu().getSubElements() : e.getSubElements()) {
				if (sub instanceof JMenuItem && name.equals(((JMenuItem) sub).getText())) {
					next = sub;
				}
			}
			if (next == null) {
				throw new AssertionError("no menu item " + name);
			}
			e = next;
		}
		final JMenuItem item = (JMenuItem) e;
		SwingUtilities.invokeLater(() -> item.doClick(0));
		idle();
	}

	/** Waits until the event queue has run what is in it. */
	public static void idle() throws Exception {
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(() -> {
			});
			Thread.sleep(50);
		}
	}

	public static <T> T onEdt(Callable<T> task) throws Exception {
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = task.call();
			} catch (Exception ex) {
				error[0] = ex;
			}
		});
		if (error[0] != null) {
			throw error[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; messages: " + messages);
			}
			Thread.sleep(100);
		}
		idle();
	}

	/**
	 * Runs the program as its start command does, in a child JVM (this JVM's class path, the
	 * add-exports flags, DISPLAY inherited) on the current database with these extra arguments,
	 * e.g. EXPORT_IS1=1; returns its exit code, or -1 when it has not ended within 120 s.
	 */
	public static int runUnattended(String... extra) throws Exception {
		List<String> cmd = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java",
				"--add-exports", "java.xml/com.sun.org.apache.xerces.internal.parsers=ALL-UNNAMED",
				"--add-exports", "java.xml/com.sun.org.apache.xml.internal.serialize=ALL-UNNAMED",
				"-cp", System.getProperty("java.class.path"), Auriga.class.getName()));
		Collections.addAll(cmd, arguments(extra));
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		if (!p.waitFor(120, java.util.concurrent.TimeUnit.SECONDS)) {
			p.destroyForcibly();
			return -1;
		}
		return p.exitValue();
	}

	public static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
