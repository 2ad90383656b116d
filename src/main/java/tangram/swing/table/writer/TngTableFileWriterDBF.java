package tangram.swing.table.writer;

import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;
import com.linuxense.tangramdbf.DBFFieldBasic;
import com.linuxense.tangramdbf.DBFFieldDate;
import com.linuxense.tangramdbf.DBFFieldNumber;
import com.linuxense.tangramdbf.DBFFieldString;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Date;
import java.util.Vector;

import tangram.library.TngException;
import tangram.library.TngUtilities;

/**
 * tangram.swing.table.writer
 * DBF table file writer
 */
public class TngTableFileWriterDBF extends TngTableFileWriter
{
    // Zoznam vyexportovanych poli
    public Vector<DBFFieldBasic> EXPORT_FIELDS = new Vector<DBFFieldBasic>();

    /**
     * Field order must match the column order of the select, because writeRows fills the fields by
     * column position.
     */
    public void add(DBFFieldBasic field)
    {
        EXPORT_FIELDS.add(field);
    }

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
                prg.start("Export údajov do DBF súboru");

                // Najprv vygeneruje hlavicku
                prg.setStatus("Zápis hlavičky tabuľky");
                // The header must come first. It rebuilds EXPORT_FIELDS and sets colCount, and
                // writeRows depends on both.
                if (!writeHeader()) return;

                // A potom napise data
                prg.setStatus("Zápis riadkov tabuľky");
                if (!writeRows()) return;

                // Ukonci sledovanie priebehu
                prg.end();

                // Zobraz hlasenie o uspechu a zatvor subor
                TngUtilities.msgOK("Export údajov do DBF súboru prebehol úspešne");
                closeOutputStream();
            }
        };
        Thread thread = new Thread(runnable, "DBF Export");
        thread.setDaemon(true);
        prg.setThread(thread);
        thread.start();
    }

    int colCount = 0;
    DBFWriter writer = null;

    // Zapise hlavicku so zoznamom stlpcov
    private boolean writeHeader()
    {
        Statement st = null;
        ResultSet rs = null;
        try
        {
            // Vycisti zoznam, aby sa polia nepridali znovu
            EXPORT_FIELDS.clear();
            // DBFWriter writes fileToWrite directly, so the base class fileWriter is not used
            // here.
            writer = new DBFWriter(fileToWrite);
            writer.setCharactersetName("Windows-1250");
            // Pocet zaznamov do hlavicky
            int count = sqlConnection.queryInt(createSqlCount());
            // Potom opise stlpce
            st = sqlConnection.execStatement(st, createSqlSelect());
            rs = st.getResultSet();
            ResultSetMetaData meta = rs.getMetaData();
            colCount = meta.getColumnCount();
            prg.setMax(colCount);
            for (int i = 1; i <= colCount; i++)
            {
                prg.setProgress(i);
                // Operacia zrusena pouzivatelom
                if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

                String colType = meta.getColumnTypeName(i).toUpperCase();
                String n = meta.getColumnName(i).toUpperCase();
                // Names are upper-cased and then cut to 10 characters. For example, CUSTOMER_NAME
                // becomes CUSTOMER_N.
                if (n == null || n.equals("")) n = "Text";
                // dBASE podporuje iba 10 znakove nazvy
                if (n.length() > 10) n = n.substring(0, 10);
                // LONG and NUMBER both become numeric fields. The reported scale is kept, and a
                // precision above 1000 is replaced by 8.
                if (colType.equals("LONG") || colType.equals("NUMBER"))
                {
                    int p = meta.getPrecision(i);
                    int s = meta.getScale(i);
                    // Prilis velka presnost sa nahradi predvolenou
                    if (p > 1000) p = 8;
                    // The initial values given to the fields here are replaced row by row in
                    // writeRows.
                    add(new DBFFieldNumber(n, p, s, new Double("0")));
                }
                else if (colType.equals("DATE"))
                    add(new DBFFieldDate(n, new Date()));
                else
                {
                    int l = meta.getColumnDisplaySize(i);
                    // Columns that report no display size, or more than a DBF character field
                    // holds, get the largest width, 254.
                    if (l <= 0 || l > 254) l = 254;
                    add(new DBFFieldString(n, l, ""));
                }
            }

            // Zapise zoznam vygenerovanych stlpcov do DBF suboru
            DBFField[] f2 = new DBFField[EXPORT_FIELDS.size()];
            EXPORT_FIELDS.toArray(f2);
            writer.setFields(f2);
        }
        catch (Throwable e)
        {
            TngUtilities.exceptionShow("Chyba pri zápise riadkov tabuľky", e);
            closeWriter();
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

    // Uzavrie DBF subor po chybe
    private void closeWriter()
    {
        if (writer == null) return;
        try
        {
            writer.close();
        }
        catch (Throwable t)
        {
            // Chyba uz bola zobrazena
        }
        writer = null;
    }

    // Zapise riadky tabulky do DBF tabulky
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
            int pc = 0;
            st = sqlConnection.execStatement(st, createSqlSelect());
            rs = st.getResultSet();
            while (rs.next())
            {
                prg.setProgress(pc++);
                // Operacia zrusena pouzivatelom
                if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

                // Nastav hodnoty poli z aktualneho riadku
                for (int i = 1; i <= colCount; i++)
                {
                    // Values are matched to fields by position, so EXPORT_FIELDS must hold exactly
                    // colCount entries in select order.
                    EXPORT_FIELDS.get(i - 1).setValue(rs.getObject(i));
                }
                // Hodnoty poli sa zapisu ako jeden zaznam
                Object[] retObj = new Object[EXPORT_FIELDS.size()];
                // Values are read back through getValue, so each field's setValue decides the form
                // in which a value is stored; a NULL cell is written blank.
                for (int i = 0; i < EXPORT_FIELDS.size(); i++)
                    retObj[i] = rs.getObject(i + 1) == null ? null : EXPORT_FIELDS.get(i).getValue();

                writer.addRecord(retObj);
            }
            // close() zapise do hlavicky pocet zaznamov
            writer.close();
        }
        catch (Throwable e)
        {
            TngUtilities.exceptionShow("Chyba pri zápise riadkov tabuľky", e);
            closeWriter();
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
