package app.table.transfer;

import app.function.export.tng.Check_Transfer;
import app.xTransfer;
import app.xTransferCheckListener;

import java.awt.Color;
import java.util.List;

import tangram.library.TngConnection;
import tangram.swing.table.TngTableSql;

/**
 * Predok pre tranfser tabulky
 */
public abstract class Table_Transfer extends TngTableSql {
    
    public Table_Transfer (TngConnection connection) {
        super(connection);
    }

    /**
     * Konkretny objekt, ktory vykona kontroly daneho transferu
     */
    public abstract Check_Transfer getTransferCheck();
    
    /**
     * Colours for the action codes I, U, D, E and X, which getLastCheck returns as its first
     * value. Subclasses pick the row colour from these codes.
     */
    public final static Color COL_INSERT = new Color(0,128,32);
    public final static Color COL_UPDATE = new Color(0,0,187);
    public final static Color COL_DELETE = new Color(187,0,0);
    public final static Color COL_ERROR  = new Color(0,0,0);
    public final static Color COL_IGNORE = new Color(160,160,160);
    
    /**
     * Metoda vrati dve stringove hodnoty, ktore nazname z potencialne z daneho pohladu alebo ostatnych triednych metod
     * zistit, co sa bude aktualne diat s danym riadkom v ramci transferu, resp. ake tam mu naposledy bolo.
     * Prva hodnota urcuje moznost ukonu
     *  I : INSERT
     *  U : UPDATE
     *  D : DELETE
     *  E : CHYBA
     *  X : IGNORE
     * Druha hodnota urcuje na ekrane text s popisom, co sa bude diat.
     */
    public String[] getLastCheck(int irow) {
        // Both values stay null when the check yields null or an empty string. A one-character
        // result sets only the code. Example: "UZmena ceny" gives {"U", "Zmena ceny"}.
        String[] data = new String[]{null,null};
        String datas = checkBeforeExport(irow);
        if (datas != null && datas.length() > 0) {
            data[0] = datas.substring(0, 1);
        }
        if (datas != null && datas.length() > 1) {
            data[1] = datas.substring(1);
        }
        return data;
    }
    
    /**
     * Pre dany riadok vykona kontrolu, ci ho mozeme tranferovat a ak ano, ake tam budu operacie (insert, update, delete)
     * Tu sa este nic nevykonava s datami iba sa vrati STRING, ktory oznaci prvym znakom to, co je navrhnute robit s 
     * danym riadkom resp. oznaci, ze sa nebude robit nic a za nim da vysvetlujuci text
     * @return description
     */
    public String checkBeforeExport(int irow) {
        xTransfer transfer;
        Check_Transfer check;
        xTransferCheckListener listener;
        
        // zisti data o aktualnom transfere
        transfer = xTransfer.loadOne(this, irow);

        // zisti, ci bude povolene robit transfer s danym udajmi
        check = getTransferCheck();
        // A fresh listener is created per call so items from previously checked rows do not add
        // up.
        listener = new xTransferCheckListener();
        // The data must be set before transfer() runs, so the check works on this row's transfer
        // and reports to this listener.
        check.setTransferData(transfer,listener);
        check.transfer();

        return afterCheckAll(listener.items);
    }
    /**
     * Skombinuje vysledky kontrol do jedneho retazca:
     * prvy znak je zmiesany typ vsetkych poloziek, za nim nasleduju ich texty oddelene "| "
     */
    private String afterCheckAll(List<xTransferCheckListener.DataItem> items) {
        // Example: items (I,"a") and (U,"b") first give "Ia", then getMixedType("I","U") + "a| b".
        // An empty list gives "".
        StringBuilder result = new StringBuilder();
        for (xTransferCheckListener.DataItem item : items) {
           String type = item.type;
           String info = item.info;
           String newValue = type + info;
           // Mixing starts only once the result holds a code and at least one text character.
           if (result.length() >= 2) {
               String actualValue = result.toString();
               String mixedType = xTransferCheckListener.getMixedType(actualValue.substring(0, 1), type);
               actualValue = mixedType + actualValue.substring(1);
               newValue = actualValue 
                        + (actualValue.endsWith("| ") ? "" : "| ")
                        + info;
               result.setLength(0);
           }
           result.append(newValue);
        }
        return result.toString();      
    }
}
