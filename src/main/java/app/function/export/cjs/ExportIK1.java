/*
 * Exports supplier, goods and contract rows into one file, section by section, on a background
 * thread. The constructor registers an ordered column map for each row element name, and write()
 * then runs a fixed sequence of steps. getWheres reads the selected contracts from ik6_komkhlav
 * into three shared filter strings, and each section writer queries one table with one of those
 * filters. The subclass hooks choose the row states, the description and whether the sales-variant
 * section is written. After every section is written, doUpdate marks the exported contracts and
 * commits, and then the file is finished; any step returning false ends the thread at that point.
 */
package app.function.export.cjs;

import app.xConfig;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedHashMap;

import tangram.library.TngConnection;
import tangram.library.TngUtilities;

/**
 * Subclasses supply only the three hooks below; the export sequence, filters and column maps are
 * fixed here.
 */
public abstract class ExportIK1 extends ExportAbstract {

  /**
   * Set at the start of each run from xConfig.conn and then used by getWheres and doUpdate; it is
   * not set before write() has started its thread.
   */
  private TngConnection conn;

  /**
   * Text passed to prg.start and used as the start of the success message.
   */
  protected abstract String getDesc();
  /**
   * Spliced directly after "tng_stav in " in the getWheres query, so it must return a complete
   * parenthesised SQL list.
   */
  protected abstract String getStavWhere();
  /**
   * Decides whether the TOVAR_PREV section is written; all other sections are always attempted.
   */
  protected abstract boolean writeTPV();

  /**
   * Each block below builds the map for one row element, and the key given to ColumnNamesCreator
   * is the same string the matching writer later passes to getElement (for example
   * DODAVATEL_ZAKL_ROW).
   */
  public ExportIK1(){

    // Empties the inherited interfaceColumns before the maps below are created.
    this.interfaceColumns.clear();
    
    // LinkedHashMap keeps the entries in put order. Each value pairs a one-letter prefix with a
    // column name, separated by '*'.
    LinkedHashMap<String, String> selectMap = new LinkedHashMap<String, String>();
    selectMap.put("TNG_STAV","N*ACTION");
    selectMap.put("FOUCNUF","K*FOFCNUF");
    selectMap.put("FOULIBL","P*FOFLIBL");
    selectMap.put("FOUNAT","P*FOFNAT");
    selectMap.put("FOUPAYS","N*FOFPAYS");
    selectMap.put("FOUTAXE","P*FOFTAXE");
    selectMap.put("FOUCFIS2","P*FOFCFIS2");
    selectMap.put("FOUCFIS1","P*FOFCFIS1");
    // The created object is not kept, so only the constructor's side effects matter. Every section
    // map starts with TNG_STAV mapped to ACTION.
    new ColumnNamesCreator("DODAVATEL_ZAKL_ROW", selectMap);
    
    // A fresh map is built for each section, so later puts never change a map that has already
    // been passed on.
    selectMap = new LinkedHashMap<String, String>();
    selectMap.put("TNG_STAV","N*ACTION");
    selectMap.put("FOUCNUF","K*FOFCNUF");
    selectMap.put("FADADRE","K*FIFADRE");
    selectMap.put("FADLFON","N*FIFLFON");
    selectMap.put("FADRAIS","P*FIFRAIS");
    selectMap.put("FADRUE1","P*FIFRUE1");
    selectMap.put("FADRUE2","N*FIFRUE2");
    selectMap.put("FADCODE","P*FIFCODE");
    selectMap.put("FADVILL","P*FIFVILL");
    selectMap.put("FADDIST","N*FIFDIST");
    selectMap.put("FADREGN","P*FIFREGN");
    selectMap.put("FADPAYS","P*FIFPAYS");
    selectMap.put("FADIDEN","N*FIFIDEN");
    selectMap.put("FADACCI","N*FIFACCI");
    selectMap.put("FADBUDCODE","N*FIFBUDCODE");
    new ColumnNamesCreator("DODAVATEL_ADR_ROW", selectMap);
    
    selectMap = new LinkedHashMap<String, String>();
    selectMap.put("TNG_STAV","N*ACTION");
    selectMap.put("FOUCNUF","K*FOFCNUF");
    selectMap.put("FFINFILF","K*FIFNFILF");
    selectMap.put("COMMCNUF","P*FIFCNUFC");
    selectMap.put("FFICOMM","P*FIFCOMM");
    selectMap.put("LIVRCNUF","P*FIFCNUFL");
    selectMap.put("FFILIVR","P*FIFLIVR");
    selectMap.put("FACTCNUF","P*FIFCNUFF");
    selectMap.put("FFIFACT","P*FIFFACT");
    selectMap.put("REGLCNUF","P*FIFCNUFR");
    selectMap.put("FFIREGL","P*FIFREGL");
    selectMap.put("FFIDDEB","P*FIFDDEB");
    selectMap.put("FFIDFIN","P*FIFDFIN");
    new ColumnNamesCreator("DODAVATEL_POB_ROW", selectMap);
    
    selectMap = new LinkedHashMap<String, String>();
    selectMap.put("TNG_STAV","N*ACTION");
    selectMap.put("FOUCNUF","K*FOFCNUF");
    selectMap.put("CCTADRE","K*FIFADRE");
    selectMap.put("CCTID","K*FIFCTID");
    selectMap.put("CCTCONT","P*FIFCONT");
    selectMap.put("CCTANR","P*FIFANR");
    selectMap.put("CCTPOS","P*FIFPOS");
    selectMap.put("CCTLAND","N*FIFLAND");
    selectMap.put("CCTTELX","N*FIFTELX");
    selectMap.put("CCTTELP","N*FIFTELP");
    selectMap.put("CCTTELC","N*FIFTELC");
    selectMap.put("CCTMAIL","N*FIFMAIL");
    selectMap.put("CCTPHOSTD","N*FIFPHOSTD");
    selectMap.put("CCTPHODIR","N*FIFPHODIR");
    selectMap.put("CCTPHOMOB","N*FIFPHOMOB");
    new ColumnNamesCreator("DODAVATEL_KON_ROW", selectMap);
    
    selectMap = new LinkedHashMap<String, String>();
    selectMap.put("TNG_STAV","N*ACTION");
    selectMap.put("ARFCEXT","K*ARFCEXT");
    selectMap.put("ARFDESC","P*ARFDESC");
    selectMap.put("ARFCNUF","P*ARFCNUF");
    selectMap.put("ARFREFC","N*ARFREFC");
    selectMap.put("ARFCEXTINP","P*ARFCEXTINP");
    selectMap.put("ARFDDEB","P*ARFDDEB");
    selectMap.put("ARFDFIN","N*ARFDFIN");
    selectMap.put("ARFTYPP","P*ARFTYPP");
    selectMap.put("ARFNATU","P*ARFNATU");
    selectMap.put("ARFCENT","N*ARFCENT");
    selectMap.put("ARFQUAL","N*ARFQUAL");
    selectMap.put("ARFALCO","N*ARFALCO");
    selectMap.put("ARFDEGR","N*ARFDEGR");
    selectMap.put("ARFDLIM","P*ARFDLIM");
    selectMap.put("ARFTYPE","N*ARFTYPE");
    selectMap.put("ARFCERO","N*ARFCERO");
    selectMap.put("ARFCERC","N*ARFCERC");
    selectMap.put("ARFAGRS","N*ARFAGRS");
    selectMap.put("ARFREF","N*ARFREF");
    selectMap.put("ARFSGAR","N*ARFSGAR");
    selectMap.put("ARFDANG","N*ARFDANG");
    selectMap.put("ARFUSTK","P*ARFUSTK");
    selectMap.put("ARFUFAC","P*ARFUFAC");
    selectMap.put("ARFCFAB","N*ARFCFAB");
    selectMap.put("ARFUDLV","P*ARFUDLV");
    selectMap.put("ARFPOF","P*ARFPOF");
    selectMap.put("ARFPOE","P*ARFPOE");
    selectMap.put("ARFPOV","P*ARFPOV");
    selectMap.put("ARFPOC","P*ARFPOC");
    new ColumnNamesCreator("TOVAR_ZAKL_ROW", selectMap);
    
    selectMap = new LinkedHashMap<String, String>();
    selectMap.put("TNG_STAV","N*ACTION");
    selectMap.put("ARFCEXT","K*ARFCEXT");
    selectMap.put("ARFCNUF","P*ARFCNUF");
    // This map has two K-prefixed entries, ARFCEXT and ARFCEXVL, while most maps above have one or
    // two.
    selectMap.put("ARFCEXVL","K*ARFCEXVL");
    selectMap.put("ARFTMIN","N*ARFTMIN");
    selectMap.put("ARFTMAX","N*ARFTMAX");
    selectMap.put("ARFTYPUL1","P*ARFTYPUL1");
    selectMap.put("ARFDESC1","P*ARFDESC1");
    selectMap.put("CUFTCOD1","P*CUFTCOD1");
    selectMap.put("CUFCODE1","P*CUFCODE1");
    selectMap.put("CUFDDEB1","N*CUFDDEB1");
    selectMap.put("CUFDFIN1","N*CUFDFIN1");
    selectMap.put("ARFUPDS1","N*ARFUPDS1");
    selectMap.put("ARFPBRU1","N*ARFPBRU1");
    selectMap.put("ARFUMES1","N*ARFUMES1");
    selectMap.put("ARFLONG1","N*ARFLONG1");
    selectMap.put("ARFLARG1","N*ARFLARG1");
    selectMap.put("ARFHAUT1","N*ARFHAUT1");
    selectMap.put("ARFEMB1","N*ARFEMB1");
    selectMap.put("ARFTYPUL2","N*ARFTYPUL2");
    selectMap.put("ARFDESC2","N*ARFDESC2");
    selectMap.put("ARFCOEFF2","N*ARFCOEFF2");
    selectMap.put("CUFTCOD2","N*CUFTCOD2");
    selectMap.put("CUFCODE2","N*CUFCODE2");
    selectMap.put("CUFDDEB2","N*CUFDDEB2");
    selectMap.put("CUFDFIN2","N*CUFDFIN2");
    selectMap.put("ARFUPDS2","N*ARFUPDS2");
    selectMap.put("ARFPBRU2","N*ARFPBRU2");
    selectMap.put("ARFUMES2","N*ARFUMES2");
    selectMap.put("ARFLONG2","N*ARFLONG2");
    selectMap.put("ARFLARG2","N*ARFLARG2");
    selectMap.put("ARFHAUT2","N*ARFHAUT2");
    selectMap.put("ARFEMB2","N*ARFEMB2");
    selectMap.put("ARFTYPUL3","N*ARFTYPUL3");
    selectMap.put("ARFDESC3","N*ARFDESC3");
    selectMap.put("ARFCOEFF3","N*ARFCOEFF3");
    selectMap.put("CUFTCOD3","N*CUFTCOD3");
    selectMap.put("CUFCODE3","N*CUFCODE3");
    selectMap.put("CUFDDEB3","N*CUFDDEB3");
    selectMap.put("CUFDFIN3","N*CUFDFIN3");
    selectMap.put("ARFUPDS3","N*ARFUPDS3");
    selectMap.put("ARFPBRU3","N*ARFPBRU3");
    selectMap.put("ARFUMES3","N*ARFUMES3");
    selectMap.put("ARFLONG3","N*ARFLONG3");
    selectMap.put("ARFLARG3","N*ARFLARG3");
    selectMap.put("ARFHAUT3","N*ARFHAUT3");
    selectMap.put("ARFEMB3","N*ARFEMB3");
    selectMap.put("ARFTYPUL4","N*ARFTYPUL4");
    selectMap.put("ARFDESC4","N*ARFDESC4");
    selectMap.put("ARFCOEFF4","N*ARFCOEFF4");
    selectMap.put("CUFTCOD4","N*CUFTCOD4");
    selectMap.put("CUFCODE4","N*CUFCODE4");
    selectMap.put("CUFDDEB4","N*CUFDDEB4");
    selectMap.put("CUFDFIN4","N*CUFDFIN4");
    selectMap.put("ARFUPDS4","N*ARFUPDS4");
    selectMap.put("ARFPBRU4","N*ARFPBRU4");
    selectMap.put("ARFUMES4","N*ARFUMES4");
    selectMap.put("ARFLONG4","N*ARFLONG4");
    selectMap.put("ARFLARG4","N*ARFLARG4");
    selectMap.put("ARFHAUT4","N*ARFHAUT4");
    selectMap.put("ARFEMB4","N*ARFEMB4");
    selectMap.put("ARFDESC5","N*ARFDESC5");
    selectMap.put("ARFTYPUL5","N*ARFTYPUL5");
    selectMap.put("ARFCOEFF5","N*ARFCOEFF5");
    selectMap.put("CUFTCOD5","N*CUFTCOD5");
    selectMap.put("CUFCODE5","N*CUFCODE5");
    selectMap.put("CUFDDEB5","N*CUFDDEB5");
    selectMap.put("CUFDFIN5","N*CUFDFIN5");
    selectMap.put("ARFUPDS5","N*ARFUPDS5");
    selectMap.put("ARFPBRU5","N*ARFPBRU5");
    selectMap.put("ARFUMES5","N*ARFUMES5");
    selectMap.put("ARFLONG5","N*ARFLONG5");
    selectMap.put("ARFLARG5","N*ARFLARG5");
    selectMap.put("ARFHAUT5","N*ARFHAUT5");
    selectMap.put("ARFEMB5","N*ARFEMB5");
    // The registration name must match the literal used in writeTovaryLogistickeVarianty, or
    // getElement receives a name without a map.
    new ColumnNamesCreator("TOVAR_LOGV_ROW", selectMap);
    
    selectMap = new LinkedHashMap<String, String>();
    selectMap.put("TNG_STAV","N*ACTION");
    selectMap.put("ARFCEXT","K*ARFCEXT");
    selectMap.put("ARFSPRO","N*ARFSPRO");
    selectMap.put("ARFLIBC","P*ARFLIBC");
    selectMap.put("ARFCEXV","K*ARFCEXV");
    selectMap.put("ARFUVEAN","P*ARFUVEAN");
    selectMap.put("ARFUUVC","P*ARFUUVC");
    selectMap.put("ARFPUVC","P*ARFPUVC");
    selectMap.put("ARFPERM","N*ARFPERM");
    selectMap.put("ARFNIEL","N*ARFNIEL");
    selectMap.put("ARFCDDEB","P*ARFCDDEB");
    selectMap.put("ARFCDFIN","N*ARFCDFIN");
    selectMap.put("ARFPOD","N*ARFPOD");
    new ColumnNamesCreator("TOVAR_PREV_ROW", selectMap);
    
    selectMap = new LinkedHashMap<String, String>();
    selectMap.put("TNG_STAV","N*ACTION");
    selectMap.put("FCCNUM","K*COFNUM");
    selectMap.put("FCCDDEB","P*COFDDEB");
    selectMap.put("FCCDFIN","N*COFDFIN");
    selectMap.put("FCCLIB","P*COFLIB");
    selectMap.put("FCCNATC","P*COFNATC");
    selectMap.put("FOUCNUF","P*FOFCNUF");
    selectMap.put("FCCFCTR","N*COFFCTR");
    selectMap.put("FCCCASS","N*COFCASS");
    selectMap.put("FCCMINI","N*COFMINI");
    selectMap.put("FCCMUNIT","N*COFMUNIT");
    selectMap.put("FCCRET","N*COFRET");
    selectMap.put("FCCSTRU","N*COFSTRU");
    selectMap.put("FCCDEVI","N*COFDEVI");
    selectMap.put("FCCINCO","P*COFINCO");
    selectMap.put("FCCTRSP","N*COFTRSP");
    selectMap.put("FCBCBANK","P*COFCBANK");
    selectMap.put("FCBCBRANCH","P*COFCBRANCH");
    selectMap.put("FCBACOUNT","P*COFACOUNT");
    selectMap.put("FCBIBAN","N*COFIBAN");
    selectMap.put("FCBPRIOR","N*COFPRIOR");
    selectMap.put("FCCFRAN","N*COFFRAN");
    selectMap.put("FCCUFRA","N*COFUFRA");
    selectMap.put("FCCDVAL","N*COFDVAL");
    selectMap.put("FCCCFCO","N*COFCFCO");
    selectMap.put("FCCFRAP","N*COFFRAP");
    selectMap.put("FCCCOMP","N*COFCOMP");
    // FOUCNUF here carries a P prefix, while the supplier sections above use K for the same source
    // column.
    new ColumnNamesCreator("KONTRAKT_HLAV_ROW", selectMap);
    
    selectMap = new LinkedHashMap<String, String>();
    selectMap.put("TNG_STAV","N*ACTION");
    selectMap.put("FCCNUM","K*COFNUM");
    selectMap.put("FOUCNUF","K*FOFCNUF");
    selectMap.put("LICNFILF","K*COFNFILF");
    selectMap.put("LICDDEB","K*COFLDDEB");
    selectMap.put("LICDFIN","N*COFLDFIN");
    new ColumnNamesCreator("KONTRAKT_DOD_ROW", selectMap);
    
    selectMap = new LinkedHashMap<String, String>();
    selectMap.put("TNG_STAV","N*ACTION");
    selectMap.put("FOUCNUF","K*FOFCNUF");
    selectMap.put("FCSLIB","P*CSFLIB");
    selectMap.put("FCSDDEB","P*CSFDDEB");
    selectMap.put("FCSDFIN","P*CSFDFIN");
    selectMap.put("LISSITE","K*CSFSITE");
    selectMap.put("LISCOMC","N*CSFCOMC");
    selectMap.put("LISCOMR","N*CSFCOMR");
    selectMap.put("LISCOMF","N*CSFCOMF");
    selectMap.put("CSFFLAG","P*CSFFLAG");
    selectMap.put("LISNFILF","K*CSFNFILF");
    selectMap.put("LISDDEB","K*CSFLDDEB");
    selectMap.put("LISDFIN","P*CSFLDFIN");
    selectMap.put("FCCNUM","K*COFNUM");
    selectMap.put("FCCLIB","N*COFLIB");
    selectMap.put("FCSNUM","K*CSFNUM");
    selectMap.put("LISTLIV","N*CSFTLIV");
    selectMap.put("FCSCOMM","N*CSFCOMM");
    new ColumnNamesCreator("KONTRAKT_SERV_ROW", selectMap);
    
    selectMap = new LinkedHashMap<String, String>();
    selectMap.put("TNG_STAV","N*ACTION");
    selectMap.put("FOUCNUF","K*FOFCNUF");
    selectMap.put("FCRLIB","N*CRFLIB");
    selectMap.put("FCRDDEB","P*CRFDDEB");
    selectMap.put("FCRDFIN","P*CRFDFIN");
    selectMap.put("LIRSITE","K*CRFSITE");
    selectMap.put("LIRDDEB","K*CRFLDDEB");
    selectMap.put("LIRDFIN","P*CRFLDFIN");
    selectMap.put("CRFFLAG","P*CRFFLAG");
    selectMap.put("LIRNFILF","K*CRFNFILF");
    selectMap.put("FCRDBAS","N*CRFDBAS");
    selectMap.put("FCRDDEP","N*CRFDDEP");
    selectMap.put("FCRDARR","N*CRFDARR");
    selectMap.put("FCRMREG","N*CRFMREG");
    selectMap.put("FCRCRED","N*CRFCRED");
    selectMap.put("FCRTYPDA","N*CRFTYPDA");
    selectMap.put("FCRNBJM","N*CRFNBJM");
    selectMap.put("FCRDDS","N*CRFDDS");
    selectMap.put("FCRRELE","N*CRFRELE");
    selectMap.put("FCCNUM","K*COFNUM");
    selectMap.put("FCCLIB","N*COFLIB");
    selectMap.put("FCRNUM","K*CRFNUM");
    selectMap.put("FCRESCO","N*CRFESCO");
    selectMap.put("FCRNJESC","N*CRFNJESC");
    selectMap.put("FCRFACE","N*CRFFACE");
    selectMap.put("FCRFACC","N*CRFFACC");
    new ColumnNamesCreator("KONTRAKT_FIN_ROW", selectMap);
    
    // In this section most identifying columns, including the dates ARFADDEB, PAFDEB and AVIDDEB,
    // carry the K prefix.
    selectMap = new LinkedHashMap<String, String>();
    selectMap.put("TNG_STAV","N*ACTION");
    selectMap.put("ARFCEXT","K*ARFCEXT");
    selectMap.put("ARFCEXTA","K*ARFCEXTA");
    selectMap.put("ARFADDEB","K*ARFADDEB");
    selectMap.put("ARFADFIN","N*ARFADFIN");
    selectMap.put("ARFUCCEXVL","K*ARFUCCEXVL");
    selectMap.put("ARFUCTYPUL","K*ARFUCTYPUL");
    selectMap.put("ARFCNUF","K*ARFCNUF");
    selectMap.put("ARFNFILF","K*ARFNFILF");
    selectMap.put("ARFCCNUM","K*ARFCCNUM");
    selectMap.put("ARFUCSITE","K*ARFUCSITE");
    selectMap.put("ARFORIG","N*ARFORIG");
    selectMap.put("ARFREFC","N*ARFREFC");
    selectMap.put("ARFCEAN","N*ARFCEAN");
    selectMap.put("ARFCTVA","N*ARFCTVA");
    selectMap.put("ARFNDOUAN","N*ARFNDOUAN");
    selectMap.put("ARFMINCDE","N*ARFMINCDE");
    selectMap.put("PAFBRUT","P*PAFPBRUT");
    selectMap.put("PAFDEB","K*PAFDEB");
    selectMap.put("PAFFIN","N*PAFFIN");
    selectMap.put("PAFDTAR","N*PAFDTAR");
    selectMap.put("SPOTRDAN","N*SPOTRDAN");
    selectMap.put("PVFPRIX","P*PVFPRIX");
    selectMap.put("AVIDDEB","K*PVFIDDEB");
    selectMap.put("AVIDFIN","N*PVFIDFIN");
    new ColumnNamesCreator("KONTRAKT_CENN_ROW", selectMap);
  }

  @Override
  public void write() {
    // The title is set on the calling thread, before the worker starts.
    prg.setTitle("Čakajte, prosím...");
    // All database and file work runs inside this Runnable, so write() returns as soon as the
    // thread is started.
    Runnable runnable = new Runnable(){
      @Override
      public void run() {
        
        // Read on the worker thread at the start of each run, so the connection current at that
        // moment is used.
        conn = xConfig.conn;
        
        prg.start(getDesc());
        prg.setStatus("Načítavanie údajov");
        // getWheres returns false both when no contract matches and after it has already shown a
        // query error, and both cases end here with the "no records" message. At that point no
        // file has been prepared yet.
        if (!getWheres()) {
          prg.end();
          closeOutputStream();
          TngUtilities.msgOK("Export nenašiel žiadne záznamy");
          return;
        }
        
        prg.setStatus("Vytváranie súboru na zápis");
        // From here on, each step that fails is expected to report the error and close up itself,
        // because run only returns.
        if (!prepareFile()) return;
        
        prg.setStatus("Zápis hlavičky súboru");
        if (!writeHeader()) return;
        
        prg.setStatus("Zápis údajov z tabuľky Dodávateľ-základné dáta");
        if (!writeDodavatelZakl()) return;
        
        prg.setStatus("Zápis údajov z tabuľky Dodávateľ-adresy");
        if (!writeDodavatelAdresy()) return;
        
        prg.setStatus("Zápis údajov z tabuľky Dodávateľ-pobočky");
        if (!writeDodavatelPobocky()) return;
        
        prg.setStatus("Zápis údajov z tabuľky Dodávateľ-kontakty");
        if (!writeDodavatelKontakty()) return;
        
        prg.setStatus("Zápis údajov z tabuľky Tovary-základné dáta");
        if (!writeTovaryZakl()) return;
        
        prg.setStatus("Zápis údajov z tabuľky Tovary-logistické varianty");
        if (!writeTovaryLogistickeVarianty()) return;
        
        // When this returns false the sales-variant section is skipped and the export continues
        // with the contract sections.
        if (writeTPV()) {
          prg.setStatus("Zápis údajov z tabuľky Tovary-predajné varianty");
          if (!writeTovaryPredajneVarianty()) return;
        }
        
        prg.setStatus("Zápis údajov z tabuľky Kontrakty-hlavné dáta");
        if (!writeKontraktHlav()) return;
        
        prg.setStatus("Zápis údajov z tabuľky Kontrakty-dodávateľ");
        if (!writeKontraktDodavatel()) return;
        
        prg.setStatus("Zápis údajov z tabuľky Kontrakty-servisné kontrakty");
        if (!writeKontraktServ()) return;
        
        prg.setStatus("Zápis údajov z tabuľky Kontrakty-finančné kontrakty");
        if (!writeKontraktFink()) return;
        
        prg.setStatus("Zápis údajov z tabuľky Kontrakty-ceny");
        if (!writeKontraktCeny()) return;
        
        // Runs only after every section has been written, and before the file is finished. An
        // endFile failure therefore leaves the flags already reset. A doUpdate failure ends the
        // export.
        if (!doUpdate()) return;
        
        // The file is finished only after doUpdate has committed, so the states are already
        // changed if this step fails.
        prg.setStatus("Ukončovanie súboru na zápis");
        if (!endFile()) return;
        // The success message is reached only when every step before it returned true.
        prg.end();
        closeOutputStream();
        TngUtilities.msgOK(getDesc() + " prebehol úspešne");
      }
    };
    // The thread name identifies the worker in thread dumps.
    Thread thread = new Thread(runnable,"Export IK1");
    // As a daemon thread it does not keep the JVM running, so an export still in progress does not
    // block exit.
    thread.setDaemon(true);
    // Handed to prg before start() so that prg already holds the thread when the first progress
    // call runs.
    prg.setThread(thread);
    thread.start();
    
  }
  
  /**
   * Shared filter fragments that only getWheres fills in. Every section writer splices one of them
   * after "where", so they must be set before any writer runs. where1 filters on foucnuf, where2
   * on arfcnuf, and where3 on fccnum and foucnuf together.
   */
  private String where1 = "", where2 = "", where3 = "";  
  
  /**
   * Builds the three filters from every ik6_komkhlav row whose tng_stav is in getStavWhere(). Returns
   * false when the query yields no rows or throws.
   */
  public boolean getWheres() {
    ResultSet rs = null;
    Statement st = null;
    // Comma-separated quoted lists that grow one entry per row. in1 collects contract numbers and
    // in2 collects supplier codes.
    String in1 = "", in2 = "";
    
    try {
      
      // The states come from the subclass: ExportIK1_ALL also selects the contracts already
      // exported (L), ExportIK1_NEW only the new and changed ones.
      query = "select fccnum, foucnuf from ik6_komkhlav where tng_stav in " + getStavWhere();
      // The statement is created by conn.execStatement, and its result set is read right after.
      st = conn.execStatement(st, query);
      rs = st.getResultSet();
      
      // values are embedded as SQL literals, so single quotes are doubled
      while (rs.next()) {
        // For example, a contract O'B becomes 'O''B',. An SQL NULL comes back as a null object,
        // and String.valueOf turns it into the literal 'null'. Repeated suppliers are added once
        // per row, which leaves duplicates in the IN list.
        in1 += "'"+ String.valueOf(rs.getObject(1)).replace("'", "''") + "',";
        in2 += "'"+ String.valueOf(rs.getObject(2)).replace("'", "''") + "',";
      }  
      
      // Both lists grow in the same loop, so they are empty together, which happens exactly when
      // the query returned no rows.
      if (in1.equals("") || in2.equals("")) {
        return false;
      }
      
      // Removes the single trailing comma that the loop leaves.
      in1 = in1.substring(0, in1.length() - 1);
      in2 = in2.substring(0, in2.length() - 1);
      // Example: rows (C1, F1) and (C2, F2) give in1 = 'C1','C2' and in2 = 'F1','F2', so where1 is
      // foucnuf in ('F1','F2').
      where1 = "foucnuf in (" + in2 + ")";
      where2 = "arfcnuf in (" + in2 + ")";
      // The two IN lists are independent, so this also matches cross pairs; with the example
      // above, the pair C1 with F2 satisfies where3 too.
      where3 = "(fccnum in (" + in1 + ") AND foucnuf in (" + in2 + "))";
      
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri načítavaní údajov", e);
      return false;
    } finally {
      // Runs on every path, including the early return for no rows and the catch branch.
      conn.close(st);
    }
    
    return true;
  
  }
  
  /**
   * All section writers share one pattern. The query holds only a from/where fragment for hasRows
   * and getElement. The section element is opened and closed only when rows exist, so an empty
   * table adds nothing to the file. On failure the writer shows the error, ends progress and
   * closes the output itself before returning false.
   */
  public boolean writeDodavatelZakl() {
    try {
      // Uses the supplier filter, so it selects the suppliers of all selected contracts.
      query = "from id6_hlavdata where " + where1;
      // Without this check an empty table would still add an empty section element.
      if (hasRows(query)) {
        hd.startElement("", "", "DODAVATEL_ZAKL", null);
        getElement(hd, "DODAVATEL_ZAKL_ROW", query);
        hd.endElement("", "", "DODAVATEL_ZAKL");
      }
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky Dodávateľ-hlavné dáta do súboru", e);
      // Cleanup happens here rather than in run, because run only returns when this method returns
      // false.
      prg.end();
      closeOutputStream();
      return false;
    }
    return true;
  }
  
  public boolean writeDodavatelAdresy() {
    try {
      query = "from id6_adresa where " + where1;
      if (hasRows(query)) {
        hd.startElement("", "", "DODAVATEL_ADR", null);
        getElement(hd, "DODAVATEL_ADR_ROW", query);
        hd.endElement("", "", "DODAVATEL_ADR");
      }
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky Dodávateľ-adresy do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
    }
    return true;
  }

  public boolean writeDodavatelPobocky() {
    try {
      query = "from id6_pobocka where " + where1;
      if (hasRows(query)) {
        hd.startElement("", "", "DODAVATEL_POB", null);
        getElement(hd, "DODAVATEL_POB_ROW", query);
        hd.endElement("", "", "DODAVATEL_POB");
      }
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky Dodávateľ-pobočky do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
    }
    return true;
  }

  public boolean writeDodavatelKontakty() {
    try {
      query = "from id6_kontakt where " + where1;
      if (hasRows(query)) {
        hd.startElement("", "", "DODAVATEL_KON", null);
        getElement(hd, "DODAVATEL_KON_ROW", query);
        hd.endElement("", "", "DODAVATEL_KON");
      }
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky Dodávateľ-kontakty do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
    }
    return true;
  }
  
  public boolean writeTovaryZakl() {
    try {
      // Goods are matched by their arfcnuf against the selected supplier codes, not by contract.
      query = "from ia6_zakldata where " + where2;
      if (hasRows(query)) {
        hd.startElement("", "", "TOVAR_ZAKL", null);
        getElement(hd, "TOVAR_ZAKL_ROW", query);
        hd.endElement("", "", "TOVAR_ZAKL");
      }
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky Tovary-základné dáta do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
    }
    return true;
  }
  
  public boolean writeTovaryLogistickeVarianty() {
    try {
      // Reads the same table as writeTovaryPredajneVarianty, but emits it through the
      // TOVAR_LOGV_ROW column map.
      query = "from ia6_logvpred where " + where2;
      if (hasRows(query)) {
        hd.startElement("", "", "TOVAR_LOGV", null);
        getElement(hd, "TOVAR_LOGV_ROW", query);
        hd.endElement("", "", "TOVAR_LOGV");
      }
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky Tovary-logistické varianty do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
    }
    return true;
  }
  
  public boolean writeTovaryPredajneVarianty() {
    try {
      // Reads ia6_logvpred like the logistic-variant section, but TOVAR_PREV_ROW selects a
      // different set of columns.
      query = "from ia6_logvpred where " + where2;
      if (hasRows(query)) {
        hd.startElement("", "", "TOVAR_PREV", null);
        getElement(hd, "TOVAR_PREV_ROW", query);
        hd.endElement("", "", "TOVAR_PREV");
      }
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky Tovary-predajné varianty do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
    }
    return true;
  }
  
  public boolean writeKontraktHlav() {
    try {
      // Only this contract-header section uses where3, which filters on both contract number and
      // supplier.
      query = "from ik6_komkhlav where " + where3;
      if (hasRows(query)) {
        hd.startElement("", "", "KONTRAKT_HLAV", null);
        getElement(hd, "KONTRAKT_HLAV_ROW", query);
        hd.endElement("", "", "KONTRAKT_HLAV");
      }
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky Kontrakt-hlavné dáta do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
    }
    return true;
  }
  
  public boolean writeKontraktDodavatel() {
    try {
      // Contract-supplier rows are filtered only by supplier code, so rows for other contracts of
      // the same suppliers are included as well.
      query = "from ik6_komkdod where " + where1;
      if (hasRows(query)) {
        hd.startElement("", "", "KONTRAKT_DOD", null);
        getElement(hd, "KONTRAKT_DOD_ROW", query);
        hd.endElement("", "", "KONTRAKT_DOD");
      }
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky Kontrakt-dodávateľ do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
    }
    return true;
  }
  
  public boolean writeKontraktServ() {
    try {
      query = "from ik6_srvk where " + where1;
      if (hasRows(query)) {
        hd.startElement("", "", "KONTRAKT_SERV", null);
        getElement(hd, "KONTRAKT_SERV_ROW", query);
        hd.endElement("", "", "KONTRAKT_SERV");
      }
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky Kontrakt-servisné kontrakty do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
    }
    return true;
  }
  
  public boolean writeKontraktFink() {
    try {
      query = "from ik6_fink where " + where1;
      if (hasRows(query)) {
        hd.startElement("", "", "KONTRAKT_FIN", null);
        getElement(hd, "KONTRAKT_FIN_ROW", query);
        hd.endElement("", "", "KONTRAKT_FIN");
      }
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky Kontrakt-finančné kontrakty do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
    }
    return true;
  }
  
  public boolean writeKontraktCeny() {
    try {
      // Prices are filtered by arfcnuf against the supplier list, the same way as the goods
      // sections.
      query = "from ik6_cenynobj where " + where2;
      if (hasRows(query)) {
        hd.startElement("", "", "KONTRAKT_CENN", null);
        getElement(hd, "KONTRAKT_CENN_ROW", query);
        hd.endElement("", "", "KONTRAKT_CENN");
      }
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri zápise tabuľky Kontrakt-ceny do súboru", e);
      prg.end();
      closeOutputStream();
      return false;
    }
    return true;
  }
  
  /**
   * Moves the written contracts (where3) with flag I, U or D to L and commits. A failure is shown,
   * ends the progress and closes the file, and false is returned.
   */
  private boolean doUpdate() {
    
    // Uses the same where3 as the contract-header section, so the rows marked here are the rows
    // that section selected, limited to states I, U and D. Rows selected in any other state, such
    // as L, keep their state.
    query = "update ik6_komkhlav set tng_stav='L' where tng_stav in ('I', 'U', 'D') and " + where3;
    
    try {
  
      // The update and the commit are separate calls. If exec throws, commit is never reached and
      // the catch branch reports the error.
      conn.exec(query);
      conn.commit();
      return true;
    } catch (Throwable e) {
      TngUtilities.exceptionShow("Chyba pri nastavovaní príznaku lokálnym záznamom", e);
      prg.end();
      closeOutputStream();
      return false;
    }
  }

}
