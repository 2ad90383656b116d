/*
 * Imports data from CJS in one background run. When an FTPS host is configured it first downloads
 * update files into the import directory. It then unpacks the archives found there, collects the
 * XML files from the temp subdirectory, loads every XMLTable definition and parses each XML file,
 * and finally runs IT6_synchro. The steps share the progress dialog, the monthly log and the
 * status buffer, and each fatal step ends the progress, closes the log and returns false, which
 * stops the run. In silent mode the finally block always mails the status text and triggers the
 * application's auto exit, even after an early stop.
 */
package app.function.imports;

import app.Auriga;
import app.function.IT6_synchro;
import app.xConfig;
import app.xMail;
import app.xZip;
import app.xml.XMLParser;
import app.xml.XMLTable;

import com.sun.org.apache.xerces.internal.parsers.SAXParser;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;

import org.ftp4che.FTPConnection;
import org.ftp4che.FTPConnectionFactory;
import org.ftp4che.event.FTPEvent;
import org.ftp4che.event.FTPListener;
import org.ftp4che.util.ftpfile.FTPFile;

import tangram.library.TngException;
import tangram.library.TngLogFile;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;

@SuppressWarnings("unchecked")
public class Import_CJS implements FTPListener
{
	/**
	 * Progress dialog shared by every step; each step resets its maximum and position, and its
	 * cancel flag is checked inside the loops.
	 */
	private TngProgressSingle prg = new TngProgressSingle(TngUtilities.mainWindow);
	/**
	 * Set by ftpsConnect and used by the download and delete helpers, so those helpers run only
	 * after a successful connect.
	 */
	private FTPConnection connectionFtp = null;
	private TngLogFile log = new TngLogFile();
	private boolean silent = false;
	
	/**
	 * Error summary mailed in silent mode; it is created at the start of run, so the step methods
	 * that append to it must only be called from there.
	 */
	protected StringBuilder status = null;

	public void setSilentMode(boolean silent)
	{
		this.silent = silent;
	}

	/**
	 * Returns at once; the work runs on a non-daemon thread named CJS_Import that is registered
	 * with the progress dialog.
	 */
	public void execute()
	{
		prg.setTitle("Čakajte, prosím...");
		Runnable runnable = new Runnable()
		{
			public void run()
			{
            try
            {
               status = new StringBuilder();
					prg.start("Import dát z CJS");

					Calendar cal = new GregorianCalendar();
					// Calendar months count from zero, so the month field 0 (January) gives a
					// suffix ending in "_1" and one log file per month.
					String sCal = "_" + cal.get(Calendar.YEAR) + "_" + (cal.get(Calendar.MONTH) + 1);

					log.setSilentMode(silent);
					// The second argument is passed as true, so repeated runs in a month write to
					// the same log file.
					log.open(xConfig.dir_log + "//import_cjs" + sCal + ".log", true);

               // The whole FTPS phase is skipped when no host is configured, and only local files
               // are processed.
               if(!TngUtilities.isEmpty(xConfig.ftps_host))
               {
						// Open FTPS connection

						prg.setStatus("Pripájanie k FTPS serveru");
						if(!ftpsConnect()) return;

						// Get FTPS files

						prg.setStatus("Sťahovanie aktualizačných ZIP súborov");
						if(!downloadFiles()) { connectionFtp.disconnect(); return; }

						// The connection is closed here or on a failed download step.
						connectionFtp.disconnect();
               }

					// Open and unzip files

					prg.setStatus("Načítavanie aktualizačných ZIP súborov");
					String[] zips = loadZipFiles();
					// A missing or empty import directory is not fatal: unzipping is skipped and
					// the run goes on with whatever XML is already in temp.
					if(zips != null)
					{
						prg.setStatus("Rozbaľovanie aktualizačných ZIP súborov");
						if(!unzipFiles(zips)) return;
					}

					// Get files list

					prg.setStatus("Načítavanie aktualizačných XML súborov");
					if(!getXmlFiles()) return;

					// Create schemas

					prg.setStatus("Načítavanie definícií tabuliek");
					if(!createTables()) return;

					// Execute files

					prg.setStatus("Spracovávanie aktualizačných XML súborov");
					if(!executeFiles()) return;
					
					// Convert / refresh CJS data
					
					IT6_synchro synchro = new IT6_synchro(silent, prg);
					synchro.execute();

					prg.end();

					log.write("Import dát z CJS prebehol úspešne");
					log.close();

					if(!silent) TngUtilities.msgOK("Import dát z CJS prebehol úspešne");
				}
				finally
				{
					// This runs on every exit path of run, including the early returns after a
					// failed step.
					if(silent)
					{
						xMail.sendMail("Auriga-import z CJS", status, xConfig.logFile);
						xConfig.logFile.close();
						Auriga.mainMDI.doAutoExit();
					}
				}
			}
		};

		Thread thread = new Thread(runnable, "CJS_Import");
		thread.setDaemon(false);

		prg.setThread(thread);
		thread.start();
	}

	private boolean ftpsConnect()
	{
		try
		{
			// The connection settings come from getProperties, and this object is registered as
			// the FTP listener.
			connectionFtp = FTPConnectionFactory.getInstance(getProperties());
			connectionFtp.addFTPStatusListener(this);
			connectionFtp.connect();
		}
		catch(Throwable e)
		{
			prg.end();
			
			if(!silent) TngUtilities.exceptionShow("Chyba pri pripájaní k FTPS serveru", e);
			log.write("Chyba pri pripájaní k FTPS serveru:\n" + e);
			log.close();
			status.append("\nChyba pri pripájaní k FTPS serveru: " + e);
			return false;
		}

		return true;
	}

	/**
	 * Nine remote subdirectory names under ftps_dir_prefix; downloadFiles lists and fetches them
	 * in this order.
	 */
	String[] imp_type = {"IA6", "IC6", "ID6", "IK6", "IP6", "IR6", "IT6", "IV6", "IZ6"};

	@SuppressWarnings("rawtypes")
	private boolean downloadFiles()
	{
		// A failure or cancel in any type stops all later types, while a failure of a single file
		// inside downloadFtpsFile is only logged.
		for(int j = 0; j < imp_type.length; j++)
		{
			prg.setStatus("Sťahovanie aktualizačných súborov typu " + imp_type[j]);

			try
			{
				List files = connectionFtp.getDirectoryListing(xConfig.ftps_dir_prefix + "/" + imp_type[j]);

				prg.setMax(files.size());

				for(int i = 0; i < files.size(); i++)
				{
					prg.setProgress(i);

					if(prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

					// Drops the first character of the listing entry's text form to get the file
					// name used both locally and on the server.
					String fn = files.get(i).toString().substring(1);

					File loc = new File(xConfig.dir_import + "/" + fn);
					File loc_bak = new File(xConfig.dir_import + "/" + fn + ".bak");

					FTPFile remoteFile = new FTPFile(xConfig.ftps_dir_prefix + "/" + imp_type[j], fn);

					String desc = imp_type[j] + " [" + (i + 1) + "/" + files.size() + "] - " + fn;

					// A file is fetched only when neither it nor its .bak copy exists locally, so
					// files already seen are not downloaded again.
					if(checkFtpsFile(desc, loc, loc_bak, remoteFile))
					{
						downloadFtpsFile(desc, loc, remoteFile);
					}
				}
			}
			catch(Throwable e)
			{
				prg.end();

				// A TngException here comes from a cancel and is shown as a warning; other errors
				// are shown with their exception.
				if(e instanceof TngException)
				{
					if(!silent) TngUtilities.msgWarning(e);
					log.write(e.getMessage());
				}
				else
				{
					if(!silent) TngUtilities.exceptionShow("Chyba pri sťahovaní aktualizačných súborov", e);
					log.write("Chyba pri sťahovaní aktualizačných súborov:\n" + e);
				}
				
				status.append("\nChyba pri sťahovaní aktualizačných súborov:" + e);
				log.close();
				return false;
			}
		}

		return true;
	}

	private String[] loadZipFiles()
	{
		// A maximum of -1 is passed while listing the directory, since the count is not known yet.
		prg.setMax(-1);

		File dir = new File(xConfig.dir_import);

		FilenameFilter filter = new FilenameFilter()
		{
			public boolean accept(File dir, String name)
			{
				// The suffix check is case-sensitive, so only these exact endings match; ".Zip"
				// would be ignored.
				return name.endsWith(".zip") || name.endsWith(".ZIP") || name.endsWith(".rar") || name.endsWith(".RAR");
			}
		};

		// File.list returns null when the path is not a readable directory, which is logged as a
		// missing directory.
		String[] zip = dir.list(filter);

		if(zip == null)
		{
			log.write("Adresár " + xConfig.dir_import + " neexistuje.");
			return null;
		}

		if(zip.length == 0)
		{
			log.write("Adresár " + xConfig.dir_import + " neobsahuje žiadne ZIP súbory.");
			return null;
		}

		for(int i = 0; i < zip.length; i++) log.write("Súbor " + zip[i] + " načítaný.");

		return zip;
	}

	/**
	 * Each archive is passed to xZip.unzip; the first failure or a cancel aborts the whole import.
	 */
	private boolean unzipFiles(String[] zips)
	{
		try
		{
			prg.setMax(zips.length);

			for(int i = 0; i < zips.length; i++)
			{
				prg.setProgress(i);

				if(prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

				xZip.unzip(xConfig.dir_import + "//" + zips[i], log);
				log.write("Súbor " + zips[i] + " rozbalený.");
			}
		}
		catch(Throwable e)
		{
			prg.end();

			if(e instanceof TngException)
			{
				if(!silent) TngUtilities.msgWarning(e);
				log.write(e.getMessage());
			}
			else
			{
				if(!silent) TngUtilities.exceptionShow("Chyba pri rozbaľovaní aktualizačných súborov", e);
				log.write("Chyba pri rozbaľovaní aktualizačných súborov:\n" + e);
			}

			status.append("\nChyba pri rozbaľovaní aktualizačných súborov:" + e);
			log.close();
			return false;
		}

		return true;
	}

	/**
	 * Plain file names filled by getXmlFiles; executeFiles and getXMLData rebuild the full temp
	 * path from them.
	 */
	ArrayList<String> xml = null;

	private boolean getXmlFiles()
	{
		xml = new ArrayList<String>();

		// Expects the unpacked XML under the temp subdirectory of the import directory.
		File dir = new File(xConfig.dir_import + "//temp");

		if(!dir.exists())
		{
			prg.close();

			log.write("Adresár " + xConfig.dir_import + "\\temp neexistuje");
			if(!silent) TngUtilities.msgWarning("Adresár " + xConfig.dir_import + "\\temp neexistuje");

			log.close();
			return false;
		}

		FilenameFilter filter = new FilenameFilter()
		{
			public boolean accept(File dir, String name)
			{
				return name.endsWith(".xml") || name.endsWith(".XML");
			}
		};

		File[] zip = dir.listFiles(filter);

		if(zip == null || zip.length == 0)
		{
			prg.end();

			log.write("Adresár " + xConfig.dir_import + "\\temp neobsahuje žiadne data vo formáte XML.");
			if(!silent) TngUtilities.msgWarning("Adresár " + xConfig.dir_import + "\\temp neobsahuje žiadne data vo formáte XML.");

			log.close();
			status.append("\nAdresár " + xConfig.dir_import + "\\temp neobsahuje žiadne data vo formáte XML.");
			return false;
		}

		for(int i = 0; i < zip.length; i++) xml.add(zip[i].getName());

		return true;
	}

	private Properties getProperties()
	{
		Properties pt = new Properties();
		
		pt.setProperty("connection.host", xConfig.ftps_host);
		pt.setProperty("connection.port", String.valueOf(xConfig.ftps_port));
		pt.setProperty("user.login", xConfig.ftps_user);
		pt.setProperty("user.password", xConfig.ftps_password);
		// An empty configured type falls back to AUTH_TLS_FTP_CONNECTION.
		pt.setProperty("connection.type", TngUtilities.isEmpty(xConfig.ftps_connection_type)
				? "AUTH_TLS_FTP_CONNECTION" : xConfig.ftps_connection_type);
		pt.setProperty("connection.timeout", "60000");
		pt.setProperty("connection.passive", "true");

		return pt;
	}

	/**
	 * Both listener callbacks are required by FTPListener and do nothing.
	 */
	public void connectionStatusChanged(FTPEvent ftpEvent) { }
	public void replyMessageArrived(FTPEvent ftpEvent) { }

	private void deleteFtpsFile(String desc, FTPFile remoteFile)
	{
		// Delete errors are only logged, so a file left on the server does not stop the import.
		try
		{
			connectionFtp.deleteFile(remoteFile);
			log.write(desc + " --- súbor bol zmazaný na serveri");
		}
		catch(Throwable e1)
		{
			log.write(desc + " --- chyba pri mazaní súboru na serveri:\n" + e1);
		}
	}

	private boolean checkFtpsFile(String desc, File loc, File loc_bak, FTPFile remoteFile)
	{
		log.write(desc + " --- kontrola aktuálnosti súboru");

		// A hit also removes the server copy when ftps_delete is set, so server files that were
		// already imported get cleaned up.
		if(loc.exists() || loc_bak.exists())
		{
			log.write(desc + " --- súbor už bol importovaný");
			if(xConfig.ftps_delete) deleteFtpsFile(desc, remoteFile);
			return false;
		}

		return true;
	}

	private void downloadFtpsFile(String desc, File loc, FTPFile remoteFile)
	{
		log.write(desc + " ---  sťahovanie súboru)");

		FTPFile localeFile = new FTPFile(loc);

		try
		{
			connectionFtp.downloadFile(remoteFile, localeFile);
			log.write(desc + " ---  súbor bol úspešne stiahnutý)");
		}
		catch(Throwable e1)
		{
			log.write(desc + " ---  chyba pri sťahovaní súboru:\n" + e1);
			if(loc.exists()) loc.delete();
			return;
		}

		// The server copy is deleted only after a successful download.
		if(xConfig.ftps_delete) deleteFtpsFile(desc, remoteFile);
	}

	/**
	 * Cancel aborts with false; any other error is logged and added to status, and processing
	 * moves on to the next file.
	 */
	private boolean executeFiles()
	{
		prg.setMax(xml.size());

		for(int i = 0; i < xml.size(); i++)
		{
			try
			{
				prg.setProgress(i);

				if(prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

				getXMLData(xml.get(i));
				
				File file = new File(xConfig.dir_import + "//temp//" + xml.get(i));
				// getXMLData rethrows its parse errors, so a file is removed from temp only
				// when its parse succeeded.
				if(file.exists()) file.delete();
			}
			catch(Throwable e)
			{
				if(e instanceof TngException)
				{
					prg.end();

					if(!silent) TngUtilities.msgWarning(e);
					log.write(e.getMessage());
					log.close();
					return false;
				}
				else
				{
					if(!silent) TngUtilities.exceptionShow("Chyba pri vykonávaní aktualizačného súboru", e);
					log.write("Chyba pri vykonávaní aktualizačných súborov:\n" + e);
					status.append("Chyba pri vykonávaní aktualizačných súborov: " + e);
				}
			}
		}

		return true;
	}

	/**
	 * Builds an XMLTable with its columns and the shared log for each key in XMLTable's map;
	 * nothing is kept here. A cancel aborts, and other errors only skip that table.
	 */
	private boolean createTables()
	{
		Object[] mapKeys = XMLTable.getMapKeys();
		prg.setMax(mapKeys.length);

		for(int i = 0; i < mapKeys.length; i++)
		{
			try
			{
				prg.setProgress(i);

				if(prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

				String tn = XMLTable.getTableName(mapKeys[i]);
	
				XMLTable tab = new XMLTable(tn);
				tab.columns = tab.getColumns();
				tab.log = log;
				
				log.write("Definícia tabuľky " + mapKeys[i] + " načítaná");
			}
			catch(Throwable e)
			{
				if(e instanceof TngException)
				{
					prg.end();

					if(!silent) TngUtilities.msgWarning(e);
					log.write(e.getMessage());
					log.close();
					return false;
				}
				else
				{
					if(!silent) TngUtilities.exceptionShow("Chyba pri načítavaní definícií tabuliek", e);
					log.write("Chyba pri načítavaní definícií tabuliek:\n" + e);
					status.append("Chyba pri načítavaní definícií tabuliek: " + e);
				}
			}
		}
		
		return true;
	}

	/**
	 * Each parse is wrapped by XMLTable.prepare and XMLTable.finish, and finish is called on the
	 * error path too before rethrowing.
	 */
	private void getXMLData(String xmlFileName)
	{
		XMLTable.prepare(xmlFileName);

		log.write("Načítavam XML súbor " + xmlFileName + ".");
		XMLTable.doHtmlLog("Načítavam XML súbor " + xmlFileName + ".");

		// XMLParser is the SAX content handler that receives the parsed events.
		XMLParser f = new XMLParser();

		SAXParser p = new SAXParser();
		p.setContentHandler(f);
		
		try
		{
			// Do not resolve external entities or DTDs
			p.setFeature("http://xml.org/sax/features/external-general-entities", false);
			p.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			p.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			p.parse(xConfig.dir_import + "//temp//" + xmlFileName);
		}
		catch(Throwable e)
		{
			// Wrapping in RuntimeException makes executeFiles treat a parse failure as a per-file
			// error rather than a cancel, so the loop continues.
			e.printStackTrace();
			log.write("Chyba pri načítavaní XML súboru " + xmlFileName + ":\n" + e);
			XMLTable.finish();
			throw new RuntimeException(e);
		}
		
		log.write("XML súbor " + xmlFileName + " načítaný.");
		XMLTable.doHtmlLog("XML súbor " + xmlFileName + " úspešne načítaný.");

		XMLTable.finish();
	}
}
