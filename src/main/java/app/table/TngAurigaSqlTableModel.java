/*
 * A table model that colours rows by their TNG_STAV value. It turns deletion into an update that
 * sets TNG_STAV to 'D' in the main SQL table and then commits. When deleting marked rows, rows
 * with a null TNG_STAV are skipped, with one warning per skipped row.
 */
package app.table;

import java.awt.Color;
import java.util.Iterator;

import tangram.library.TngUtilities;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableRow;

public class TngAurigaSqlTableModel extends TngTableModelSql{

    @Override
    public void getRowValues(TngTableRow row) {
        super.getRowValues(row);
        
        Object obj = row.values[getColumnPosition("TNG_STAV")];
        
        // Only the four listed codes change the colour; any other value, or null, keeps the
        // default foreground. A row carrying D is shown light gray.
        if (obj!=null){
            if (obj.toString().equals("L")) row.foregroundColor = Color.ORANGE.darker();
            if (obj.toString().equals("I")) row.foregroundColor = Color.GREEN.darker();
            if (obj.toString().equals("U")) row.foregroundColor = Color.BLUE;
            if (obj.toString().equals("D")) row.foregroundColor = Color.LIGHT_GRAY;
        }
    }

    
    /**
     * Returns the number of rows actually erased, not counting skipped null-state rows. For
     * example, three marked rows with one null-state row return 2.
     */
    @Override
    public synchronized int eraseMarkedRows() throws Exception {
        if (getCountMarkDelete()==0) return 0;
                
        Iterator<Integer> e = getIteratorMarkDelete();        
        int count = 0;
        while (e.hasNext()){
            int ir = e.next();

            int row = getTabularRow(ir);
            Object stav     = getObject(row, getColumnPosition("TNG_STAV"));
            
            if (stav==null){
                TngUtilities.msgWarning("Je možné mazať iba lokálne záznamy");
                continue;
            }
            
            eraseRow(row,e);
            
            count++;
        }            

        return count;
    }       
    
    
    
    /**
     * Requires both a key column and a non-empty row filter, and throws if either is missing. The
     * error message counts rows from 1, so tabular row 4 is reported as the 5th record.
     */
    @Override
    protected void doEraseRow(TngTableRow  r) throws Exception{
        if (getSqlKeyColumn()==null) throw new Exception("Nie je definovaný kľúčový stĺpec, zmazanie záznamu nie je možné");

        int row = getTabularRow(r.getInternalRow());
        String flt = createSqlFilterRow(row);

        if ((flt==null)||(flt.length()==0)) throw new Exception("Nie je známy filter na zmazanie "+(row+1)+". záznamu");

        getConnection().exec("UPDATE "+getMainSqlTable()+" set TNG_STAV='D' WHERE "+flt);
        getConnection().commit();
    }    
}
