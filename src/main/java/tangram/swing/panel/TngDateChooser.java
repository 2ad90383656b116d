/*
 * Modal dialog for picking a day, with a month header, a Monday-first day grid and OK and Cancel
 * buttons. The constructor parses the start date, builds the window and registers a global
 * KeyEventDispatcher for keyboard navigation; saveAndExit and exit each remove that dispatcher
 * before disposing the dialog. year, month, currentDay and lastDay are the shared selection state:
 * the month and day navigation methods change them, and updateDateLabel and updateDayGrid redraw
 * from them. showDateChooser blocks until the dialog closes and reports whether a date was
 * confirmed, after which getDate returns it.
 */
package tangram.swing.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import tangram.library.TngUtilities;
import tangram.swing.Icons;
import tangram.swing.button.TngButtonCancel;
import tangram.swing.button.TngButtonOK;
import tangram.swing.textfield.TngLabel;

/**
 * Panel pre vyber datumu
 *
 */
public class TngDateChooser
		extends JDialog
		implements ActionListener
{

	//-- KONSTANTY

	public static final int OK_OPTION = 1;
	/**
	 * Return values of showDateChooser.
	 */
	public static final int CANCEL_OPTION = 2;

	//-- ICONS
	ImageIcon iconPM = Icons.getIcon(this, "shift_left");
	ImageIcon iconNM = Icons.getIcon(this, "shift_right");
	ImageIcon iconPY = Icons.getIcon(this, "shift_begin");
	ImageIcon iconNY = Icons.getIcon(this, "shift_end");

	//-- ATRIBUTY

	private TngButtonCancel buttonCancel = new TngButtonCancel();
	private TngButtonOK buttonOK = new TngButtonOK();

	/**
	 * Zoznam pomenovani mesiacov
	 */
	private static final ArrayList monthNames = new ArrayList(12);
	static {
		// Indexed by the zero-based Calendar month, as updateDateLabel does with month.
		monthNames.add("Január");
		monthNames.add("Február");
		monthNames.add("Marec");
		monthNames.add("Apríl");
		monthNames.add("Máj");
		monthNames.add("Jún");
		monthNames.add("Júl");
		monthNames.add("August");
		monthNames.add("September");
		monthNames.add("Október");
		monthNames.add("November");
		monthNames.add("December");
	}

	/**
	 * Nastaveny datum
	 */
	private GregorianCalendar date;
	/**
	 * Popisok aktualneho mesiaca
	 */
	private TngLabel dateLabel = new TngLabel();
	/**
	 * Aktualny rok
	 */
	private int year;
	/**
	 * Aktualny mesiac
	 */
	private int month;
	/**
	 * Aktualny den
	 */
	private int currentDay;
	/**
	 * Posledny den v aktualnom mesiaci
	 */
	private int lastDay;
	/**
	 * Mriezka s dnami
	 */
	private JPanel dayGrid;
	/**
	 * Ci je datum ok
	 */
	private boolean ready;
	private JPanel jPanel1 = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JButton bPrevious = new JButton();
	private JButton bNext = new JButton();
	private JSeparator jSeparator1 = new JSeparator();
	/**
	 * Registered with the current KeyboardFocusManager in the constructor and removed in
	 * saveAndExit and exit; while registered it sees key presses wherever focus is.
	 */
	private KeyEventDispatcher disp;


	//**************************************************************************
	// KONSTRUKTORY
	//**************************************************************************

	/**
	 * Konstruktor
	 *
	 * @param owner Vlastnik okna
	 * @param dateS Datum, na ktory sa nastavi kalendar
	 */
	public TngDateChooser(JFrame owner, String dateS){
		// Modal, so setVisible(true) in showDateChooser blocks until the dialog is disposed.
		super(owner, "Kalendár", true);
		try {
			// updateDate must run before jbInit, since the label and grid read date, year, month
			// and currentDay. If either throws, the error is shown and the dispatcher is never
			// registered.
			updateDate(dateS);
			jbInit();
			disp = new KeyEventDispatcher() {
				@Override
				public boolean dispatchKeyEvent(KeyEvent e){
					boolean keyHandled = false;
					// Only KEY_PRESSED events are handled; returning true consumes the key so the
					// focused component does not also get it, while other keys reach default and
					// return false.
					if (e.getID() == KeyEvent.KEY_PRESSED){
						int key = e.getKeyCode();
						keyHandled = true;
						switch (key){
							case KeyEvent.VK_ENTER:
							case KeyEvent.VK_F2:
								saveAndExit();
								break;
							case KeyEvent.VK_ESCAPE:
								exit(null);
								break;
							case KeyEvent.VK_PAGE_UP:
								// Page keys change month keeping the day, clamped to the new
								// month's length by prevMonth or nextMonth.
								prevMonth();
								updateDateLabel();
								updateDayGrid();
								break;
							case KeyEvent.VK_PAGE_DOWN:
								nextMonth();
								updateDateLabel();
								updateDayGrid();
								break;
							case KeyEvent.VK_LEFT:
							case KeyEvent.VK_SUBTRACT:
								nextDay(-1);
								break;
							// Up and down move a whole week; nextDay carries the move across month
							// ends.
							case KeyEvent.VK_UP:
								nextDay(-7);
								break;
							case KeyEvent.VK_RIGHT:
							case KeyEvent.VK_ADD:
								nextDay(1);
								break;
							case KeyEvent.VK_DOWN:
								nextDay(7);
								break;
							default:
								keyHandled = false;
						}
					}
					return keyHandled;
				}
			};
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(disp);
		}
		catch (Throwable e) {
			TngUtilities.exceptionShow(e);
		}
	}

	/**
	 * Konstruktor
	 *
	 * @param owner Vlastnik okna
	 */
	public TngDateChooser(JFrame owner){
		this(owner, TngUtilities.actualDate());
	}


	//**************************************************************************
	// METODY
	//**************************************************************************

	/**
	 * Getter pre datum
	 *
	 * @return Nastaveny datum
	 */
	public GregorianCalendar getDate(){
		return date;
	}


	/**
	 * Otvori okno a pocka na jeho zatvorenie
	 *
	 * @return OK_OPTION, ak sa datum potvrdi, inak CANCEL_OPTION
	 */
	public int showDateChooser(){
		// ready is reset first, so only a saveAndExit during this showing yields OK_OPTION;
		// closing any other way leaves it false.
		ready = false;
		this.setVisible(true);
		if(ready)
			return OK_OPTION;
		else
			return CANCEL_OPTION;
	}


	/**
	 * Metoda aktivovana pri zmene mesiaca
	 *
	 * @param evt ActionEvent
	 */
	public void actionPerformed(ActionEvent evt){
		// The buttons are told apart by the name set in jbInit, not by their text; other names are
		// ignored.
		String label = ((JButton)evt.getSource()).getName();
		if(label.equals("<")){
			prevMonth();
			updateDateLabel();
			updateDayGrid();
		}
		else if(label.equals(">")){
			nextMonth();
			updateDateLabel();
			updateDayGrid();
		}
	}

	/**
	 * Ulozi vybrany datum a ukonci dialog
	 */
	private void saveAndExit(){
		date = new GregorianCalendar(year, month, currentDay);
		date.setLenient(false);
		ready = true;
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(disp);
		dispose();
	}

	/**
	 * Posunie vyber o zadany pocet dni
	 *
	 * @param i pocet dni, o ktore sa posunie vyber
	 */
	private void nextDay(int i){
		// Order matters: going forward, the old month's lastDay is subtracted before nextMonth
		// replaces it; going back, prevMonth runs first so lastDay is the earlier month's.
		// Example: the 30th of a 31-day month plus 7 gives 37, minus 31 is the 6th of the next
		// month; the 3rd minus 7 gives -4, and stepping back into a 28-day February yields 28 +
		// (-4) = 24.
		currentDay+=i;
		if(currentDay > lastDay){
			currentDay -= lastDay;
			nextMonth();
		}
		else if(currentDay < 1){
			prevMonth();
			currentDay = lastDay+currentDay;
		}
		updateDateLabel();
		updateDayGrid();
	}


	/**
	 * Posunie vyber o mesiac dopredu
	 */
	private void nextMonth(){
		// month is zero-based as in Calendar, so 11 wraps to 0 of the next year. After lastDay is
		// recomputed, a day past the new month's end is clamped, e.g. the 31st becomes the 30th in
		// a 30-day month.
		if(month == 11){
			month = 0;
			year++;
		}
		else
			month++;
		lastDay = getLastDay();
		if(currentDay > lastDay)
			currentDay = lastDay;
	}


	/**
	 * Posunie vyber o mesiac dozadu
	 */
	private void prevMonth(){
		// 0 wraps to 11 of the previous year; the same clamp to the new lastDay follows.
		if(month == 0){
			month = 11;
			year--;
		}
		else
			month--;
		lastDay = getLastDay();
		if(currentDay > lastDay)
			currentDay = lastDay;
	}


	/**
	 * Getter pre posledny den v mesiaci
	 *
	 * @return Posledny den v mesiaci
	 */
	private int getLastDay(){
		// Converts the zero-based month to 1 to 12: April, June, September and November have 30
		// days, February 28 or 29 by date.isLeapYear, the rest 31. date must already be set, which
		// updateDate ensures before the first call.
		int m = month+1;
		if(m == 4 || m == 6 || m == 9 || m ==11)
			return 30;
		else if(m == 2){
			if (date.isLeapYear(year))
				return 29;
			else
				return 28;
		}
		else
			return 31;
	}


	/**
	 * Vytvori mriezku s dnami
	 */
	private void updateDayGrid(){
		// date follows the navigation state on each redraw, so the day highlighted below is the
		// current selection.
		date = new GregorianCalendar(year, month, currentDay);
		dayGrid.removeAll();
		GregorianCalendar temp = new GregorianCalendar(year, month, 1);
		temp.setLenient(false);
		// offset is the number of blank cells before day 1 in a week starting Monday: a month
		// starting on Wednesday gives 2, one starting on Sunday gives 6.
		int offset = 0;
		switch(temp.get(Calendar.DAY_OF_WEEK)){
			case Calendar.SUNDAY:
				offset = 6;
				break;
			case Calendar.MONDAY:
				offset = 0;
				break;
			case Calendar.TUESDAY:
				offset = 1;
				break;
			case Calendar.WEDNESDAY:
				offset = 2;
				break;
			case Calendar.THURSDAY:
				offset = 3;
				break;
			case Calendar.FRIDAY:
				offset = 4;
				break;
			case Calendar.SATURDAY:
				offset = 5;
				break;
		}
		// The 7 by 7 grid holds one header row of weekday names and 42 cells for blanks and days,
		// six weeks in all.
		dayGrid.add(new TngLabel("<html><b>Po</b></html>", TngLabel.CENTER));
		dayGrid.add(new TngLabel("<html><b>Ut</b></html>", TngLabel.CENTER));
		dayGrid.add(new TngLabel("<html><b>St</b></html>", TngLabel.CENTER));
		dayGrid.add(new TngLabel("<html><b>Št</b></html>", TngLabel.CENTER));
		dayGrid.add(new TngLabel("<html><b>Pi</b></html>", TngLabel.CENTER));
		dayGrid.add(new TngLabel("<html><b>So</b></html>", TngLabel.CENTER));
		dayGrid.add(new TngLabel("<html><b>Ne</b></html>", TngLabel.CENTER));
		for(int i = 1; i<=offset; i++){
			dayGrid.add(new JLabel(""));
		}

		for(int i = 1; i<=lastDay; i++){
			TngLabel day = new TngLabel();
			day.setText(String.valueOf(i));
			day.setName(String.valueOf(i));
			dayGrid.add(day);
			day.addMouseListener(new MouseAdapter(){
				// A single click moves the bold highlight from lastDate to this label and updates
				// currentDay only; a double click confirms at once. The first click of a double
				// click arrives with count 1, so the highlight moves first.
				public void mouseClicked(MouseEvent e){
					if(e.getClickCount() == 1){
						// The label's name holds the plain day number, so setting the text back to
						// it removes the bold markup.
						lastDate.setText(lastDate.getName());	//nastavi povodny den
						TngLabel lab = (TngLabel)e.getSource();
						currentDay = Integer.parseInt(lab.getName());
						lab.setText("<html><b>"+lab.getName()+"</b></html>");	//nastavi aktualny
						lastDate = lab;
					}
					else{
						TngLabel lab = (TngLabel)e.getSource();
						currentDay = Integer.parseInt(lab.getName());
						saveAndExit();
					}
				}
			});
			// The label matching date's day of month starts bold and becomes lastDate, which
			// single clicks rely on to clear the old highlight.
			if(i == date.get(Calendar.DAY_OF_MONTH)){
				day.setText("<html><b>"+String.valueOf(i)+"</b></html>");
				lastDate = day;
			}
		}
		// Pads the rest of the 42 day cells: with offset 6 and 31 days, 37 cells are used and 5
		// blanks follow.
		for(int i = offset+getLastDay()+1; i<=42; i++){
			dayGrid.add(new JLabel(""));
		}
		// The grid's children were replaced, so the dialog is repainted and validated to lay them
		// out.
		this.repaint();
		this.validate();
	}

	private TngLabel lastDate = null;

	/**
	 * Inicializuje okno
	 */
	private void jbInit(){
		// The names < and > are what actionPerformed matches on.
		bPrevious.setName("<");
		bPrevious.setIcon(iconPM);
		bPrevious.setPreferredSize(new Dimension(30, 30));
		bPrevious.setBounds(new Rectangle(0, 0, 30, 30));
		bPrevious.setToolTipText("Predchádzajúci mesiac");
		bPrevious.addActionListener(this);
		bNext.setName(">");
		bNext.setIcon(iconNM);
		bNext.setPreferredSize(new Dimension(25, 25));
		bNext.setBounds(new Rectangle(30, 5, 280, 20));
		bNext.addActionListener(this);
		bNext.setToolTipText("Nasledujúci mesiac");
		JPanel topPane = new JPanel();
		// Top and bottom panes use absolute positioning, so each child needs explicit bounds;
		// bounds set later in this method replace earlier ones.
		topPane.setLayout(null);
		topPane.setSize(new Dimension(336, 30));
		topPane.setPreferredSize(new Dimension(100, 40));
		jPanel1.setLayout(borderLayout1);
		dateLabel.setHorizontalAlignment(TngLabel.CENTER);
		dateLabel.setPreferredSize(new Dimension(200, 20));
		dateLabel.setBounds(new Rectangle(35, 5, 130, 25));
		updateDateLabel();
		topPane.add(jSeparator1, null);
		topPane.add(bNext, null);
		topPane.add(bPrevious, null);
		topPane.add(dateLabel);
		// dayGrid must exist before updateDayGrid fills it with 49 cells.
		dayGrid = new JPanel(new GridLayout(7, 7));
		updateDayGrid();
		JPanel bottomPane = new JPanel();
		bottomPane.setLayout(null);
		bottomPane.setSize(new Dimension(336, 30));
		bottomPane.setPreferredSize(new Dimension(100, 30));
		jSeparator1.setBounds(new Rectangle(0, 30, 205, 2));
		bPrevious.setBounds(new Rectangle(5, 5, 25, 25));
		bPrevious.setFocusable(false);
		bNext.setBounds(new Rectangle(170, 5, 25, 25));
		bNext.setFocusable(false);
		jPanel1.setLayout(borderLayout1);
		jPanel1.add(topPane, BorderLayout.NORTH);
		jPanel1.add(dayGrid, BorderLayout.CENTER);
		bottomPane.add(buttonCancel, null);
		bottomPane.add(buttonOK, null);
		jPanel1.add(bottomPane, BorderLayout.SOUTH);
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		this.setResizable(false);
		this.setSize(new Dimension(207, 212));
		buttonCancel.setBounds(new Rectangle(170, 0, 25, 25));
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit(e);
			}
		});
		buttonOK.setBounds(new Rectangle(145, 0, 25, 25));
		buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAndExit();
			}
		});
		// The title-bar close goes through exit too, so the key dispatcher is removed.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit(null);
			}
		});
		ready = false;
	}


	/**
	 * Ukonci dialog, bez ulozenia datumu
	 */
	private void exit(ActionEvent e){
		// Cancel, Escape and the window close all end here: the dispatcher is removed and ready
		// stays false, so showDateChooser returns CANCEL_OPTION.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(disp);
		dispose();
	}

	private void updateDateLabel(){
		// month indexes monthNames directly, so it must stay within 0 to 11, which nextMonth and
		// prevMonth keep.
		dateLabel.setText(String.valueOf(monthNames.get(month)+" "+year));
	}

	/**
	 * Nastavi aktualny datum
	 *
	 * @param dateS Zadany datum
	 */
	private void updateDate(String dateS) throws Exception{
		// The parsed calendar is cast to GregorianCalendar and the selection state is taken from
		// it; date is assigned first because getLastDay reads it.
		date = (GregorianCalendar)TngUtilities.dateStringToCalendar(dateS);
		month = date.get(Calendar.MONTH);
		year = date.get(Calendar.YEAR);
		currentDay = date.get(Calendar.DAY_OF_MONTH);
		lastDay = getLastDay();
		jPanel1.requestFocusInWindow();
	}

}
