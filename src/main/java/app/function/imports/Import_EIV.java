/*
 * Replaces the contents of exp_eiv1_veta with the rows of the bundled spreadsheet eiv_veta.xls,
 * running on a daemon thread. Open, read, delete and write run in this order, sharing the workbook
 * field and the rows list. A failed step shows the error, ends the progress and stops the run.
 */
package app.function.imports;

import app.xConfig;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import tangram.library.TngException;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;

public class Import_EIV
{
	private final TngProgressSingle prg = new TngProgressSingle(TngUtilities.mainWindow);
	/**
	 * Relative path, so it is resolved against the process working directory.
	 */
	private final String eviFile = "./resources/eiv_veta.xls";
	
	HSSFWorkbook workbook;

	public void execute()
	{
		prg.setTitle("Čakajte, prosím...");
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				prg.start("Import EIV zo súboru");
				
				prg.setStatus("Načítavanie súboru s EIV údajmi");
				if(!openFile()) return;
				
				prg.setStatus("Načítavanie dát zo súboru s EIV údajmi");
				if(!readFile()) return;
				
				prg.setStatus("Mazanie aktuálnych údajov o EIV");
				// The delete runs only after the file has been read completely; writeDb commits it
				// together with the new rows.
				if(!delete()) return;
				
				prg.setStatus("Ukladanie dát do databázy");
				if(!writeDb()) return;
				
				prg.end();
				
				TngUtilities.msgOK("Import EIV zo súboru prebehol úspešne");
			}
		};
		
		Thread thread = new Thread(runnable, "EIV Import");
		thread.setDaemon(true);
		
		prg.setThread(thread);
		thread.start();
	}
	
	private boolean delete()
	{
		try
		{
			xConfig.conn.exec("delete from exp_eiv1_veta");
		}
		catch(Throwable e)
		{
			TngUtilities.exceptionShow("Chyba pri mazaní aktuálnych údajov o EIV", e);
			prg.end();
			return false;
		}
		
		return true;
	}
	
	private boolean openFile()
	{
		boolean ok = true;
		
		try
		{
			workbook = new HSSFWorkbook(new FileInputStream(eviFile));
		}
		catch(Throwable e)
		{
			TngUtilities.exceptionShow("Chyba pri načítavaní súboru s údajmi o EIV", e);
			prg.end();
			ok = false;
		}
		
		return ok;
	}
	
	private ArrayList<EivRow> rows =  new ArrayList<EivRow>();
	
	private boolean readFile()
	{
		boolean ok = true;
		
		try
		{ 
			rows.clear();
			
			HSSFSheet sheet = workbook.getSheetAt(0);

			prg.setMax(272);
			
			// Reads exactly the first 273 rows of the first sheet, index 0 to 272. A missing row
			// or cell throws, and the whole read then fails.
			for(int k = 0; k < 273; k++)
			{
				HSSFRow row = sheet.getRow(k);
				
				prg.setProgress(k);
				
				EivRow eivRow = new EivRow();
				
				eivRow.ukazovatel = row.getCell(0).getStringCellValue();
				// The numeric row number becomes text such as "12.0", and writeDb later trims it.
				eivRow.riadok = String.valueOf(row.getCell(1).getNumericCellValue());
				// BigDecimal.valueOf(double) keeps the decimal form of the cell value.
				eivRow.amount = BigDecimal.valueOf(row.getCell(2).getNumericCellValue());
				eivRow.brutto = BigDecimal.valueOf(row.getCell(3).getNumericCellValue());
				eivRow.correction = BigDecimal.valueOf(row.getCell(4).getNumericCellValue());
				// Column layout: 0 ukazovatel, 1 riadok, 2 amount, 3 brutto, 4 correction, 5
				// idrow.
				eivRow.idrow = row.getCell(5).getStringCellValue();
				
				rows.add(eivRow);
				
				Thread.sleep(5);
			}
		}
		catch(Throwable e)
		{
			TngUtilities.exceptionShow("Chyba pri načítavaní údajov z EIV súboru", e);
			prg.end();
			ok = false;
		}
		
		return ok;
	}
	
	private boolean writeDb()
	{
		PreparedStatement insert = null;
		
		try
		{
			// Every inserted row gets the fixed tng_stav value 'L'.
			insert = xConfig.conn.prepareStatement("insert into exp_eiv1_veta (idrow, amount, brutto, correction, ukazovatel, riadok, tng_stav) "
					+ "values (?,?,?,?,?,?,'L')");
			
			prg.setMax(rows.size());
			
			for(int k = 0; k < rows.size(); k++)
			{
				prg.setProgress(k);
				
				// A cancel is thrown as a TngException and goes through the same rollback path as
				// any other error.
				if(prg.isCanceled())
				{
					throw new TngException("Operácia prerušená používateľom");
				}

				EivRow eivRow = rows.get(k);
				
				insert.setString(1, eivRow.idrow);
				insert.setBigDecimal(2, eivRow.amount);
				insert.setBigDecimal(3, eivRow.brutto);
				insert.setBigDecimal(4, eivRow.correction);
				insert.setString(5, eivRow.ukazovatel);
				// Drops the last two characters, so "12.0" is stored as "12".
				insert.setString(6, eivRow.riadok.substring(0, eivRow.riadok.length() - 2));
				
				insert.execute();
				
				Thread.sleep(1);
			}
			// One commit for the delete and all rows, so a cancel or error keeps the old table.
			xConfig.conn.commit();
		}
		catch(Throwable e)
		{
			xConfig.conn.rollback();
			TngUtilities.exceptionShow("Chyba pri ukladaní dát do databázy", e);
			prg.end();
			return false;
		}
		finally
		{
			// The statement is closed on both success and failure.
			xConfig.conn.close(insert);
		}
		
		return true;
	}
	
	/**
	 * Holds one spreadsheet row between readFile and writeDb.
	 */
	private class EivRow
	{
		public String ukazovatel;
		public String riadok;
		public BigDecimal amount;
		public BigDecimal brutto;
		public BigDecimal correction;
		public String idrow;
	}
}
