/*
 * Marks duplicate unprocessed rows of it6_polozky, where two or more rows share the same artcexr
 * and aslrescint, by setting tng_stav to 'X'. executeThread runs the work on a daemon thread, ends
 * the progress dialog and reports success. execute runs it on the caller's thread and leaves the
 * progress dialog open. Both paths go through executeActualizationInner, which walks the duplicate
 * groups and hands each one to executeActualizationSingle, all over the shared xConfig.conn.
 */
package app.function;

import app.xConfig;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import tangram.library.TngConnection;
import tangram.library.TngException;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;

public class IT6_synchro
{
	//
	// Aktualizacia povinneho sortimentu
	//
	private boolean silent;
	private TngProgressSingle progress;
	/**
	 * Set only by executeThread; it decides whether the inner method ends the progress dialog and
	 * shows the success message.
	 */
	private boolean usingThread;

	public IT6_synchro(boolean silent, TngProgressSingle progress)
	{
		this.silent = silent;
		this.progress = progress;
	}

	//
	// Aktualizacia povinneho sortimentu vo vlastnom threade
	//
	public void executeThread()
	{
		usingThread = true;
		progress.setTitle("Čakajte, prosím...");
		
		Runnable runnable = new Runnable() {
			public void run() {
				progress.start("Aktualizácia povinného sortimentu");
				progress.setStatus("Kontrola a zápis do databázy");
				progress.setMax(-1);
				executeActualizationInner();
			}
		};
		
		Thread thread = new Thread(runnable, "Actual_IT6_POLOZKY");
		thread.setDaemon(true);
		progress.setThread(thread);	
		thread.start();
	}
	
	//
	// Aktualizacia povinneho sortimentu v aktualnom threade
	//
	public void execute()
	{
		progress.setTitle("Čakajte, prosím...");
		progress.setStatus("Aktualizácia povinného sortimentu");
		progress.setMax(-1);
		executeActualizationInner();
	}

	//
	// Vnutorna metoda aktualizacie
	//
	private void executeActualizationInner() 
	{
		TngConnection conn = xConfig.conn;
		Statement st = null;
		ResultSet result = null;
		int row = 0;
		boolean maxSet = false;

		try
		{
			// Each row is one (artcexr, aslrescint) pair that has more than one row with null
			// tng_stav; count(*) over() repeats the total number of such pairs on every row, e.g.
			// 4 duplicate pairs give 4 in column 1 of each row.
			String query = "select count(*) over(),artcexr,aslrescint"+
					" from it6_polozky" +
					" where tng_stav is null" +
					" group by aslrescint,artcexr" +
					" having count(*)>1" +
					" order by artcexr,aslrescint";

			st = conn.execStatement(st, query);
			result = st.getResultSet();
			while(result.next())
			{
				// The progress maximum is taken from the first row only; on an empty result it
				// keeps the value set by the caller.
				if(!maxSet)
				{
					progress.setMax(result.getInt(1));	
					maxSet = true;
				}

				progress.setProgress(++row);			
				// Cancellation is checked once per group; the thrown TngException lands in the
				// catch below, which ends the progress and shows it as a warning unless silent.
				if(progress.isCanceled()) throw new TngException("Operácia prerušená používateľom");

				String kod = result.getString(2);
				String uzol = result.getString(3);
				executeActualizationSingle(kod, uzol);
			}

			if(usingThread) progress.end();
			if(!silent && usingThread) TngUtilities.msgOK("Aktualizácia povinného sortimentu prebehla úspešne");
		}

		catch(Exception f)
		{
			if(usingThread) progress.end();

			if(silent) 
			{
				TngUtilities.exceptionLog(f);
				return;
			}

			// TngException (including cancellation) is shown as a plain warning, any other
			// exception with full detail.
			if(f instanceof TngException)
				TngUtilities.msgWarning(f.getMessage());
			else
				TngUtilities.exceptionShow("Chyba pri aktualizácii povinného sortimentu", f);
		}

		finally
		{
			conn.close(result);
			conn.close(st);
		}
	}

	private void executeActualizationSingle(String kod, String uzol)
	{
		TngConnection conn = xConfig.conn;
		try
		{
			String query =
					"select id from it6_polozky where aslrescint='"+sqlText(uzol)+"' AND artcexr='"+sqlText(kod)+"'"+
							" order by id";

			// Ids come in ascending order and are not filtered by tng_stav, so rows already marked
			// 'X' are counted as well.
			Vector ids = conn.queryRows(query);
			int idsSize = ids.size();
			for (int i=0;i<idsSize;i++)
			{
				// Every row but the last is marked, and the last only when its kodakcie is 3; e.g.
				// ids [5, 8, 12] mark 5 and 8, and 12 only if its kodakcie is 3.
				boolean doUpdate = i<idsSize-1;
				if(!doUpdate)
				{
					int kodakcie = conn.queryInt("select kodakcie from it6_polozky where id="+ids.get(i));
					doUpdate = kodakcie==3;
				}
				if(doUpdate) conn.exec("update it6_polozky set tng_stav='X' where id="+ids.get(i));
			}

			// One commit per group, so groups finished earlier stay committed if a later one
			// fails, and rollback undoes only the current group.
			conn.commit();
		}

		catch(Exception f)
		{
			// The failure is handled here and not rethrown, so the outer loop goes on with the
			// next group.
			conn.rollback();

			if(silent) TngUtilities.exceptionLog(f);
			else if(f instanceof TngException) TngUtilities.msgWarning(f.getMessage());
			else TngUtilities.exceptionShow("Chyba pri aktualizácii povinného sortimentu", f);
		}
	}

	//
	// Zdvoji apostrofy v texte vkladanom do SQL retazca
	//
	private static String sqlText(String text)
	{
		// Doubles each apostrophe so the value stays inside the quoted SQL literal, e.g. O'Neil
		// becomes O''Neil; null stays null.
		return text==null ? null : text.replace("'", "''");
	}
}
