/*
 * Exports the rows of exp_eiv1_veta into an EIV element of the output file, writing each row as
 * EIV_ROW with the column mapping built in the constructor. write runs prepareFile, writeHeader,
 * writeEiv and endFile in that order on a daemon thread, and stops at the first step that returns
 * false.
 */
package app.function.export.cjs;

import java.util.LinkedHashMap;

import tangram.library.TngUtilities;

/**
 * Export elektronickej informacnej vety
 *
 */
public class ExportEIV extends ExportAbstract {
  public ExportEIV() {
    // Empties the inherited interfaceColumns before the EIV_ROW column mapping below is built.
    interfaceColumns.clear();

    LinkedHashMap<String, String> ht = new LinkedHashMap<>();
    ht.put ("IDROW", "K*ROWID");
    ht.put ("AMOUNT", "P*AMOUNT");
    ht.put ("BRUTTO", "N*BRUTTO");
    ht.put ("CORRECTION", "N*CORRECTION");

    new ColumnNamesCreator ("EIV_ROW", ht);
  }

  @Override
  public void write() {
    prg.setTitle("Čakajte, prosím...");

    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        prg.start ("Export elektronickej informačnej vety");

        prg.setStatus ("Vytváranie súboru na zápis");
        if (!prepareFile()) return;

        prg.setStatus ("Zápis hlavičky súboru");
        if (!writeHeader()) return;

        prg.setStatus ("Zápis údajov z tabuľky Elektronická informačná veta");
        if (!writeEiv()) return;

        prg.setStatus ("Ukončovanie súboru na zápis");
        if (!endFile()) return;

        prg.end();
        closeOutputStream();
        TngUtilities.msgOK ("Export elektronickej informačnej vety prebehol úspešne");
      }
    };

    Thread thread = new Thread(runnable, "Export C06");
    // As a daemon, a running export does not keep the JVM alive when the application exits.
    thread.setDaemon(true);
    prg.setThread (thread);

    thread.start();
  }

  public boolean writeEiv() {
    try {
      query = "from exp_eiv1_veta";

      // The EIV element is written only when the query returns rows; an empty table omits it and
      // still returns true.
      if (hasRows(query)) {
        hd.startElement("", "", "EIV", null);
        getElement (hd, "EIV_ROW", query);
        hd.endElement("", "", "EIV");
      }

      return true;
    }
    catch (Throwable e) {
      TngUtilities.exceptionShow ("Chyba pri zápise elektronickej informačnej vety do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
    }
  }
}
