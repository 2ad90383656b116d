/*
 * A modal, undecorated dialog that shows a message and an indeterminate progress bar while a
 * subclass's compute() runs on its own thread. start() increments a static counter, creates a
 * fresh WorkerThread and shows the dialog, which blocks the caller. Once the dialog is on screen,
 * the shown listener starts a thread for that runner. The runner records any Throwable from
 * compute() and disposes the dialog, which ends the modal wait. start() then rethrows what was
 * recorded, so runner must be assigned before setVisible is called.
 */
package tangram.swing.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import tangram.library.TngUtilities;
import tangram.swing.textfield.TngLabel;

//------------------------------------------------------------------------------
//									class Worker
//------------------------------------------------------------------------------
public abstract class Worker extends JDialog
{
    //--- class injection
    private static int actives = 0; public static boolean isAnyActive() { return actives > 0; }
    //--- injection
    private TngLabel jText = new TngLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JProgressBar jProgressBar = new JProgressBar();
    private String text = "?";
    /**
     * Replaced on every start() call and read by this_componentShown, so each showing runs the
     * runner of the start() that opened it.
     */
    private Worker.WorkerThread runner;
    private JPanel jContent = new JPanel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    //--- metody
    //---------------------------------[]
    //	Worker
    //---------------------------------[]
    public Worker(String text)
    {
        super(TngUtilities.mainWindow);
        this.text = text;
        // Layout failures are only reported through exceptionShow, so the constructor still
        // returns a usable, if incomplete, dialog.
        try { jbInit();	} catch (Throwable e)	{ TngUtilities.exceptionShow(e); }
    }
    //---------------------------------[]
    //	Worker jbInit
    //---------------------------------[]
    private void jbInit() throws Exception
    {
        getContentPane().setLayout(gridBagLayout1);
        setSize(new Dimension(163, 121));
        // Being modal is what makes setVisible(true) in start() block until the worker's
        // dispose().
        setModal(true);
        setUndecorated(true);
        TngUtilities.waitCursorOn(this);
        this.addComponentListener(new ComponentAdapter()
            {
                // Work starts only after the dialog is displayed, so the dispose at the end of the
                // run comes after the modal wait has begun.
                public void componentShown(ComponentEvent e)
                {	this_componentShown(e); }
            }
                                 );
        jText.setText(text);
        jText.setHorizontalAlignment(SwingConstants.LEFT);
        jText.setFont(new java.awt.Font("Dialog", 1, 14));
        jText.setHorizontalTextPosition(SwingConstants.LEFT);
        jText.setForeground(Color.white);
        //
        jProgressBar.setIndeterminate(true);
        //
        jContent.setLayout(gridBagLayout2);
        jContent.setBorder(BorderFactory.createEtchedBorder(0));
        jContent.add(jText, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                                                   ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 12, 12, 12), 0, 0));
        jContent.add(jProgressBar, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                     ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 12, 12), 0, 0));
        getContentPane().add(jContent, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pack();
        TngUtilities.windowCenter(this);
    }
    //---------------------------------[]
    //	Worker this_componentShown
    //---------------------------------[]
    private void this_componentShown(ComponentEvent e)
    {
        // A new thread per showing; it runs the runner that start() assigned just before
        // setVisible.
        Thread threadRunner = new Thread(runner);
        threadRunner.start();
    }
    //---------------------------------[]
    //	Worker start
    //---------------------------------[]
    public void start() throws Exception
    {
        // Counted so isAnyActive reports a running worker; the counter is decremented only once
        // the dialog has closed.
        actives ++;
        runner = new Worker.WorkerThread();
        // Blocks here until the worker thread disposes the dialog.
        setVisible(true);
        // Read only after the modal wait returns, when the worker has finished and stored any
        // failure.
        Throwable e = runner.getException();
        actives--;
        if (e != null)
            if (e instanceof Exception)
                throw (Exception) e;
            else  {
                // Errors and other non-Exception throwables are wrapped with the original stack
                // trace, so start() only has to declare Exception.
                Exception e2 = new Exception("Chyba vykonania operácie:\n" + e.toString());
                e2.setStackTrace(e.getStackTrace());
                throw e2;
            }
    }
    //---------------------------------[]
    //	abstract Worker compute
    //---------------------------------[]
    public abstract void compute() throws Exception;
    //---------------------------------[]
    //	Worker WorkerThread
    //---------------------------------[]
    private class WorkerThread implements Runnable
    {
        //--- injection
        private Throwable exception;
        //--- metody
        //------------------------------[]
        //	WorkerThread getException
        //------------------------------[]
        public Throwable getException()
        {	return exception; }
        //------------------------------[]
        //	Worker WorkerThread run
        //------------------------------[]
        public void run()
        {
            // Cleared before each run so a failure from an earlier run is not reported again.
            exception = null;
            // Every Throwable is caught so the dispose below always runs and the blocked start()
            // always returns.
            try  { compute(); }
            catch (Throwable e) { exception = e; }
            //--- uzavretie dialogu
            dispose();
        }
    }
}
