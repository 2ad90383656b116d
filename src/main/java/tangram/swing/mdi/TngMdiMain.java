package tangram.swing.mdi;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import tangram.library.TngUtilities;
import tangram.swing.TngLookAndFeel;
import tangram.swing.panel.TngDlg;
import tangram.swing.panel.TngPanelWindowsSetting;

/**
 * TngMdiMain je hlavn? okno MDI aplik?cie.
 */
public class TngMdiMain extends JFrame {
	// poly
	private JDesktopPane desktop = new JDesktopPane();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JMenuBar menuMdi = new JMenuBar();
	public JMenu menuWindows = new JMenu();
	private JMenuItem menuWindowsCloseAll = new JMenuItem();
	private JCheckBoxMenuItem menuWindowsMaximized = new JCheckBoxMenuItem();
	private JCheckBoxMenuItem menuWindowsVertical = new JCheckBoxMenuItem();
	private JCheckBoxMenuItem menuWindowsHorizontal = new JCheckBoxMenuItem();
	private JCheckBoxMenuItem menuWindowsGrid = new JCheckBoxMenuItem();
	private JCheckBoxMenuItem menuWindowsCascade = new JCheckBoxMenuItem();
	private JCheckBoxMenuItem menuWindowsChaos = new JCheckBoxMenuItem();
	private JMenuItem menuWindowsClose = new JMenuItem();
	private JMenuItem menuWindowsClone = new JMenuItem();
	private JMenuItem menuWindowsOptions = new JMenuItem();
	public JPanel ToolbarPanel = new JPanel();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private TabWindow tabWindows = new TabWindow();

	// konstanty
	public static final int CHILD_CASCADE_OFFSET_X = 20;
	public static final int CHILD_CASCADE_OFFSET_Y = 28;

	// arrange mode
	public static final int ARRANGE_MODE_MAXIMIZED = 0;
	public static final int ARRANGE_MODE_HORIZONTAL = 1;
	public static final int ARRANGE_MODE_VERTICAL = 2;
	public static final int ARRANGE_MODE_GRID = 3;
	public static final int ARRANGE_MODE_CASCADE = 4;
	public static final int ARRANGE_MODE_CHAOS = 5;

	// atributy
	private int arrangeMode = -1;

	private Vector<JInternalFrame> children = new Vector<JInternalFrame>();

	/**
	 * Defaults to false, so the program exits without asking until this is switched on.
	 */
	private boolean showExitAsk;


	// kon?truktor
	public TngMdiMain() {
		try {
			jbInit();
		} catch (Throwable e) {
			TngUtilities.exceptionShow(e);
		}
	}

	// inicializ?cia komponentov
	private void jbInit() throws Exception {
		desktop.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
		desktop.addContainerListener(new ContainerAdapter() {
			public void componentRemoved(ContainerEvent e) {
				desktop_componentRemoved(e);
			}
		});
		desktop.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				desktop_componentResized(e);
			}
		});
		menuWindows.setText("Okn\u00e1");
		menuWindows.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				menuWindows_menuSelected(e);
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		menuWindowsMaximized.setText("Maximalizovan\u00e9");
		menuWindowsMaximized.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuWindowsMaximized_actionPerformed(e);
			}
		});
		menuWindowsVertical.setText("Aran\u017eova\u0165 do st\u013apcov");
		menuWindowsVertical.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuWindowsVertical_actionPerformed(e);
			}
		});
		menuWindowsHorizontal.setText("Aran\u017eova\u0165 do riadkov");
		menuWindowsHorizontal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuWindowsHorizontal_actionPerformed(e);
			}
		});
		menuWindowsGrid.setText("Aran\u017eova\u0165 do mrie\u017eky");
		menuWindowsGrid.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuWindowsGrid_actionPerformed(e);
			}
		});
		menuWindowsCloseAll.setText("Zavrie\u0165 v\u0161etky okn\u00e1");
		menuWindowsCloseAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuWindowsCloseAll_actionPerformed(e);
			}
		});
		menuWindowsCascade.setText("Aran\u017eova\u0165 do kask\u00e1dy");
		menuWindowsCascade.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuWindowsCascade_actionPerformed(e);
			}
		});
		menuWindowsChaos.setText("Nearan\u017eova\u0165");
		menuWindowsChaos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuWindowsChaos_actionPerformed(e);
			}
		});
		menuWindowsClose.setText("Zavrie\u0165 akt\u00edvne okno");
		menuWindowsClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuWindowsClose_actionPerformed(e);
			}
		});
		menuWindowsClone.setText("Klonova\u0165 akt\u00edvne okno");
		menuWindowsClone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuWindowsClone_actionPerformed(e);
			}
		});
		menuWindowsOptions.setText("Mo\u017enosti...");
		menuWindowsOptions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuWindowsOptions_actionPerformed(e);
			}
		});

		// predvolen?
		getContentPane().setLayout(borderLayout1);
		// The 800x600 size is the restore size once the frame leaves the maximized state set next.
		setSize(new Dimension(800, 600));
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		getContentPane().add(desktop, BorderLayout.CENTER);
		menuWindows.add(menuWindowsChaos);
		menuWindows.add(menuWindowsMaximized);
		menuWindows.add(menuWindowsVertical);
		menuWindows.add(menuWindowsHorizontal);
		menuWindows.add(menuWindowsGrid);
		menuWindows.add(menuWindowsCascade);
		menuWindows.addSeparator();
		menuWindows.add(menuWindowsCloseAll);
		menuWindows.add(menuWindowsClose);
		menuWindows.add(menuWindowsClone);
		menuWindows.add(menuWindowsOptions);
		menuMdi.add(menuWindows);
		// Closing goes through close(), so the frame stays open when the user declines the exit
		// question.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
		ToolbarPanel.setLayout(gridBagLayout1);
		ToolbarPanel.add(tabWindows, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(ToolbarPanel, BorderLayout.NORTH);
		// Runs after every menu item exists, because it sets their check states.
		setArrangeMode(ARRANGE_MODE_MAXIMIZED);

		tabWindows.setMaxButtonWidth(200);
	}

	// metody, ktor? s? vo?ne pouzite?n? zvonka aplik?cie

	/**
	 * canClose() vracia true, ak sa aplik?cia m??e ukon?i?. Ak je zapnut? ot?zka pri ukon?en?, vol? TngUtilities.msgAsk() pre potvrdenie.
	 * 
	 * @return
	 */
	public boolean canClose() {
		if (!getShowExitAsk()) {
			return true;
		}
		return TngUtilities.msgAsk("Naozaj si \u017eel\u00e1te ukon\u010di\u0165 program?");
	}

	/**
	 * Metoda close() ukon?? aplik?ciu, ale a? v pr?pade, ?e vr?ti z canClose true.
	 * 
	 * @return
	 */
	public boolean close() {
		if (!canClose()) {
			return false;
		}
		// Children are closed only after the user confirmed, and before the frame is disposed.
		closeAllChildren();
		dispose();
		return true;
	}

	/**
	 * Metoda exit() ukon?? aplik?ciu ak prebehla uspe?ne met?da close().
	 */
	public void exit() {
		// The JVM exits only when close() succeeded.
		if (close()) {
			System.exit(0);
		}
	}

	/**
	 * Metoda getChildren() vracia v poli v?etky child okna.
	 * 
	 * @return
	 */
	public JInternalFrame[] getChildren() {
		// Returns a copy, so callers may close frames while iterating it.
		JInternalFrame[] child = new JInternalFrame[children.size()];
		for (int i = 0; i < child.length; i++) {
			child[i] = children.get(i);
		}
		return child;
	}

	/**
	 * Metoda closeAllChildren() zatv?ra v?etky otvoren? child okna.
	 */
	public void closeAllChildren() {
		JInternalFrame[] child = getChildren();
		// Closing fires componentRemoved, which prunes the children list, so this walks a copied
		// array from the end instead of the live list.
		for (int i = child.length - 1; i >= 0; i--) {
			closeChild(child[i]);
		}
	}

	/**
	 * Metoda zatvor? konkr?tne zvolen? child.
	 * 
	 * @param child
	 */
	public void closeChild(JInternalFrame child) {
		if (child == null) {
			return;
		}
		try {
			// Closing can be vetoed by the frame; the veto is only logged and the frame stays
			// open.
			child.setClosed(true);
		} catch (Throwable e) {
			TngUtilities.exceptionLog(e);
		}
	}

	/**
	 * Metoda vr?ti zvolen? child.
	 * 
	 * @return
	 */
	public JInternalFrame getActiveChild() {
		if (desktop.getComponentCount() < 1) {
			return null;
		}
		// Container index 0 is the topmost frame in Z-order, so this is the frame last brought to
		// front; anything else on top yields null.
		Component component = desktop.getComponent(0);
		if (component instanceof JInternalFrame) {
			return (JInternalFrame) component;
		} else {
			return null;
		}
	}

	/**
	 * Metoda zvol? to child okno s nastaven?m n?zvom name.
	 * 
	 * @param name
	 * @return
	 */
	public boolean setActiveChild(String name) {
		JInternalFrame child = findChild(name);
		if (child == null) {
			return false;
		}
		return setActiveChild(child);
	}

	/**
	 * Metoda zvol? to child na vstup.
	 * 
	 * @param child
	 * @return
	 */
	public boolean setActiveChild(JInternalFrame child) {
		if (child == null) {
			return false;
		}
		try {
			// Selection can be vetoed; the failure is shown and false is returned.
			child.setSelected(true);
			revisibleChild(child);
			return true;
		} catch (Throwable e) {
			TngUtilities.exceptionShow(e);
			return false;
		}
	}

	/**
	 * Metoda revisibleChild() zaist? child okno ktor? by malo by? selektovan? na vstup tak aby bolo korektne viditelne zobrazen? v desktopPane.
	 * 
	 * @param child
	 */
	protected void revisibleChild(JInternalFrame child) {
		if (child == null) {
			return;
		}
		// A maximized frame already fills the desktop, so its bounds are left alone.
		if (child.isMaximum()) { // maximalizovan? okno netreba pres?va?
			return;
		}
		Rectangle r = child.getBounds();
		Dimension d = desktop.getSize();
		// ?irka
		if (r.width > d.width) {
			// v?et?ie ako desktop celkovo
			r.x = 0;
			// A frame wider than the desktop is pinned left and shrunk to 10 px less than the
			// desktop, so 900 on 800 becomes x=0, width 790.
			r.width = d.width - 10;
		} else if (r.x < 0) {
			// mimo lava
			r.x = 0;
		} else if (r.x + r.width > d.width) {
			// mimo prava
			r.x = d.width - r.width;
		}
		// v??ka
		if (r.height > d.height) {
			r.y = 0;
			r.height = d.height - 10;
		} else if (r.y < 0) {
			// mimo vrch
			r.y = 0;
		} else if (r.y + r.height > d.height) {
			// mimo spodok
			r.y = d.height - r.height;
		}
		// reshape
		if (!r.equals(child.getBounds())) {
			reshapeChild(child, r);
		}
	}

	/**
	 * Metoda nastav? m?d usporiadvania a to zorad? v?etky okn? podla toho.
	 * 
	 * @param mode
	 */
	public void setArrangeMode(int mode) {
		try {
			this.arrangeMode = mode;
			menuWindowsChaos.setState(mode == ARRANGE_MODE_CHAOS);
			menuWindowsMaximized.setState(mode == ARRANGE_MODE_MAXIMIZED);
			menuWindowsVertical.setState(mode == ARRANGE_MODE_VERTICAL);
			menuWindowsHorizontal.setState(mode == ARRANGE_MODE_HORIZONTAL);
			menuWindowsGrid.setState(mode == ARRANGE_MODE_GRID);
			menuWindowsCascade.setState(mode == ARRANGE_MODE_CASCADE);
			// Maximizing happens here because arrange() returns early in this mode.
			if (arrangeMode == ARRANGE_MODE_MAXIMIZED && getActiveChild() != null) {
				getActiveChild().setMaximum(true);
			}
			arrange();
		} catch (Throwable e) {
			TngUtilities.exceptionShow(e);
		}
	}

	/**
	 * Metoda vracia usporiadanie okien.
	 * 
	 * @return
	 */
	public int getArrangeMode() {
		return arrangeMode;
	}

	/**
	 * Metoda vracia child s n?zvom name.
	 * 
	 * @param name
	 * @return
	 */
	public JInternalFrame findChild(String name) {
		if (name == null) {
			return null;
		}
		for (int i = 0; i < children.size(); i++) {
			if (name.equals(children.get(i).getName())) {
				return children.get(i);
			}
		}
		return null;
	}

	/**
	 * Metoda zist? najvy??? po?et klonov dan?ho child s n?zvom name.
	 * 
	 * @param name
	 * @return
	 */
	public int getCloneMax(String name) {
		// Frames that are not TngMdiChild are ignored; 0 means no clone ids above 0 were found.
		if (name == null) {
			return 0;
		}
		int clone = 0;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof TngMdiChild) {
				TngMdiChild child = (TngMdiChild) children.get(i);
				if (name.equals(child.getName())) {
					if (child.getCloneId() > clone) {
						clone = child.getCloneId();
					}
				}
			}
		}
		return clone;
	}

	/**
	 * Metoda vr?ti sklonovan? child okno z child okna.
	 * 
	 * @param child
	 * @return
	 */
	public TngMdiChild cloneChild(JInternalFrame child) {
		if (child == null) {
			return null;
		}
		if (!(child instanceof TngMdiChild)) {
			return null;
		}
		try {
			TngMdiChild orig = (TngMdiChild) child;
			TngMdiChild clone = orig.createClone();
			if (clone == null) {
				return null;
			}
			// The new id is one more than the highest id among open frames of that name, so with
			// clones 1 and 2 open the next gets 3 and title "... [3]".
			int clones = getCloneMax(child.getName()) + 1;
			clone.setCloneId(clones);
			clone.setTitle(clone.getTitle() + " [" + clones + "]");
			addChild(clone);
			return clone;
		} catch (Throwable e) {
			TngUtilities.exceptionLog(e);
			TngUtilities.msgError("Zvolen\u00e9 okno nie je mo\u017en\u00e9 klonova\u0165.");
			return null;
		}
	}

	/**
	 * Metoda zaist? zaradenie child okna do panelu a na desktop a jeho zobrazenie.
	 * 
	 * @param child
	 */
	public void addChild(JInternalFrame child) {
		if (child == null) {
			return;
		}
		try {

			child.setMaximizable(true);
			child.setIconifiable(false);
			child.setClosable(true);
			child.setResizable(true);
			// nastavenie size a location
			Rectangle r = calcCascadeRect(getActiveChild());
			child.setLocation(r.x, r.y);
			child.setSize(r.width, r.height);
			// pridanie
			child.addInternalFrameListener(childListener);

			// The list order sets tiling order, tab order and Windows menu numbering.
			children.add(child);
			tabWindows.addOption(child.getTitle(), child);
			desktop.add(child);
			child.setVisible(true);

			// ak sme na celoobrazove, az tak maximalizuj
			if (arrangeMode == ARRANGE_MODE_MAXIMIZED) {
				child.setMaximum(true);
			}
			arrange();
		} catch (Throwable e) {
			TngUtilities.exceptionShow(e);
		}
	}

	/**
	 * Keeps the tab strip in step when a frame is activated by mouse or keyboard instead of
	 * through the tabs.
	 */
	InternalFrameAdapter childListener = new InternalFrameAdapter() {
		public void internalFrameActivated(InternalFrameEvent e) {
			tabWindows.setSelectedOption(getActiveChild());
		}
	};

	/**
	 * Metoda removedChild() zaist? odstr?nenie zatvoren?ch child okien.
	 * 
	 */
	protected void removedChild() {
		try {
			// Walks backwards so removing an entry never skips the one after it.
			for (int i = children.size() - 1; i >= 0; i--) {
				JInternalFrame child = children.get(i);
				if (child.isClosed()) {
					children.remove(child);
					tabWindows.removeOption(child);
				}
			}
			arrange();
		} catch (Throwable e) {
			TngUtilities.exceptionLog(e);
		}
	}

	// arrange

	/**
	 * Metoda arrange zoradi v?etky okn? podla m?du usporiadania.
	 * 
	 *@usage
	 *            <ul>
	 *            <li>prekreslenie</li>
	 *            <li>vlo?enie child okna</li>
	 *            <li>odstr?nenie child okna</li>
	 *            </ul>
	 */
	public void arrange() {
		try {
			// Maximized mode is not laid out here; setArrangeMode and addChild maximize the frame
			// directly.
			if (arrangeMode == ARRANGE_MODE_MAXIMIZED) {
				return;
			}
			if (arrangeMode == ARRANGE_MODE_CHAOS) {
				// ak je chaos, zru?? maximalizovanie akt?vneho child
				JInternalFrame child = getActiveChild();
				if (child != null) {
					child.setMaximum(false);
				}
			} else if (arrangeMode == ARRANGE_MODE_VERTICAL) {
				arrangeVertical();
			} else if (arrangeMode == ARRANGE_MODE_HORIZONTAL) {
				arrangeHorizontal();
			} else if (arrangeMode == ARRANGE_MODE_GRID) {
				arrangeGrid();
			} else if (arrangeMode == ARRANGE_MODE_CASCADE) {
				arrangeCascade();
			} else {
				// This also covers the initial -1 before jbInit sets a mode; the exception is only
				// logged.
				throw new Exception("Nezn\u00e1my arrange m\u00f3d: " + arrangeMode);
			}
		} catch (Throwable e) {
			TngUtilities.exceptionLog(e);
		}
	}

	/**
	 * Metoda arrangeVertical() zaist? usporiadanie v?etk?ch okien do st?pcov.
	 */
	protected void arrangeVertical() {
		if (arrangeOne()) {
			return;
		}
		Rectangle r = new Rectangle();
		r.x = 0;
		r.y = 0;
		// Integer width per column. 900 px and 4 children give 225; 10 children give 90, which
		// arrangeAdjustSize raises to 150, so the columns then run past the right edge.
		r.width = desktop.getWidth() / children.size();
		r.height = desktop.getHeight();
		arrangeAdjustSize(r);
		for (int i = 0; i < children.size(); i++) {
			reshapeChild(children.get(i), r);
			r.x += r.width;
		}
	}

	/**
	 * Metoda arrangeHorizontal() zaist? usporiadanie v?etk?ch okien do riadkov.
	 */
	protected void arrangeHorizontal() {
		if (arrangeOne()) {
			return;
		}
		Rectangle r = new Rectangle();
		r.x = 0;
		r.y = 0;
		r.width = desktop.getWidth();
		r.height = desktop.getHeight() / children.size();
		arrangeAdjustSize(r);
		for (int i = 0; i < children.size(); i++) {
			reshapeChild(children.get(i), r);
			r.y += r.height;
		}
	}

	/**
	 * Metoda arrangeGrid() nastavi usporiadanie v?etk?ch okien do mrie?ky o najmenej 1 a najviac 3 st?pcach.
	 */
	protected void arrangeGrid() {
		if (arrangeOne()) {
			return;
		}

		// po?et st?pcov
		int cols = 3;
		// 2 to 4 children use 2 columns and 5 or more use 3. Rows are rounded up, so 5 children
		// give 3x2 and 300x300 cells on a 900x600 desktop.
		if (children.size() == 1) {
			cols = 1;
		} else if (children.size() <= 4) {
			cols = 2;
		}
		// po?et riadkov
		int rows = children.size() / cols;
		if (rows * cols < children.size()) {
			// nie je delitelne, zv??ime o riadok
			rows++;
		}

		Rectangle r = new Rectangle();
		r.x = 0;
		r.y = 0;
		r.width = desktop.getWidth() / cols;
		r.height = desktop.getHeight() / rows;
		arrangeAdjustSize(r);

		int cc = 0; // st?pce
		int rr = 0; // riadky
		for (int i = 0; i < children.size(); i++) {
			reshapeChild(children.get(i), r);
			if (++cc >= cols) {
				// na zaciatok dalsieho riadku
				cc = 0;
				r.x = 0;
				r.y += r.height;
			} else {
				// dal?? st?pec
				r.x += r.width;
			}
		}
	}

	/**
	 * Metoda arrangeCascade() zaist? usporiadanie v?etk?ch okien v kask?de.
	 */
	protected void arrangeCascade() {
		JInternalFrame[] child = desktop.getAllFrames();
		JInternalFrame byChild = null;
		// Goes from the last frame to the first; each frame is offset 20,28 from the one placed
		// before it, and the first starts at 0,0.
		for (int i = child.length - 1; i >= 0; i--) {
			Rectangle r = calcCascadeRect(byChild);
			reshapeChild(child[i], r);
			byChild = child[i];
		}
	}

	/**
	 * Metoda arrangeOne() maximalizuje jedin? child okno. Vracia true, ak nie je viac ako jedno child okno.
	 * 
	 * @return
	 */
	protected boolean arrangeOne() {
		// Returns true with no children so callers never divide by zero.
		if (children.size() <= 0) {
			return true;
		}
		if (children.size() > 1) {
			return false;
		}
		try {
			children.get(0).setMaximum(true);
		} catch (Throwable e) {
			TngUtilities.exceptionLog(e);
		}
		return true;
	}

	/**
	 * Metoda reshapeChild() nastav? child a prekresl? to.
	 * 
	 * @param child
	 * @param r
	 */
	protected void reshapeChild(JInternalFrame child, Rectangle r) {
		if (child == null) {
			return;
		}
		try {
			// A maximized frame ignores the bounds it is given, so it is restored first. This also
			// means every tiling mode un-maximizes all frames.
			child.setMaximum(false);
		} catch (Throwable e) {
			TngUtilities.exceptionLog(e);
		}
		// meni sa to?
		if (r.x == child.getX() && r.y == child.getY() && r.width == child.getWidth() && r.height == child.getHeight()) {
			return;
		}
		// reshape
		child.reshape(r.x, r.y, r.width, r.height);
	}

	// zabezpe?? minim?lnu ve?kos? child okna 150x100
	protected void arrangeAdjustSize(Rectangle r) {
		if (r == null) {
			return;
		}
		// Minimum child size is 150x100, even when that pushes frames past the desktop edges.
		if (r.width < 150) {
			r.width = 150;
		}
		if (r.height < 100) {
			r.height = 100;
		}
	}

	/**
	 * Metoda calcCascadeRect() zist? odsuvy podla child okna byChild a vol? arrangeAdjustSize().
	 * 
	 * @param byChild
	 * @return
	 */
	protected Rectangle calcCascadeRect(JInternalFrame byChild) {
		Rectangle r = new Rectangle();
		// okraj vlavo hore
		r.x = 0;
		r.y = 0;
		// defaultne dve tretiny desktopu
		r.width = (desktop.getWidth() / 3) * 2;
		r.height = (desktop.getHeight() / 3) * 2;
		if (byChild == null) {
			// none cascade
			arrangeAdjustSize(r);
			return r;
		}
		// Uses normal bounds so a maximized reference frame offsets from its restored position,
		// not from the whole desktop.
		Rectangle byBounds = byChild.getNormalBounds();
		r.x = byBounds.x + TngMdiMain.CHILD_CASCADE_OFFSET_X;
		r.y = byBounds.y + TngMdiMain.CHILD_CASCADE_OFFSET_Y;
		// presah cez prav? okraj desktopu, za?iatok vlavo
		if ((r.x + r.width) > desktop.getWidth()) {
			r.x = 0;
		}
		// presah cez spodn? okraj desktopu, za?iatok hore
		if ((r.y + r.height) > desktop.getHeight()) {
			r.y = 0;
		}
		arrangeAdjustSize(r);
		return r;
	}

	/**
	 * Metoda aktualizuje menu Windows podla akt?vneho child.
	 * 
	 * @usage
	 *        <ul>
	 *        <li>spusten? menu</li>
	 *        </ul>
	 */
	protected void actualizeMenuWindows() {
		// zmeny
		JInternalFrame active = getActiveChild();
		menuWindowsClone.setEnabled((active != null));
		menuWindowsClose.setEnabled((active != null));
		menuWindowsCloseAll.setEnabled((children.size() > 0));
		// fix menu
		boolean deleted = false;
		// Only the trailing block of items named "menu_windows_" is removed. A separator is not a
		// JMenuItem, so getItem returns null there and the loop stops at it.
		for (int i = menuWindows.getItemCount() - 1; i >= 0; i--) {
			JMenuItem item = menuWindows.getItem(i);
			if ((item == null) || (item.getName() == null)) {
				break;
			}
			if (!item.getName().startsWith("menu_windows_")) {
				break;
			}
			menuWindows.remove(i);
			deleted = true;
		}
		if (deleted) {
			// odstr?ni separator
			if (menuWindows.getItemCount() > 0) {
				// Drops the separator that came before the old window list, so the rebuild below
				// never stacks separators.
				menuWindows.remove(menuWindows.getItemCount() - 1);
			}
		}
		// pridaj z children
		if (children.size() > 0) {
			menuWindows.addSeparator();
		}
		for (int i = 0; i < children.size(); i++) {
			JInternalFrame child = children.get(i);
			JMenuItem item = createMenuItemWindow(child, i, (child == active));
			item.setName("menu_windows_" + i);
			menuWindows.add(item);
		}
	}

	// windows sub-menu listener

	protected ActionListener menuWindowsActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			try {
				// The index is read from the command set in createMenuItemWindow, so it stays
				// valid only until the children list changes.
				int index = Integer.parseInt(e.getActionCommand());
				if (index < 0 && index > children.size()) {
					return;
				}
				setActiveChild(children.get(index));
			} catch (Exception ex) {
				TngUtilities.exceptionShow(ex);
				return;
			}
		}
	};

	/**
	 * Metoda vytvor? a vracia nov? menu item pre child okno s indexom pos a nastaven?m selected podla active.
	 * 
	 * @param child
	 * @param pos
	 * @param active
	 * @return
	 */
	protected JMenuItem createMenuItemWindow(JInternalFrame child, int pos, boolean active) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem();
		item.setText(Integer.toString(pos + 1) + ". " + child.getTitle());
		// The action command holds the 0-based index into children, while the text is 1-based, so
		// pos 0 gives "1. Title" with command "0".
		item.setActionCommand(Integer.toString(pos));
		item.setState(active);
		item.addActionListener(menuWindowsActionListener);
		return item;
	}

	/**
	 * Metoda dlgOptions() zobraz? options dial?g a nastav? zvolen? zmeny.
	 * 
	 * @return
	 */
	public boolean dlgOptions() {
		TngPanelWindowsSetting panel = new TngPanelWindowsSetting();
		panel.setData(getShowToolbar(), getShowExitAsk(), getLook());
		// When the dialog is cancelled nothing is applied.
		if (!TngDlg.runModal(panel)) {
			return false;
		}
		setShowToolbar(panel.getShowToolbar());
		setShowExitAsk(panel.getShowExitAsk());
		setLook(panel.getLook());
		return true;
	}

	/**
	 * Metoda nastav? ?t?l aplik?cie, vlastne vol? metodu TngLookAndFeel.setActiveLook().
	 * 
	 * @param lookName
	 */
	public void setLook(String lookName) {
		if (lookName == null) {
			return;
		}
		String active = getLook();
		// An unchanged look is not set again, so the UI tree is not rebuilt for nothing.
		if (lookName.equals(active)) {
			return;
		}
		TngLookAndFeel.setActiveLook(lookName, this);
	}

	/**
	 * Metoda vracia n?zov aktu?lneho Look aplik?cie.
	 * 
	 * @return
	 */
	public String getLook() {
		return TngLookAndFeel.getActiveLook();
	}

	public void setShowToolbar(boolean show) {
		ToolbarPanel.setVisible(show);
	}

	public boolean getShowToolbar() {
		return (ToolbarPanel.isVisible());
	}

	public void setShowExitAsk(boolean show) {
		this.showExitAsk = show;
	}

	public boolean getShowExitAsk() {
		return showExitAsk;
	}

	private void this_windowClosing(WindowEvent e) {
		close();
	}

	private void desktop_componentRemoved(ContainerEvent e) {
		removedChild();
	}

	/**
	 * Every desktop resize re-tiles the frames, so the layouts follow the window size.
	 */
	private void desktop_componentResized(ComponentEvent e) {
		arrange();
	}

	private void menuWindows_menuSelected(MenuEvent e) {
		actualizeMenuWindows();
	}

	private void menuWindowsChaos_actionPerformed(ActionEvent e) {
		setArrangeMode(ARRANGE_MODE_CHAOS);
	}

	private void menuWindowsMaximized_actionPerformed(ActionEvent e) {
		setArrangeMode(TngMdiMain.ARRANGE_MODE_MAXIMIZED);
	}

	private void menuWindowsVertical_actionPerformed(ActionEvent e) {
		setArrangeMode(TngMdiMain.ARRANGE_MODE_VERTICAL);
	}

	private void menuWindowsHorizontal_actionPerformed(ActionEvent e) {
		setArrangeMode(TngMdiMain.ARRANGE_MODE_HORIZONTAL);
	}

	private void menuWindowsGrid_actionPerformed(ActionEvent e) {
		setArrangeMode(TngMdiMain.ARRANGE_MODE_GRID);
	}

	private void menuWindowsCascade_actionPerformed(ActionEvent e) {
		setArrangeMode(TngMdiMain.ARRANGE_MODE_CASCADE);
	}

	private void menuWindowsCloseAll_actionPerformed(ActionEvent e) {
		closeAllChildren();
	}

	private void menuWindowsClose_actionPerformed(ActionEvent e) {
		closeChild(getActiveChild());
	}

	private void menuWindowsClone_actionPerformed(ActionEvent e) {
		cloneChild(getActiveChild());
	}

	private void menuWindowsOptions_actionPerformed(ActionEvent e) {
		dlgOptions();
	}

	class TabWindow extends TngOptionPanel {
		public void doSelect(String title, Object option) {
			setActiveChild((JInternalFrame) option);
		}

		/**
		 * Swaps the two frames in the children list, then rearranges because tiling follows list
		 * order.
		 */
		public void doSwap(String title, Object option, String title2, Object option2) {
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i) == option) {
					children.set(i, (JInternalFrame) option2);
				} else if (children.get(i) == option2) {
					children.set(i, (JInternalFrame) option);
				}
			}
			arrange();
		}
	}
}
