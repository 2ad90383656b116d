/*
 * Modal dialog that leads the user through step panels one at a time, with Back, Next/Finish and
 * Cancel buttons. Each step panel is added to a CardLayout under its step number as a string key,
 * and the int field type holds the current step. goBack and goForward keep type within 1..COUNT
 * and pass it to changeContent, which shows the matching card, sets the button states and copies
 * that panel's title into the dialog title. jbInit must run before any navigation, because it adds
 * the cards and shows the first step. Cancel, the window close box and Finish on the last step all
 * dispose the dialog.
 */
package app.function.wizard;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

import tangram.library.TngUtilities;
import tangram.swing.button.TngButton;
import tangram.swing.button.TngButtonCancel;
import tangram.swing.panel.TngPanel;

public class Wizard extends JDialog {
	private JPanel bottomPanel = new JPanel();
	private JPanel mainPanel = new JPanel();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private TngButton jPrevious = new TngButton();
	private TngButton jNext = new TngButton();
	private TngButtonCancel jCancel = new TngButtonCancel();
	private Wizard_Import_CJS importCjs = new Wizard_Import_CJS();
	private Wizard_Synchro_Tovary synchroTovary = new Wizard_Synchro_Tovary();
	private Wizard_Synchro_Dodavatelia synchroDodavatelia = new Wizard_Synchro_Dodavatelia();
	private Wizard_Synchro_Sklady synchroSklady = new Wizard_Synchro_Sklady();
	private Wizard_Table_Tovary tableTovary = new Wizard_Table_Tovary();
	private Wizard_Export_Tovary exportTovary = new Wizard_Export_Tovary();
	private Wizard_Export_Nakupne_Ceny exportNakupneCeny = new Wizard_Export_Nakupne_Ceny();
	private Wizard_Export_Predajne_Ceny exportPredajneCeny = new Wizard_Export_Predajne_Ceny();
	private Wizard_Export_Firmy exportFirmy = new Wizard_Export_Firmy();
	private Wizard_Export_Kontakty exportKontakty = new Wizard_Export_Kontakty();
	private CardLayout cardLayout1 = new CardLayout();
	/**
	 * Current step number, starting at 1; it is also the card key, so step 3 shows the panel added
	 * under "3".
	 */
	private int type = 1;
	/**
	 * Last step the Next button can reach; on this step Next shows the finish label and closes the
	 * dialog.
	 */
	private static final int COUNT = 5;

	public Wizard() {
		// The owner is the application's main window, and true makes the dialog modal, so
		// setVisible(true) blocks the caller until the dialog is disposed.
		super(TngUtilities.mainWindow, true);
		// Any failure while building the UI is shown to the user rather than thrown, so the
		// constructor still returns a dialog.
		try {
			jbInit();
		}
		catch (Throwable e) {
			TngUtilities.exceptionShow(e);
		}
	}

	/**
	 * Both buttons are re-enabled and Next's label is reset before the two ends are handled, so
	 * leaving step 1 or COUNT never leaves a stale disabled button or finish label. For example,
	 * type 1 disables Back, and type 5 (COUNT) keeps Back enabled and relabels Next.
	 */
	private void changeContent(int type) {
		this.type = type;
		jPrevious.setEnabled(true);
		jNext.setEnabled(true);
		jNext.setText("Ďalej ->");
		if (type == 1)
			jPrevious.setEnabled(false);
		else if (type == COUNT)
			jNext.setText("Dokončiť");
		// The card keys are the decimal strings used in jbInit, so String.valueOf(type) must match
		// one of them exactly.
		cardLayout1.show(mainPanel, String.valueOf(type));
		// the dialog title comes from the currently visible step panel
		Component[] c = mainPanel.getComponents();
		// Fallback title, used when no visible TngPanel is found.
		String title = "???";
		// CardLayout leaves only the shown card visible, so the loop finds that one; if several
		// were visible, the last one in add order would win.
		for (int i = 0; i < c.length; i++) {
			if (c[i] instanceof TngPanel && c[i].isVisible())
				title = ((TngPanel) c[i]).getTitle();
		}
		setTitle(title);
	}

	private void jbInit() throws Exception {
		// Cards are looked up by name, so each key must be unique and must match the step numbers
		// that navigation produces.
		mainPanel.setLayout(cardLayout1);
		mainPanel.add(importCjs, "1");
		mainPanel.add(synchroTovary, "2");
		mainPanel.add(synchroDodavatelia, "3");
		mainPanel.add(synchroSklady, "4");
		mainPanel.add(tableTovary, "5");
		mainPanel.add(exportTovary, "6");
		mainPanel.add(exportNakupneCeny, "7");
		mainPanel.add(exportPredajneCeny, "8");
		mainPanel.add(exportFirmy, "9");
		mainPanel.add(exportKontakty, "10");
		this.setLayout(gridBagLayout2);
		this.setSize(new Dimension(859, 291));
		this.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
			}
		});
		bottomPanel.setPreferredSize(new Dimension(10, 30));
		bottomPanel.setLayout(gridBagLayout1);
		jPrevious.setText("<- Späť");
		jPrevious.setFocusable(false);
		jPrevious.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				goBack();
			}
		});
		jNext.setText("Ďalej ->");
		jNext.setFocusable(false);
		jNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				goForward();
			}
		});
		jCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCancel_actionPerformed();
			}
		});
		bottomPanel.add(jPrevious, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));
		bottomPanel.add(jNext, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));
		bottomPanel.add(jCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 7), 0, 0));
		this.getContentPane().add(bottomPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
		this.getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 3, 6), 0, 0));
		// The title-bar close does nothing by itself; the window listener below sends it down the
		// same path as Cancel.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}

			private void this_windowClosing(WindowEvent e) {
				jCancel_actionPerformed();
			}
		});
		// The first step is shown last, after all cards and buttons exist, so its button states
		// and title can be set.
		changeContent(type);
	}

	private void jCancel_actionPerformed() {
		this.dispose();
	}

	/**
	 * Steps back one; the clamp keeps type at 1 even though Back is already disabled on step 1.
	 */
	private void goBack() {
		type--;
		if (type < 1)
			type = 1;
		changeContent(type);
	}

	private void goForward() {
		// On the last step Next acts as Finish and closes the dialog without changing type.
		if (type == COUNT) {
			this.dispose();
			return;
		}
		type++;
		// Together with the check above, this clamp keeps type from ever passing COUNT.
		if (type > COUNT)
			type = COUNT;
		changeContent(type);
	}
}
