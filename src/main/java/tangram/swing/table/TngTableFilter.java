package tangram.swing.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import tangram.library.TngUtilities;
import tangram.swing.button.TngButtonCancel;
import tangram.swing.button.TngButtonClear;
import tangram.swing.button.TngButtonOK;

/**
 * Dialog s vyberovou podmienkou pre TngTableSql. Vlastny panel filtra sa vklada cez setMiddlePanel.
 */
public class TngTableFilter extends JDialog {
	/** Hlavny panel dialogu. */
	private JPanel jPanel1 = new JPanel();

	/** Rozlozenie hlavneho panela. */
	private BorderLayout borderLayout1 = new BorderLayout();

	/** Panel s tlacidlami. */
	private JPanel jPanel4 = new JPanel();

	/** Zrus - zatvori dialog. */
	private TngButtonCancel buttonCancel = new TngButtonCancel();

	/** OK - ulozi filter a zatvori dialog. */
	private TngButtonOK buttonOK = new TngButtonOK();

	/** Clear - vymaze filter. */
	private TngButtonClear buttonClear = new TngButtonClear();

	/** Filtrovana tabulka. */
	private TngTableSql dataTable;

	/** Nastavi sa na true, ked sa ma grid po potvrdeni filtra obnovit. */
	public static boolean tableRefresh = false;

	/**
	 * Konstruktor dialogu filtra.
	 *
	 * @param initDataTable                filtrovana tabulka
	 */
	public TngTableFilter(TngTableSql initDataTable) {
		super(TngUtilities.mainWindow);
		dataTable = initDataTable;
		// The static flag is shared by every filter dialog and is reset on each construction. Only
		// OK with a passing checkAll sets it, so callers read it after the dialog closes.
		tableRefresh = false;
		try {
			jbInit();
		} catch (Throwable e) {
			TngUtilities.exceptionShow(e);
		}
		TngUtilities.setTabKeys(this);
		setResizable(false);
	}

	/** Pri zatvoreni zatvori spojenie panela filtra. */
	@Override
	public void dispose() {
		// setMiddlePanel must be called before this runs, because Cancel and OK both end here.
		mainPanel.closeConn();
		super.dispose();
	}

	/** Vytvori panel s tlacidlami. */
	private void jbInit() throws Exception {
		this.setTitle("Výberová podmienka");

		jPanel1.setLayout(borderLayout1);

		jPanel4.setPreferredSize(new Dimension(10, 35));
		// The null layout means the buttons are placed by absolute bounds that fit the 530-pixel
		// width set in setMiddlePanel. For example, Cancel spans x 430 to 520.
		jPanel4.setLayout(null);
		jPanel4.setBorder(BorderFactory.createEtchedBorder(1));

		buttonCancel.setBounds(new Rectangle(430, 5, 90, 25));
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		buttonOK.setBounds(new Rectangle(325, 5, 100, 25));
		buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (mainPanel.checkAll()) {
					// The filter is saved before the flag is set and the dialog is closed. If
					// checkAll fails, the dialog stays open and nothing is stored.
					mainPanel.saveCurrentFilter();
					tableRefresh = true;
					dispose();
				}
			}
		});

		buttonClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clear resets the stored values and the controls, but leaves the dialog open and
				// tableRefresh unchanged.
				mainPanel.resetCurrentFilter();
			}
		});

		buttonClear.setBounds(new Rectangle(25, 5, 25, 25));

		jPanel4.add(buttonOK, null);
		jPanel4.add(buttonCancel, null);
		jPanel4.add(buttonClear, null);
		jPanel1.add(jPanel4, BorderLayout.SOUTH);
		getContentPane().add(jPanel1, null);
	}

	/** Vlozeny panel filtra. */
	private TngTableFilterPanel mainPanel;

	/** Vlozi panel filtra do stredu dialogu a prisposobi velkost. */
	public void setMiddlePanel(JPanel middlePanel) {
		// The panel must be a TngTableFilterPanel, or the cast fails.
		mainPanel = (TngTableFilterPanel)middlePanel;
		jPanel1.add(middlePanel, BorderLayout.CENTER);
		// 60 pixels are added to the panel's current height, so a 200-pixel panel gives a 530 x
		// 260 dialog. The height must already be set before this call.
		setSize(new java.awt.Dimension(530, 60 + middlePanel.getHeight()));
	}

}
