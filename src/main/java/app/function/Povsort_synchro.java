/*
 * Copies the mandatory-assortment value into the povsort column of the TNG schema's tovary table,
 * for each row of TNG_CONV_TOV that has both codes and export 'A'. The value is derived from
 * it6_polozky through getPovsortAur. executeThread runs on a daemon thread with its own progress
 * start, end and success message, while execute runs on the caller's thread. Both call
 * executeActualizationInner, which loops over the mappings and calls executeActualizationSingle
 * per item. The date used for validity is fixed when the object is built. The TNG code of every
 * changed item is appended to xConfig.logFile.
 */
package app.function;

import app.xConfig;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import tangram.library.TngConnection;
import tangram.library.TngException;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;

public class Povsort_synchro
{
	//
	// Synchronizacia poloziek povinneho sortimentu
	//
	private boolean silent;
	private TngProgressSingle progress;
	private boolean usingThread;
	/**
	 * Captured once at construction, so every item in a run is checked against the same moment,
	 * even if the run is long or started later.
	 */
	private Date now = new Date();

	public Povsort_synchro(boolean silent, TngProgressSingle progress)
	{
		this.silent = silent;
		this.progress = progress;
	}

	//
	// Synch. povinneho sortimentu vo vlastnom threade
	//
	public void executeThread()
	{
		usingThread = true;
		progress.setTitle("Čakajte, prosím...");
		
		Runnable runnable = new Runnable() {
			public void run() {
				progress.start("Synchronizácia povinného sortimentu");
				progress.setStatus("Kontrola a zápis do databázy");
				progress.setMax(-1);
				executeActualizationInner();
			}
		};
		
		Thread thread = new Thread(runnable, "Synchro_IT6_POLOZKY");
		thread.setDaemon(true);
		progress.setThread(thread);	
		thread.start();
	}
	
	//
	// Synch. povinneho sortimentu v aktualnom threade
	//
	public void execute()
	{
		progress.setTitle("Čakajte, prosím...");
		progress.setStatus("Synchronizácia povinného sortimentu");
		progress.setMax(-1);
		executeActualizationInner();
	}

	//
	// Vnutorna metoda synchronizacie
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
			// count(*) over() repeats the total mapping count on every row; it is used only to
			// size the progress bar.
			String query = 
					"select count(*) over(),C.kod_coop,C.kod_tng"+
					" from TNG_CONV_TOV C"+
					" where C.kod_coop is NOT NULL AND C.kod_tng is NOT NULL AND C.export='A'";

			st = conn.execStatement(st, query);
			result = st.getResultSet();
			while(result.next())
			{
				if(!maxSet)
				{
					progress.setMax(result.getInt(1));	
					maxSet = true;
				}

				progress.setProgress(++row);			
				// Cancellation throws into the catch below, which stops the loop; items already
				// processed keep their committed updates.
				if(progress.isCanceled()) throw new TngException("Operácia prerušená používateľom");

				String kodCoop = result.getString(2);
				String kodTng = result.getString(3);
				executeActualizationSingle(kodCoop, kodTng);
			}

			if(usingThread) progress.end();
			if(!silent && usingThread) TngUtilities.msgOK("Synchronizácia povinného sortimentu prebehla úspešne");
		}

		catch(Exception f)
		{
			if(usingThread) progress.end();

			if(silent) 
			{
				TngUtilities.exceptionLog(f);
				return;
			}

			if(f instanceof TngException)
				TngUtilities.msgWarning(f.getMessage());
			else
				TngUtilities.exceptionShow("Chyba pri synchronizáciu povinného sortimentu", f);
		}

		finally
		{
			conn.close(result);
			conn.close(st);
		}
	}

	//
	// Synchronizacia jednej polozky povinneho sortimentu
	//
	private void executeActualizationSingle(String kodCoop, String kodTng)
	{
		TngConnection conn = xConfig.conn;
		try
		{
			//
			// Zistim aktualnu hodnotu povinneho sortimentu v TNG
			//
			String query = "select xx,povsort from "+xConfig.tng_schema+".tovary where xx='"+sqlText(kodTng)+"'";
			// A missing goods row (no result, or not exactly the two columns) skips the item
			// without any change.
			Object[] datas = conn.queryObjects(query);
			if(datas==null || datas.length!=2) return;
			
			String xx = datas[0]==null ? null : datas[0].toString();
			if(TngUtilities.isEmpty(xx)) return;
			
			String povs = datas[1]==null ? null : datas[1].toString();
			
			int povsortAur = getPovsortAur(conn, kodCoop, now);
			// An empty or non-numeric povsort is treated as 0.
			int povsortTng = TngUtilities.isEmpty(povs) ? 0 : TngUtilities.strToInt(povs, 0);
			
			// Values of 10 or more in TNG are left untouched whatever AUR says.
			if(povsortTng>=10) return;
			// E.g. TNG 2 and AUR 4 updates the item to 4 and logs "2=>4"; TNG 3 with no matching
			// AUR row gives AUR 0, so the item is reset to 0.
			if(povsortAur!=povsortTng)
			{
				conn.exec("update "+xConfig.tng_schema+".tovary set povsort="+povsortAur+" where xx='"+sqlText(xx)+"'");
				// Commits per item, so an error on a later item does not undo earlier ones; the
				// catch rolls back only the current item.
				conn.commit();
				xConfig.logFile.add("\r\nZmenený povinný sortiment "+povsortTng+"=>"+povsortAur+", kód tovaru "+xx);
			}
		}

		catch(Exception f)
		{
			conn.rollback();

			if(silent) TngUtilities.exceptionLog(f);
			else if(f instanceof TngException) TngUtilities.msgWarning(f.getMessage());
			else TngUtilities.exceptionShow("Chyba pri synchronizácii povinného sortimentu", f);
		}
	}

	//
	// Vracia pre dany material a dane datum povinny sortiment z AUR
	//
	public static int getPovsortAur(TngConnection conn, String arfcext, Date now)
	{
		int povsortAur = 0;
		
		try
		{
			// Takes the highest aslrescint among this article's rows not marked 'X' by IT6_synchro
			// whose validity interval contains the date; a null aspddeb or aspdfin leaves that
			// side open, and dates are compared as strings produced by TngUtilities.dateToStr.
			String query = "select max(aslrescint) from it6_polozky"+
					" where (tng_stav is null OR tng_stav!='X')"+
					" AND artcexr='"+sqlText(arfcext)+"'"+
					" AND (aspddeb is null OR aspddeb<='"+TngUtilities.dateToStr(now)+"')"+
					" AND (aspdfin is null OR aspdfin>='"+TngUtilities.dateToStr(now)+"')";
			
			povsortAur = conn.queryInt(query);	
		}
		
		catch(Throwable e)
		{
			// Any query failure is logged only, and povsortAur stays 0, so the method returns 0.
			TngUtilities.exceptionLog(e);
		}
		
		//
		// Prevod kodu AUR na hodnotu povinneho sortimentu v TNG
		//
		int povsortI = 0;
		// Codes not listed below, including 0, map to 0; two different codes both map to 5.
		if(povsortAur!=0)
		{
			if(povsortAur==311) povsortI = 1;
			else if(povsortAur==312) povsortI = 2;
			else if(povsortAur==321) povsortI = 3;
			else if(povsortAur==331) povsortI = 4;
			else if(povsortAur==99) povsortI = 5;
			else if(povsortAur==332) povsortI = 5;
		}
		return povsortI;
	}

	//
	// Zdvoji apostrofy v texte vkladanom do SQL retazca
	//
	private static String sqlText(String text)
	{
		return text==null ? null : text.replace("'", "''");
	}
}
