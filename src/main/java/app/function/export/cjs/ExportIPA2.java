/*
 * Writes three query results into an XML-style document through the inherited handler hd, each as
 * a wrapper element holding row elements. The constructor builds one column mapping per row
 * element name. write() runs the file steps in order on a daemon thread and reports each through
 * the shared progress object prg. A step that fails has already ended the progress and closed the
 * stream, so the chain simply stops.
 */
package app.function.export.cjs;

import java.util.LinkedHashMap;

import tangram.library.TngUtilities;

public class ExportIPA2 extends ExportAbstract {
   public ExportIPA2() {
      // Starts from an empty inherited column map before the three row mappings are built.
      this.interfaceColumns.clear();
      LinkedHashMap col;

      // Each row type gets a fresh LinkedHashMap, which iterates in insertion order; reusing one
      // map would mix keys of different row types.
      col = new LinkedHashMap();
      col.put("AKCIANO",      "K*AKCIANO");
      col.put("EAN",          "K*EAN");
      col.put("KONKNAME",     "K*KONKNAME");
      col.put("KONKPRICE",    "P*KONKPRICE");

      new ColumnNamesCreator("KONKURENT_ROW", col);

      col = new LinkedHashMap();
      col.put("AKCIANO",      "K*AKCIANO");
      col.put("VENDNO",       "K*VENDNO");
      col.put("VENDRATE",     "P*VENDRATE");
      col.put("NOTE",         "N*NOTE");

      new ColumnNamesCreator("DODAVATEL_ROW", col);

      col = new LinkedHashMap();
      col.put("AKCIANO",      "P*AKCIANO");
      col.put("PRIZNOTE",     "P*PRIZNOTE");
      col.put("PRIZPRICE",    "P*PRIZPRICE");
      col.put("TOSSDATE",     "P*TOSSDATE");
      col.put("DELIDATE",     "P*DELIDATE");
      col.put("WINNAME",      "P*WINNAME");
      col.put("WINADDR",      "P*WINADDR");
      col.put("WINTEL",       "P*WINTEL");

      new ColumnNamesCreator("VYHRA_ROW", col);

   }

   @Override
   public void write() {
      this.prg.setTitle("Čakajte, prosím...");
      Runnable w = new Runnable() {
         @Override
         public void run() {
            prg.start("Export vyhodnotenia predajnej akcie");
            prg.setStatus("Vytváranie súboru na zápis");
            // Every step returns false only after handling its own failure, so returning here
            // skips the later steps and the success message.
            if (!prepareFile()) return;

            prg.setStatus("Zápis hlavičky súboru");
            if (!writeHeader()) return;

            prg.setStatus("Zápis údajov z tabuľky Konkurencie");
            if (!writeKonkurent()) return;

            prg.setStatus("Zápis údajov z tabuľky Dodávateľov");
            if (!writeDodavatel()) return;

            prg.setStatus("Zápis údajov z tabuľky Výhier");
            if (!writeVyhra()) return;

            prg.setStatus("Ukončovanie súboru na zápis");
            if (!endFile()) return;

            // Reached only when all six steps succeed.
            prg.end();
            closeOutputStream();
            TngUtilities.msgOK("Export vyhodnotenia predajnej akcie prebehol úspešne");
         }
      };

      Thread t = new Thread(w, "Export C02");
      // A daemon thread does not keep the JVM alive, so an export still running at shutdown is
      // dropped.
      t.setDaemon(true);
      prg.setThread(t);
      t.start();
   }

   public boolean writeKonkurent() { try {
      query = "from exp_ipa2_konkurent";

      // An empty result writes no wrapper element at all, not an empty one.
      if (hasRows(query)) {
         hd.startElement("","","KONKURENT",null);
         getElement(hd, "KONKURENT_ROW", query);

         hd.endElement("","","KONKURENT");
      }

      return true;
   } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky konkurencie do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
   } }

   public boolean writeDodavatel() { try {
      query = "from exp_ipa2_dodavatel";

      if (hasRows(query)) {
         hd.startElement("","","DODAVATEL",null);
         getElement(hd, "DODAVATEL_ROW", query);

         hd.endElement("","","DODAVATEL");
      }

      return true;
   } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky dodávateľov do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
   } }

   public boolean writeVyhra() { try {
      query = "from exp_ipa2_vyhra";

      // Same pattern as the other sections: skipped entirely when the query finds no rows.
      if (hasRows(query)) {
         hd.startElement("","","VYHRA",null);
         getElement(hd, "VYHRA_ROW", query);

         hd.endElement("","","VYHRA");
      }

      return true;
   } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky výhier do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
   } }
}
