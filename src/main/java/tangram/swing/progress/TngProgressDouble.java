/*
 * A non-modal dialog that reports two nested levels of progress, each with an operation label, a
 * status label and a bar. level counts nested start calls, starting at -1. Level 0 drives the
 * upper bar and level 1 the lower one; deeper levels change nothing on screen. Cancel, Escape or
 * closing the window only set a flag, which callers read through setProgress or isCanceled. end()
 * only lowers the level, so the dialog stays open until close().
 */
package tangram.swing.progress;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import tangram.library.TngUtilities;
import tangram.swing.Icons;

public class TngProgressDouble extends JDialog implements TngProgressInterface
{
    //---------------------------------[]
    //	TngProgressDouble   Injekcia
    //---------------------------------[]
    //--- injektaz
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel jOperation = new JLabel();
    private JLabel jStatus = new JLabel();
    private JProgressBar jProgressBar = new JProgressBar();
    private JButton jCancel = new JButton();
    private JProgressBar jProgressBar1 = new JProgressBar();
    private JLabel jStatus1 = new JLabel();
    private JLabel jOperation1 = new JLabel();

    //================================================================================
    //	metody
    //================================================================================
    //---------------------------------[]
    //	TngProgressDouble konstruktor
    //---------------------------------[]
    public TngProgressDouble(Frame parent)
    {
        // Non-modal, so setVisible in start() returns at once and the caller carries on with its
        // work.
        super(parent, "Priebeh operácie", false);
        try { jbInit(); } catch (Throwable e)	{ TngUtilities.exceptionShow(e); }
    }
    //---------------------------------[]
    //	TngProgressDouble jbInit
    //---------------------------------[]
    private void jbInit() throws Exception
    {
        setSize(new Dimension(330, 204));
        getContentPane().setLayout(gridBagLayout1);
        // The window's close button does not close the dialog; windowClosing routes it to cancel()
        // instead.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        jOperation.setText("operation");
        jOperation.setFont(new java.awt.Font("Dialog", 1, 11));
        jOperation.setHorizontalAlignment(SwingConstants.CENTER);
        jStatus.setText("status");
        jStatus.setHorizontalAlignment(SwingConstants.CENTER);
        jCancel.setText("Prerušiť");
        jCancel.setIcon(Icons.getIcon("cancel"));
        jCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {	jCancel_actionPerformed(e); }
            }
                                 );
        // Escape triggers cancel anywhere in the focused window, not only on the button.
        jCancel.registerKeyboardAction(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    jCancel_actionPerformed(e);
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)
                                      ,JComponent.WHEN_IN_FOCUSED_WINDOW);
        jStatus1.setText("status");
        jStatus1.setHorizontalAlignment(SwingConstants.CENTER);
        jOperation1.setText("operation");
        jOperation1.setFont(new java.awt.Font("Dialog", 1, 11));
        jOperation1.setHorizontalAlignment(SwingConstants.CENTER);
        addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {	this_windowClosing(e); }
            }
                         );
        // Rows 0 to 2 hold the outer level, rows 3 to 5 the inner level and row 6 the cancel
        // button; the 200 internal padding widens the dialog.
        getContentPane().add(jOperation, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 200, 0));
        getContentPane().add(jStatus, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 6, 0, 6), 0, 0));
        getContentPane().add(jProgressBar, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 6, 0, 6), 0, 3));
        getContentPane().add(jCancel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 0, 6, 0), 0, 0));
        getContentPane().add(jProgressBar1, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 6, 0, 6), 0, 3));
        getContentPane().add(jStatus1, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(jOperation1, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));
        setResizable(true);
        pack();
        setLocationRelativeTo(null);
    }
    //---------------------------------[]
    //	TngProgressDouble jCancel_actionPerformed
    //---------------------------------[]
    private void jCancel_actionPerformed(ActionEvent e)
    {	cancel(); }
    //	----------------------------------[]
    //	TngProgress this_windowClosing
    //---------------------------------[]
    private void this_windowClosing(WindowEvent e)
    {	cancel(); }
    //=========================================================================================
    //						.:	private variables	:.
    //=========================================================================================
    private int level = -1;
    /**
     * prgLast and prgDelta belong to the outer bar, and the fields suffixed 1 to the inner bar. A
     * bar is redrawn only when a value exceeds the last shown one by at least its delta.
     */
    private int prgLast = 0;
    private int prgDelta = 0;
    private int prgLast1 = 0;
    private int prgDelta1 = 0;
    /**
     * Cleared only when a new outer level starts, so a cancel persists through every nested level.
     */
    private boolean canceled = false;
    //=========================================================================================
    //						.: Interface Progress :.
    //=========================================================================================
    //---------------------------------[]
    //	TngProgressDouble start
    //---------------------------------[]
    public void start(String operation)
    {
    	// The first start moves level from -1 to 0; every further start only deepens the nesting.
    	level++;
    	if (level == 0)
    		{
			 // Only the outermost start shows the dialog and resets the cancel flag and the upper
			 // bar. The bar stays empty with maximum 0 until setMax is called.
			 setVisible(true);
			 jOperation.setText(operation);
			 canceled = false;
			 prgLast = 0;
			 prgDelta = 0;
			 jProgressBar.setMaximum(0);
			 jProgressBar.setValue(0);
			 jProgressBar.setIndeterminate(false);
			 jProgressBar.setStringPainted(false);
			 jStatus.setText(" ");
			}
    	// Entering the second level resets only the lower bar and its labels; the upper bar keeps
    	// its state.
    	if (level == 1)
    		{
			 jOperation1.setText(operation);
			 prgLast1 = 0;
			 prgDelta1 = 0;
			 jProgressBar1.setMaximum(0);
			 jProgressBar1.setValue(0);
			 jProgressBar1.setIndeterminate(false);
			 jProgressBar1.setStringPainted(false);
			 jStatus1.setText(" ");
    		}
    }
    //---------------------------------[]
    //	TngProgressDouble end
    //---------------------------------[]
    public void end()
    {
    	// Surplus end calls at level -1 are ignored. Otherwise end only steps back one level and
    	// the dialog is not closed here.
    	if (level < 0) return;
    	if (--level >= 0) return;
	}
    //---------------------------------[]
    //	TngProgressDouble close
    //---------------------------------[]
    public void close()
    {	dispose(); }
    //---------------------------------[]
    //	TngProgressDouble setStatus
    //---------------------------------[]
    public void setStatus(String status)
    {
    	// Status goes to the label of the current level. Null or empty text becomes a single
    	// space, so the label keeps a line of text. At other levels the call does nothing.
    	if (level == 0)
    		jStatus.setText(status == null || status.length() == 0 ? " " : status);
    	else if (level == 1)
    		jStatus1.setText(status == null || status.length() == 0 ? " " : status);
    }
    //---------------------------------[]
    //	TngProgressDouble setProgress
    //---------------------------------[]
    public boolean setProgress(int value)
    {
    	// Example: after setMax(250) the delta is 2. A value of 1 is skipped, while 2 is shown and
    	// becomes the new prgLast. Before setMax the delta is 0 and no value is shown.
    	if (level == 0)
    	{
			if (prgDelta > 0)
				if (value >= prgLast + prgDelta)	{
					prgLast = value;
					jProgressBar.setValue(value);
				}
    	}
    	if (level == 1)
    	{
			if (prgDelta1 > 0)
				if (value >= prgLast1 + prgDelta1)	{
					prgLast1 = value;
					jProgressBar1.setValue(value);
				}

    	}
			// The cancel flag is returned at every level, so callers can poll it as they report
			// progress.
			return canceled;
    }
    //---------------------------------[]
    //	TngProgressDouble cancel
    //---------------------------------[]
    public void cancel()
    {	canceled = true; }
    //---------------------------------[]
    //	TngProgressDouble isCanceled
    //---------------------------------[]
    public boolean isCanceled()
    {	return canceled; }

    //---------------------------------[]
    //	TngProgressDouble setMax
    //---------------------------------[]
    public void setMax(int max)
    {
    	// The maximum applies only to the bar of the current level; at other levels the call is
    	// ignored.
    	if (level == 0)
    		prgDelta = setMaxLevel(jProgressBar, max);
    	else if (level == 1)
    		prgDelta1 = setMaxLevel(jProgressBar1, max);
    }
    //--------------------------[]
    //	private setMaxLevel
    //--------------------------[]
	private int setMaxLevel(JProgressBar progress, int max)
	{
		int delta; 
		if (max > 0)
		{
			progress.setMaximum(max);
			progress.setIndeterminate(false);
			progress.setStringPainted(true);
			// The redraw step is a hundredth of the maximum with a floor of 1. Example: max 1000
			// gives 10, and max 50 gives 0, which is raised to 1.
			delta = max / 100;
			if (delta < 1) delta = 1;
		}
		else    {
			progress.setMaximum(0);
			progress.setIndeterminate(true);
			progress.setStringPainted(false);
			delta = 0;
		}
		return delta;
	}
    //---------------------------------[]
    //	TngProgressDouble getMax
    //---------------------------------[]
    public int getMax()
    {
    	// -1 means no level is active, or the nesting is deeper than the two bars.
    	if (level == 0)
    		return jProgressBar.getMaximum();
    	else if (level == 1)
    		return jProgressBar1.getMaximum();
    	else
    		return -1;
    }
    public int getLevel()
	{	return level; }
}
