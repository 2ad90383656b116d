/*
 * Modal calendar dialog that shows one month as a Monday-first grid and lets the user pick a day
 * by mouse, buttons or keys. The state lives in year, month (0-based), currentDay and lastDay, and
 * the label and grid are redrawn from it after each move. A keyboard dispatcher is registered
 * globally in the constructor and removed again by both closing paths. Confirming rebuilds the
 * date and sets ready, which showDateChooser reads once the modal setVisible returns.
 */
package tangram;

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
import javax.swing.SwingConstants;

import tangram.library.TngUtilities;
import tangram.swing.Icons;
import tangram.swing.button.TngButtonCancel;
import tangram.swing.button.TngButtonOK;
import tangram.swing.textfield.TngLabel;

public class TngDateChooser extends JDialog implements ActionListener {
	
	/**
	 * These are the return codes of showDateChooser.
	 */
	public static final int OK_OPTION = 1;
	public static final int CANCEL_OPTION = 2;
	
    ImageIcon iconPM = Icons.getIcon(this,"shift_left");
    ImageIcon iconNM = Icons.getIcon(this,"shift_right");
    ImageIcon iconPY = Icons.getIcon(this,"shift_begin");
    ImageIcon iconNY = Icons.getIcon(this,"shift_end");
    private TngButtonCancel buttonCancel = new TngButtonCancel();
    private TngButtonOK buttonOK = new TngButtonOK();
	/**
	 * The list index 0 to 11 matches the 0-based month field, so it can be indexed directly with
	 * month.
	 */
	private static final ArrayList monthNames = new ArrayList(12);
	/**
	 * Rebuilt on every grid redraw and on confirm, and read by getLastDay for the leap-year test,
	 * so it must be set before the first getLastDay call.
	 */
	private GregorianCalendar date;
    private TngLabel dateLabel = new TngLabel();
    private int year;
    private int month;
    /**
     * Kept between 1 and lastDay by the navigation methods.
     */
    private int currentDay;
    private int lastDay;
    
    private JPanel dayGrid;
    /**
     * Only saveAndExit sets this true; closing any other way leaves it false.
     */
    private boolean ready;

    private JPanel jPanel1 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JButton bPrevious = new JButton();
    private JButton bNext = new JButton();
    private JSeparator jSeparator1 = new JSeparator();
    /**
     * Registered with the global keyboard focus manager, so it has to be removed whenever the
     * dialog closes or it keeps catching keys afterwards.
     */
    private KeyEventDispatcher disp;

  public TngDateChooser(JFrame owner, String dateS) {
    super(owner, "Kalendár", true);
    try {
    	// Must run before jbInit, which draws the label and grid from the fields that updateDate
    	// fills.
    	updateDate(dateS);
      	jbInit();
      	// Sees key presses before the focused component does; returning true consumes the key, and
      	// unknown keys are passed on.
      	disp = new KeyEventDispatcher() {
			public boolean dispatchKeyEvent(KeyEvent e) {
				boolean keyHandled = false;
				if(e.getID() == KeyEvent.KEY_PRESSED) {
				    int key = e.getKeyCode();
				    keyHandled = true;
				    switch (key) {
				    	// Enter falls through to F2, so both confirm the shown day.
				    	case KeyEvent.VK_ENTER:					    	
				    	case KeyEvent.VK_F2:
							saveAndExit();
							break;
				    	case KeyEvent.VK_ESCAPE:
				        	exit(null);
				        	break;
					    case KeyEvent.VK_PAGE_UP:
					    	prevMonth();
					    	updateDateLabel();
					        updateDayGrid();
					      	break;
					    case KeyEvent.VK_PAGE_DOWN:
					    	nextMonth();
					    	updateDateLabel();
					        updateDayGrid();
					    	break;
					    // Left and minus step back one day; up and down move a whole grid row of
					    // seven days.
					    case KeyEvent.VK_LEFT:
						case KeyEvent.VK_SUBTRACT:
					    	nextDay(-1);
					    	break;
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
    catch(Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }

  public TngDateChooser(JFrame owner) {
    // Opens on today's date as supplied by the utility class.
    this(owner, TngUtilities.actualDate());
  }

  public GregorianCalendar getDate() {
    return date;
  }
  
  /**
   * Because the dialog is modal, setVisible blocks until it is disposed. Resetting ready first
   * keeps an earlier confirm from counting again.
   */
  public int showDateChooser() {
	  ready=false;
	  setVisible(true);
	  if(ready) {
		  return OK_OPTION;
	  } else {
		  return CANCEL_OPTION;
	  }
  }
  
  /**
   * The two arrow buttons are told apart by the component names "<" and ">" that jbInit gives
   * them.
   */
  public void actionPerformed(ActionEvent evt) {
	JButton source = (JButton)evt.getSource();
	String label = source.getName();	
	if(label.equals("<")) {
		prevMonth();
		updateDateLabel();
        updateDayGrid();
	} else if(label.equals(">")) {
		nextMonth();
		updateDateLabel();
        updateDayGrid();
	}
  }
  
  /**
   * Refers to the day label that is currently shown bold, so that a new single click can restore
   * its plain text from its name.
   */
  private TngLabel lastDate  = null;
  

  static {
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
   * Clears the grid and refills it with seven header labels, blank cells up to the weekday of the
   * 1st, one label per day, and trailing blanks.
   */
  private void updateDayGrid() {
    date = new GregorianCalendar(year, month, currentDay);
    dayGrid.removeAll();
    GregorianCalendar temp = new GregorianCalendar(year, month, 1);
    temp.setLenient(false);
    int offset = 0;
    // This maps the weekday to the column of the 1st with Monday as 0. For example, a month
    // starting on Sunday gets offset 6, which places day 1 in the seventh column.
    switch(temp.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.SUNDAY:
        	offset = 6; break;
        case Calendar.MONDAY:
        	offset = 0; break;
        case Calendar.TUESDAY:
        	offset = 1; break;
        case Calendar.WEDNESDAY:
        	offset = 2; break;
        case Calendar.THURSDAY:
        	offset = 3; break;
        case Calendar.FRIDAY:
        	offset = 4; break;
        case Calendar.SATURDAY:
        	offset = 5; break;
    }
    dayGrid.add(new TngLabel("<html><b>Po</b></html>",0));
    dayGrid.add(new TngLabel("<html><b>Ut</b></html>",0));    
    dayGrid.add(new TngLabel("<html><b>St</b></html>",0));
    dayGrid.add(new TngLabel("<html><b>Št</b></html>",0));
    dayGrid.add(new TngLabel("<html><b>Pi</b></html>",0));
    dayGrid.add(new TngLabel("<html><b>So</b></html>",0));
    dayGrid.add(new TngLabel("<html><b>Ne</b></html>",0));
    for(int i=1; i <= offset; i++)
      dayGrid.add(new JLabel(""));
    for(int i=1; i <= lastDay; i++) {
      TngLabel day = new TngLabel();
      day.setText(String.valueOf(i));
      // The label's name keeps the plain day number, because its text may be wrapped in bold HTML.
      day.setName(String.valueOf(i));
      dayGrid.add(day);
      day.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A single click moves the bold mark to the clicked day. Two or more clicks
				// confirm that day right away.
				if(e.getClickCount()==1) {
					lastDate.setText(lastDate.getName());
					TngLabel lab = (TngLabel)e.getSource();
					currentDay=Integer.parseInt(lab.getName());
					lab.setText("<html><b>"+lab.getName()+"</b></html>");
					lastDate = lab;
				} else {
					TngLabel lab = (TngLabel)e.getSource();
					currentDay=Integer.parseInt(lab.getName());
					saveAndExit();
				}
			}
      	});
      // Bolds the label for currentDay, since date was just built from it.
      if(i==date.get(Calendar.DAY_OF_MONTH)) {
      	day.setText("<html><b>" + String.valueOf(i) + "</b></html>");        
    	lastDate = day;
      }
    }
    // Pads the grid to 42 day cells, which is six weeks. With the header that makes 49 cells,
    // filling the 7 by 7 grid. For example, offset 6 plus 31 days uses 37 cells and adds 5 blanks.
    for(int i=offset + getLastDay() + 1; i <= 42; i++)
      dayGrid.add(new JLabel(""));
    // Needed so the replaced labels are laid out and painted.
    repaint();
    validate();
  }
  
  /**
   * Rebuilds the result from the current fields, then removes the dispatcher before disposing,
   * which ends the modal wait.
   */
  private void saveAndExit() {
    date = new GregorianCalendar(year, month, currentDay);
    date.setLenient(false);
    ready=true;
    KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(disp);
    dispose();
  }
  
  /**
   * Wraps across month edges. On day 30 of a 31-day month, adding 7 gives 37, and 37 minus 31 is
   * day 6 of the next month. On day 3, subtracting 7 gives -4, and in a 28-day previous month that
   * becomes 28 - 4 = 24.
   */
  private void nextDay(int i) {
	 currentDay+=i;
	 if(currentDay>lastDay) {
		 currentDay-=lastDay;
		 nextMonth();
	 } else if(currentDay<1) {
		 prevMonth();
		 currentDay=lastDay+currentDay;
	 }
	 updateDateLabel();
	 updateDayGrid();
  }
  
  /**
   * The clamp keeps the day valid, so day 31 moved into a 30-day month becomes 30.
   */
  private void nextMonth() {
	  if(month==11) {
		  month=0;
		  year++;
	  } else {
		  month++;
	  }  		  
	  lastDay = getLastDay();
	  if(currentDay>lastDay) currentDay=lastDay;
  }
  
  private void prevMonth() {
	  if(month==0) {
		  month=11;
		  year--;
	  } else {
		  month--;
	  }  		  
	  lastDay = getLastDay();
	  if(currentDay>lastDay) currentDay=lastDay;
  }

  /**
   * The month field is 0-based, so 1 is added before matching calendar month numbers. February
   * asks date for the leap-year rule, so date must not be null.
   */
  private int getLastDay() {
	int m = month + 1;
    switch(m) {
      case 1:
      case 3:
      case 5:
      case 7:
      case 8:
      case 10:
      case 12:
    	  return 31;
      case 2:
        if(date.isLeapYear(year))
          return 29;
        else
          return 28;
	}
    return 30;
  }

  /**
   * The top and bottom panes use absolute positions. Bounds that are set again further down
   * replace the earlier ones.
   */
  private void jbInit() {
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
    topPane.setLayout(null);
    topPane.setSize(new Dimension(336, 30));
    topPane.setPreferredSize(new Dimension(100, 40));
    jPanel1.setLayout(borderLayout1);
    dateLabel.setHorizontalAlignment(SwingConstants.CENTER);
    dateLabel.setPreferredSize(new Dimension(200, 20));
    dateLabel.setBounds(new Rectangle(35, 5, 130, 25));
    updateDateLabel();
    topPane.add(jSeparator1, null);
    topPane.add(bNext, null);
    topPane.add(bPrevious, null);
    topPane.add(dateLabel);
    // Seven rows hold the weekday header and six week rows, matching the 42 cells that
    // updateDayGrid fills.
    dayGrid = new JPanel(new GridLayout(7, 7));
    // The grid panel has to exist before this call fills it.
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
    bottomPane.add(buttonCancel,null);
    bottomPane.add(buttonOK,null);
    jPanel1.add(bottomPane, BorderLayout.SOUTH);
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    setResizable(false);
    setSize(new Dimension(207, 212));
    buttonCancel.setBounds(new Rectangle(100, 0, 95, 25));
    buttonCancel.addActionListener(new ActionListener(){
  		public void actionPerformed(ActionEvent e) {
  			exit(e);
  		}
  	});
    buttonOK.setBounds(new Rectangle(5, 0, 95, 25));
    buttonOK.addActionListener(new ActionListener(){
	  	public void actionPerformed(ActionEvent e) {
	  		saveAndExit();
	  	}
	});
    // The title-bar close goes through exit too, so the key dispatcher is removed.
    addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e) {
        exit(null);
      }
    });
    
    ready=false;
  }
  
  /**
   * Disposes without setting ready, so showDateChooser reports CANCEL_OPTION.
   */
  private void exit(ActionEvent e){
	  KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(disp);
	  dispose();
  }

  private void updateDateLabel() {
    // Indexes the month list with the 0-based month.
    dateLabel.setText(String.valueOf(monthNames.get(month) + " " + year));  	
  }

  /**
   * Parsing errors propagate to the constructor's catch. lastDay is computed only after date is
   * set, because getLastDay reads it.
   */
  private void updateDate(String dateS) throws Exception {
    date = (GregorianCalendar)TngUtilities.dateStringToCalendar(dateS);
    month = date.get(Calendar.MONTH);
    year  = date.get(Calendar.YEAR);
    currentDay = date.get(Calendar.DAY_OF_MONTH);
    lastDay = getLastDay();
    jPanel1.requestFocusInWindow();
  }  
}
