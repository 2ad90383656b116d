/*
 * Base for exporting the rows of an SQL table model to a file in one of five formats. getWriter
 * maps a type code to a concrete subclass. The caller then passes the target with setFile and the
 * model with setTableModel, which also captures the model's table list and connection. Text-based
 * subclasses write through fileWriter, so createOutputStream must succeed before write and
 * closeOutputStream releases the file afterwards. Subclasses build their queries with
 * createSqlSelect and createSqlCount.
 */
package tangram.swing.table.writer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import tangram.library.TngConnection;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;
import tangram.swing.table.TngTableModelSql;

/**
 * tangram.swing.table.writer
 * Table file writer
 */
public abstract class TngTableFileWriter
{
    /**
     * Codes 0 to 4 follow the order of the formats in TngTableFileWriterPanel, whose type field
     * holds the selected combo index; -1 means no format was chosen.
     */
    public static final int UNKNOWN_TYPE = -1;
    public static final int TDF_TYPE = 0;
    public static final int XLS_TYPE = 1;
    public static final int CSV_TYPE = 2;
    public static final int XML_TYPE = 3;
    public static final int DBF_TYPE = 4;

    // Vystupny subor
    protected BufferedWriter fileWriter;
    // Spravca priebehu
    protected final TngProgressSingle prg = new TngProgressSingle(TngUtilities.mainWindow);
    // Zoznam tabuliek vysledneho selectu
    protected String sqlTables;
    // SQL model, na ktorom je zalozeny export
    protected TngTableModelSql tableModel;
    // SQL spojenie, cez ktore je poslany SQL
    protected TngConnection sqlConnection;

    // Zatvori stream vystupneho suboru
    public void closeOutputStream()
    {
        try
        {
            // fileWriter is set only by a successful createOutputStream, so this must follow one.
            fileWriter.close();
        }
        catch (IOException e)
        {
            TngUtilities.exceptionShow("Chyba pri zatváraní výstupného súboru pre export.", e);
        }
    }

    // Vytvori stream vystupneho suboru, vrati true pri uspechu
    public boolean createOutputStream()
    {
        try
        {
            // FileWriter overwrites an existing file and writes in the platform's default
            // encoding; setFile must come first.
            fileWriter = new BufferedWriter(new FileWriter(fileToWrite));
            return true;
        }
        catch (Throwable e)
        {
            TngUtilities.exceptionShow("Chyba pri vytváraní výstupného súboru pre export.", e);
            return false;
        }
    }

    // Hlavna operacia
    public abstract void write();

    // Vrati SQL select modelu
    protected String createSqlSelect()
    {
        // Both queries come from the model given to setTableModel, which must therefore be called
        // before write.
        return tableModel.createSqlSelect();
    }

    protected String createSqlCount()
    {
        return tableModel.createSqlCount();
    }

    // Nastavi subor do ktoreho ma exportovat
    public void setFile(File fileToWrite)
    {
        this.fileToWrite = fileToWrite;
    }

    // Nastavi model vyhladaneho selectu
    public void setTableModel(TngTableModelSql tableModel)
    {
        this.tableModel = tableModel;
        this.sqlTables = tableModel.getSqlTables();
        // References are captured once here, so the writer keeps this connection even if the model
        // later changes its own.
        this.sqlConnection = tableModel.getConnection();
    }

    // Vytvorenie konkretneho exportu
    public static TngTableFileWriter getWriter(int type)
    {
        TngTableFileWriter writer = null;
        // A code outside -1 to 4 returns null without a message, and -1 returns null after an
        // error dialog, so callers must check for null.
        switch (type)
        {
            case UNKNOWN_TYPE:
                TngUtilities.msgError("Nezadali ste typ exportu.");
                break;

            case TDF_TYPE:
                writer = new TngTableFileWriterTDF();
                break;

            case XLS_TYPE:
                writer = new TngTableFileWriterXLS();
                break;

            case CSV_TYPE:
                writer = new TngTableFileWriterCSV();
                break;

            case XML_TYPE:
                writer = new TngTableFileWriterXML();
                break;

            case DBF_TYPE:
                writer = new TngTableFileWriterDBF();
                break;
        }
        return writer;
    }

    // Vystupny subor
    protected File fileToWrite;
}
