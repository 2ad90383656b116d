/*
 * Exports the model's query result as semicolon-separated text. write starts a daemon thread,
 * registered with the progress tracker, that runs writeRows. writeRows classifies the columns by
 * database type name, counts the rows for the progress bar, then runs the select again and writes
 * one line per row. On success the thread reports and closes the stream. On failure writeRows has
 * already ended the progress and closed the stream, so the thread just returns.
 */
package tangram.swing.table.writer;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import tangram.library.TngException;
import tangram.library.TngUtilities;

/**
 * tangram.swing.table.writer
 * CSV table file writer
 */
public class TngTableFileWriterCSV extends TngTableFileWriter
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
                prg.start("Export údajov do CSV súboru");

                prg.setStatus("Zápis riadkov tabuľky");
                // Returning here skips only the success message, because writeRows has already
                // cleaned up.
                if (!writeRows()) return;

                // Ukonci sledovanie priebehu
                prg.end();

                // Zobraz hlasenie o uspechu a zatvor subor
                TngUtilities.msgOK("Export údajov do CSV súboru prebehol úspešne");
                closeOutputStream();
            }
        };
        Thread thread = new Thread(runnable, "CSV Export");
        thread.setDaemon(true);
        prg.setThread(thread);
        thread.start();
    }

    // Zapise riadky tabulky do CSV tabulky
    private boolean writeRows()
    {
        Statement st = null;
        ResultSet rs = null;
        try
        {
            // This first run is used only for column metadata; the rows are read from a second
            // execution below.
            st = sqlConnection.execStatement(st, createSqlSelect());
            rs = st.getResultSet();
            ResultSetMetaData meta = rs.getMetaData();
            int colCount = meta.getColumnCount();
            // Typy stlpcov tabulky (0 = text, 2 = cislo, 3 = datum)
            int[] colTypes = new int[colCount];

            String colType = "";
            // Only code 0 (quoting) and code 3 (timestamp read) change the output; code 2 is
            // written like any unquoted value.
            for (int i = 1; i <= colCount; i++)
            {
                colType = meta.getColumnTypeName(i).toUpperCase();
                if (colType.equals("VARCHAR2"))
                    colTypes[i - 1] = 0;
                else if (colType.equals("LONG"))
                    colTypes[i - 1] = 0;
                else if (colType.equals("NUMBER"))
                {
                    colTypes[i - 1] = 2;
                }
                else if (colType.equals("DATE"))
                    colTypes[i - 1] = 3;
                else
                    // Nerozpoznany typ sa zapise ako text
                    colTypes[i - 1] = 0;
            }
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
                // The progress is set before the cancel check, with pc starting at 0, so the bar
                // shows the number of rows already written.
                prg.setProgress(pc++);
                // Operacia zrusena pouzivatelom
                if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

                line = "";
                for (int j = 0; j < colCount; j++)
                {
                    dat = rs.getObject(j + 1);
                    // DATE cells are read again as Timestamp, so the written text keeps the time
                    // of day.
                    if (colTypes[j] == 3) dat = rs.getTimestamp(j + 1);

                    if (dat != null)
                    {
                        // A text value a"b is written as "a""b". Empty strings and non-text values
                        // are written bare, and null leaves the field empty.
                        if (colTypes[j] == 0 && !dat.equals(""))
                            line = line + '\"' + dat.toString().replace("\"", "\"\"") + '\"';
                        else
                            line = line + dat;
                    }
                    // Three columns give a;b;c, with no trailing semicolon.
                    if (j != colCount - 1) line = line + ';';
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
