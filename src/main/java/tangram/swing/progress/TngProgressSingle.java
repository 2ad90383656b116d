/*
 * A non-modal dialog that reports one level of progress while a caller may nest start/end pairs.
 * Only the outermost pair shows, resets and finally disposes the dialog. Cancel asks for
 * confirmation before it sets the flag that callers poll through setProgress or isCanceled. If a
 * thread is registered with setThread, that thread is held inside setProgress while the question
 * is open.
 */
package tangram.swing.progress;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import tangram.library.TngUtilities;
import tangram.swing.button.TngButtonCancel;
import tangram.swing.textfield.TngLabel;

// TngProgressSingle
public class TngProgressSingle extends JDialog implements TngProgressInterface
{
    //---------------------------------[]
    //	TngProgressSingle   Injekcia
    //---------------------------------[]
    //--- injektaz
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private TngLabel jOperation = new TngLabel();
    private TngLabel jStatus = new TngLabel();
    private JProgressBar jProgressBar = new JProgressBar();
    private TngButtonCancel jCancel = new TngButtonCancel();
    /**
     * Only this thread is ever held in setProgress while a cancel question is open; other callers
     * pass straight through.
     */
    private Thread thread;

    //================================================================================
    //	metody
    //================================================================================
    //	-------------------------------[]
    //	TngProgressSingle konstruktor
    //	-------------------------------[]
    public TngProgressSingle(Frame parent)
    {
        super(parent, "Priebeh operácie", false);
        try  { jbInit(); } catch (Throwable e)	{ TngUtilities.exceptionShow(e); }
    }
    //	-------------------------------[]
    //	TngProgressSingle jbInit
    //	-------------------------------[]
    private void jbInit() throws Exception
    {
        setSize(new Dimension(315, 240));
        getContentPane().setLayout(gridBagLayout1);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        jOperation.setText("operation");
        jOperation.setFont(new java.awt.Font("Dialog", 1, 11));
        jOperation.setHorizontalAlignment(SwingConstants.CENTER);
        jStatus.setText("status");
        jStatus.setHorizontalAlignment(SwingConstants.CENTER);
        jCancel.setText("Prerušiť");
        jCancel.setToolTipText("Prerušiť prebiehajúcu operáciu <ESC>");
        jCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {	jCancel_actionPerformed(e); }
            }
                                 );
        addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {	this_windowClosing(e); }
            }
                         );
        getContentPane().add(jOperation, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 200, 0));
        getContentPane().add(jStatus, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 6, 0, 6), 0, 0));
        getContentPane().add(jProgressBar, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 6, 0, 6), 0, 3));
        getContentPane().add(jCancel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 0, 6, 0), 0, 0));
        pack();
        setLocationRelativeTo(null);
        setResizable(true);
    }
    //	-------------------------------[]
    //	TngProgressSingle setThread
    //	-------------------------------[]
    public void setThread(Thread thread)
    { this.thread = thread; }
    //	-------------------------------[]
    //	TngProgress jCancel_actionPerformed
    //	-------------------------------[]
    private void jCancel_actionPerformed(ActionEvent e)
    {	cancel(); }
    //	-------------------------------[]
    //	TngProgress this_windowClosing
    //	-------------------------------[]
    private void this_windowClosing(WindowEvent e)
    {	cancel(); }
    //	=======================================================================
    //						.: implementacia interface :.
    //	=======================================================================
    //------------------------------[]
    //		.: private variables for implementation :.
    //------------------------------[]
    private int level = -1;
    private int prgLast = 0;
    private int prgDelta = 0;
    /**
     * volatile so a cancel set on one thread is seen by another thread polling setProgress or
     * isCanceled.
     */
    private volatile boolean canceled = false;
    private final Object pauseLock = new Object();
    /**
     * Guarded by pauseLock; true only between the two synchronized blocks in cancel().
     */
    private boolean paused = false;
    //	-------------------------------[]
    //	TngProgressSingle start
    //	-------------------------------[]
    public void start(String operation)
    {
    	// Nested starts only raise the level; only the outermost start shows the dialog and resets
    	// state.
    	if (++level > 0) return;
		setVisible(true);
		jOperation.setText(operation);
		canceled = false;
		prgLast = 0;
		prgDelta = 0;
		jProgressBar.setMaximum(0);
		jProgressBar.setValue(0);
		// Stays indeterminate until setMax supplies a positive maximum.
		jProgressBar.setIndeterminate(true);
		jProgressBar.setStringPainted(false);
		jStatus.setText(" ");
    }
    //	-------------------------------[]
    //	TngProgressSingle end
    //	-------------------------------[]
    public void end()
    {
    	if (level < 0) return;
    	if (--level >= 0) return;
		// Reached only when the outermost end brings level back to -1.
		dispose();
    }
    //	-------------------------------[]
    //	TngProgressSingle close
    //	-------------------------------[]
    public void close()
    {	dispose(); }
    //	-------------------------------[]
    //	TngProgressSingle setStatus
    //	-------------------------------[]
    public void setStatus(String status)
    {
		// Unlike the progress value, the status is updated at any nesting level. Empty or null
		// text becomes a space so the label keeps a line of text.
		jStatus.setText(status == null || status.length() == 0 ? " " : status);
    }
    //	-------------------------------[]
    //	TngProgressSingle setProgress
    //	-------------------------------[]
    public boolean setProgress(int value)
    {
    	// Only the registered thread waits here, so callers on other threads are never blocked. An
    	// interrupt restores the thread's interrupt flag and stops the wait, and the update then
    	// goes ahead.
    	if (thread != null && Thread.currentThread() == thread)
    		synchronized (pauseLock) {
    			while (paused)
    				try { pauseLock.wait(); }
    				catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
    		}
    	// Nested levels report nothing; only the outermost level moves the bar.
    	if (level == 0)
    	{
			if (prgDelta > 0)
				if (value >= prgLast + prgDelta)	{
					prgLast = value;
					jProgressBar.setValue(value);
				}
    	}
		// Returned even when the value was skipped by the delta check.
		return canceled;
    }
    //	-------------------------------[]
    //	TngProgressSingle cancel
    //	-------------------------------[]
    public void cancel()
    {
    	// The registered thread is held at its next setProgress while the question is open, so it
    	// makes no further progress meanwhile. It is released after either answer. Without a thread,
    	// work goes on during the question.
    	if (thread != null) synchronized (pauseLock) { paused = true; }
		// The finally block releases a held thread even when the question throws.
		try {
			if (TngUtilities.msgAsk("Naozaj si želáte prerušiť prebiehajúcu operáciu?"))
				canceled = true;
		}
		finally {
			if (thread != null) synchronized (pauseLock) { paused = false; pauseLock.notifyAll(); }
		}
		// Returns focus to the progress dialog after the question.
		requestFocus();
    }
    //------------------------------[]
    //	TngProgressSingle isCanceled
    //------------------------------[]
    public boolean isCanceled()
    {	return canceled; }
    //---------------------------------[]
    //	TngProgressSingle setMax
    //---------------------------------[]
    public void setMax(int max)
    {
    	// Only the outermost level may set the range.
    	if (level != 0) return;
    	if (max > 0)	{
			jProgressBar.setMaximum(max);
			jProgressBar.setIndeterminate(false);
			jProgressBar.setStringPainted(true);
			prgLast = 0;
			jProgressBar.setValue(0);
			// Example: max 1000 gives a step of 10, and max 40 gives 0, which is raised to 1.
			prgDelta = max / 100;
			if (prgDelta < 1) prgDelta = 1;
			// The bar itself does not move here, since 0 < 0 + prgDelta. The call still passes the
			// pause check, so the registered thread waits here while a cancel question is open.
			setProgress(0);
		}
		else    {
			// A maximum of zero or less returns the bar to indeterminate, and prgDelta 0 makes
			// setProgress skip every value.
			jProgressBar.setMaximum(0);
			jProgressBar.setIndeterminate(true);
			jProgressBar.setStringPainted(false);
			prgDelta = 0;
		}
    }
    //------------------------------[]
    //	TngProgressSingle getMax
    //------------------------------[]
    public int getMax()
    {	 if (level != 0) return -1; else return jProgressBar.getMaximum(); }
    //
    public int getLevel()
	{	return	level; }
}
