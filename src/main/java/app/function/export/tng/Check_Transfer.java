/*
 * Base for per-record checks that holds the connection, schema, current record and listener, and
 * runs a subclass's checkStart, check and checkFinish in that order. The insert, update, delete,
 * ignore and error methods forward a message to the listener and do nothing when no listener is
 * set.
 */
package app.function.export.tng;

import app.xConfig;
import app.xTransfer;
import app.xTransferCheckListener;

import tangram.library.TngConnection;

/*
 * Transfer zo zdrojovej databazy do cieloveho systemu
 */

public abstract class Check_Transfer
{
	/**
	 * Both are read from xConfig when the instance is created, so reassigning those xConfig fields
	 * later doesn't reach an existing checker.
	 */
	protected TngConnection conn = xConfig.conn;
	protected String tngSchema = xConfig.tng_schema;
	
	protected xTransfer transfer;
	protected xTransferCheckListener transferListener;
	
	/**
	 * Must be called before transfer; the subclasses return false from check while the record is
	 * null.
	 */
	public void setTransferData(xTransfer transfer, xTransferCheckListener transferListener)
	{
		this.transfer = transfer;
		this.transferListener = transferListener;
	}
	
	// vykonanie transferu
	public void transfer()
	{
		try 
		{
			checkStart();
			check();
		}
		finally 
		{
			// checkFinish runs even when check throws, but finish is then skipped because the
			// exception leaves the method first.
			checkFinish();
		}
		
		finish();
	}	
	
	/*
	* Visible Result Report Log
	*/
	public void insert(String info) 
	{
		if (transferListener != null)
			transferListener.insert(info);
	}

	public void update(String info) 
	{
		if (transferListener != null)
			transferListener.update(info);
	}

	public void delete(String info) 
	{
		if (transferListener != null)
			transferListener.delete(info);
	}

	public void ignore(String info) 
	{
		if (transferListener != null)
			transferListener.ignore(info);
	}

	public void error(String info) 
	{
		if (transferListener != null)
			transferListener.error(info);
	}

	private void finish()
	{
		if (transferListener != null)
			transferListener.finish();
	}	
	
	
	/////////////////////////////////////////////////////////////////////////////
	// implement methods
	
	// vysledok kontroly zaznamu
	abstract protected boolean check();

	abstract protected void checkStart();
	abstract protected void checkFinish();
}
