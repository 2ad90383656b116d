/*
 * Exports the model's query result as a TDF text file in two passes run on a daemon thread.
 * writeHeader runs the select for its metadata. It writes a ';'-prefixed line of comma-joined
 * column names, then one ';'-prefixed descriptor line per column, and records each column's kind
 * in colTypes. writeRows counts the rows for the progress bar, runs the select again and writes
 * one comma-separated line per row, using colTypes to format DATE columns. Each pass ends the
 * progress and closes the output on failure, so run simply stops; fileWriter must already be open.
 */
package tangram.swing.table.writer;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Date;

import tangram.library.TngException;
import tangram.library.TngUtilities;

/**
 * tangram.swing.table.writer
 * TDF table file writer
 */
public class TngTableFileWriterTDF extends TngTableFileWriter
{
    @Override
    public void write()
    {
        // Set progress
        prg.setTitle("Čakajte, prosím...");

        // Export
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                // Spusti sledovanie priebehu
                prg.start("Export údajov do TDF súboru");

                // Najprv vygeneruje hlavicku
                prg.setStatus("Zápis hlavičky tabuľky");
                // writeRows reads colCount and colTypes, which are filled here, so the header must
                // be written first.
                if (!writeHeader()) return;

                // A potom napise data
                prg.setStatus("Zápis riadkov tabuľky");
                if (!writeRows()) return;

                // Ukonci sledovanie priebehu
                prg.end();

                // Zobraz hlasenie o uspechu a zatvor subor
                TngUtilities.msgOK("Export údajov do TDF súboru prebehol úspešne");
                closeOutputStream();
            }
        };
        Thread thread = new Thread(runnable, "TDF Export");
        thread.setDaemon(true);
        prg.setThread(thread);
        thread.start();
    }

    // Pripravi riadok TDF hlavicky
    private static String prepareString(String colName, String colType, String colLen)
    {
        // ID, Number and 10,0 give ";ID" plus 28 spaces, then "Number" plus 9 spaces, then "10,0".
        // Longer values are not cut, so they push the later fields to the right.
        String retText = ";";

        // Do retText vlepi colName
        for (int i = colName.length(); i < 30; i++)
            colName += " ";
        retText += colName;

        // Do retText vlepi colType
        for (int i = colType.length(); i < 15; i++)
            colType += " ";
        retText += colType;

        // Do retText vlepi colLen
        retText += colLen;

        return retText;
    }

    private int colCount = 0;
    /**
     * Codes are 0 for VARCHAR2, 1 for LONG, 2 for NUMBER and 3 for DATE, and other types keep the
     * array default 0; only code 3 changes the row output.
     */
    int[] colTypes;

    // Zapise riadkovy zoznam stlpcov
    private boolean writeHeader()
    {
        Statement st = null;
        ResultSet rs = null;
        try
        {
            // Vypise zoznam stlpcov
            fileWriter.write(";");

            st = sqlConnection.execStatement(st, createSqlSelect());
            rs = st.getResultSet();
            ResultSetMetaData meta = rs.getMetaData();
            colCount = meta.getColumnCount();
            prg.setMax(colCount);
            for (int i = 1; i <= colCount; i++)
            {
                fileWriter.write(meta.getColumnName(i).toUpperCase());
                // Columns ID and NAME give the line ";ID,NAME", with no trailing comma.
                if (i != colCount) fileWriter.write(",");
            }
            fileWriter.newLine();

            String colName = "";
            String colType = "";
            String colLen = "";
            colTypes = new int[colCount];
            for (int i = 1; i <= colCount; i++)
            {
                // Here the progress counts columns; writeRows resets the maximum to the row count.
                prg.setProgress(i);
                // Operacia zrusena pouzivatelom
                if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

                colName = "";
                colType = "";
                colLen = "";

                colName = meta.getColumnName(i).toUpperCase();
                colType = meta.getColumnTypeName(i).toUpperCase();
                // An unrecognised type keeps its upper-case database name and an empty length,
                // e.g. a CLOB column is written as CLOB with nothing after it.
                if (colType.equals("VARCHAR2"))
                {
                    colType = "Char";
                    // The driver's reported precision is used as the character length.
                    colLen = meta.getPrecision(i) + "";
                    colTypes[i - 1] = 0;
                }
                else if (colType.equals("LONG"))
                {
                    colType = "Longvar";
                    colTypes[i - 1] = 1;
                }
                else if (colType.equals("NUMBER"))
                {
                    colType = "Number";
                    // Precision and scale are joined by a comma, e.g. 10,2.
                    colLen = meta.getPrecision(i) + "," + meta.getScale(i);
                    colTypes[i - 1] = 2;
                }
                else if (colType.equals("DATE"))
                {
                    colType = "Stamp";
                    colTypes[i - 1] = 3;
                }

                fileWriter.write(prepareString(colName, colType, colLen));
                fileWriter.newLine();
            }
        }
        catch (Throwable e)
        {
            TngUtilities.exceptionShow("Chyba pri zápise riadkov tabuľky", e);
            prg.end();
            closeOutputStream();
            return false;
        }
        finally
        {
            sqlConnection.close(rs);
            sqlConnection.close(st);
        }
        return true;
    }

    // Zapise riadky tabulky do TDF tabulky
    private boolean writeRows()
    {
        Statement st = null;
        ResultSet rs = null;
        try
        {
            // Nastav progressbar
            int rowsCount = sqlConnection.queryInt(createSqlCount());
            prg.setMax(rowsCount);
            // Zapis do suboru
            String line = "";
            Object dat = null;
            int pc = 0;
            st = sqlConnection.execStatement(st, createSqlSelect());
            rs = st.getResultSet();
            while (rs.next())
            {
                // pc starts at 0, so the bar shows the number of rows already written.
                prg.setProgress(pc++);
                // Operacia zrusena pouzivatelom
                if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

                line = "";
                for (int j = 0; j < colCount; j++)
                {
                    dat = rs.getObject(j + 1);
                    // A DATE cell is re-read as a Timestamp and turned into text by TngUtilities:
                    // date-time if isDateTime holds, otherwise date only. If the conversion
                    // throws, the Timestamp itself is kept.
                    if (colTypes[j] == 3)
                    {
                        dat = rs.getTimestamp(j + 1);
                        try
                        {
                            Date t = (Date) dat;
                            if (TngUtilities.isDateTime(t))
                                dat = TngUtilities.dateTimeToStr(t);
                            else
                                dat = TngUtilities.dateToStr(t);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    // A null cell leaves its field empty, so the values 1, null and x give "1,,x".
                    if (dat != null)
                    {
                        // Ciarky v hodnote by rozbili oddelenie stlpcov
                        dat = dat.toString().replace(',', ' ');
                        // A value 1,5 is written as 1 5, because each comma has become a space.
                        line = line + dat;
                    }
                    if (j != colCount - 1) line = line + ',';
                }
                fileWriter.write(line);
                fileWriter.newLine();
            }
        }
        catch (Throwable e)
        {
            TngUtilities.exceptionShow("Chyba pri zápise riadkov tabuľky", e);
            prg.end();
            closeOutputStream();
            return false;
        }
        finally
        {
            sqlConnection.close(rs);
            sqlConnection.close(st);
        }
        return true;
    }
}
