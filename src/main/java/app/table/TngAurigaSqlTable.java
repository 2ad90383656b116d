/*
 * Adds record editing, filter building and deletion to the SQL table, all of which rely on a
 * TNG_STAV column and an integer key in column 0. rowOperation loads per-column settings from
 * xConfig.slovnik into static maps on tFormEditor. It then opens a modal tFormEditor in new, copy,
 * edit or view mode and, if the user confirms, reloads the affected row through the model.
 * createFilterSet builds one filter item per column from the column's name or visualizer.
 * deleteMarkedRows asks for confirmation and then erases either the selected row or all marked
 * rows, refusing rows whose TNG_STAV is null.
 */
package app.table;

import app.filter.FilterItemExport;
import app.filter.FilterItemStav;
import app.tFormEditor;
import app.xConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.StringTokenizer;

import tangram.filter.FilterItemDate;
import tangram.filter.FilterItemInteger;
import tangram.filter.FilterItemNumber;
import tangram.filter.FilterItemString;
import tangram.filter.FilterSet;
import tangram.library.TngConnection;
import tangram.library.TngOrderNamed;
import tangram.library.TngUtilities;
import tangram.swing.panel.TngDlg;
import tangram.swing.table.TngColumn;
import tangram.swing.table.TngMask;
import tangram.swing.table.TngTableSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerBigDecimal;
import tangram.swing.table.TngVisualizerDate;

public class TngAurigaSqlTable extends TngTableSql{

    public TngAurigaSqlTable(TngConnection connection) {
        super(connection);        
    }
    
    public void rowOperation(String title,String table,int type){

        int r = getSelectedRow();

        // Having no selection (-1) is allowed only for insert; copy, update and every other type
        // need a selected row.
        if ((r==-1) && (type!=TngMask.FUNC_INSERT)) return;

        // Replaces tFormEditor's static ciselnik, povinna and typ maps for this table before any
        // editor is constructed.
        setFromSlovnik();            

        // The key column and the map from column name to title are also static on tFormEditor, so
        // they are reset on every call instead of keeping values from the previous table.
        tFormEditor.indexes = new Object[]{ tableModel.getSqlKeyColumn() };
        tFormEditor.toolTips.clear();
        for (int i=0;i<tableModel.getColumns().length;i++) tFormEditor.toolTips.put(tableModel.getColumns()[i].name,tableModel.getColumns()[i].title);

        tFormEditor editor = null;
        // For copy, edit and view, the key is read from column 0 and parsed with Integer.parseInt,
        // so the first column must hold an integer; a null or non-numeric value there throws.
        Object keyValue = tableModel.getObject(r,0);
        Object stav     = tableModel.getObject(r, tableModel.getColumnPosition("TNG_STAV"));

        if (type==TngMask.FUNC_INSERT){
            editor = new tFormEditor(title+" - nový záznam",xConfig.conn,table,tFormEditor.MODE_NEW,0);
        }else
        if (type==TngMask.FUNC_COPY){
            editor = new tFormEditor(title+" - kopírovanie záznam",xConfig.conn,table,tFormEditor.MODE_COPY,Integer.parseInt(keyValue.toString()));
        }else{
            // Every type other than insert or copy ends up here: a non-null TNG_STAV opens the
            // editor for editing, and a null one opens it read-only.
            if (stav!=null){
                editor = new tFormEditor(title+" - úprava záznamu",xConfig.conn,table,tFormEditor.MODE_EDIT,Integer.parseInt(keyValue.toString()));
            }else{
                editor = new tFormEditor(title+" - zobrazenie záznamu",xConfig.conn,table,tFormEditor.MODE_VIEW,Integer.parseInt(keyValue.toString()));
            }
        }

        // A read-only update offers only a cancel choice and its result is ignored, so nothing is
        // reloaded.
        if ((stav==null)&&(type==TngMask.FUNC_UPDATE)){
            TngDlg.runModal(editor,TngDlg.TYPE_CANCEL);
        }else{
            // Data is reloaded only when the dialog is confirmed. Inserts and copies fetch the new
            // row by the editor's insId, and updates re-read row r by its old key, for example
            // ID=42.
            if (TngDlg.runModal(editor)){
                switch (type){
                    case TngMask.FUNC_COPY:
                    case TngMask.FUNC_INSERT:    tableModel.insertRow(tFormEditor.COLUMN_ID + "=" + editor.insId);
                               break;
                    case TngMask.FUNC_UPDATE:    tableModel.updateRow(r, tFormEditor.COLUMN_ID + "=" + keyValue);
                               break;
                    default : break;
                }

                refresh();

                if (table_row_header!=null) table_row_header.repaint();
            }
        }
    }

    /**
     * Builds one filter item per column, tested in this order: TNG_EXPORT and TNG_STAV by name,
     * then no visualizer as text, then date, then decimal, and last any TngVisualizer as integer.
     * A column whose visualizer matches none of these gets no filter. This must run after the
     * model's columns are set, because it reads them. Sorting is fixed to a single named order on
     * ID.
     */
    protected void createFilterSet(String title){
        TngColumn[] cols = tableModel.getColumns();

        FilterSet f = new FilterSet();
        f.setLabel(title+" - filter");
        for (int i = 0;i<cols.length;i++){
            TngColumn c = cols[i];

            if (c.name.equalsIgnoreCase("TNG_EXPORT"))                           f.add(new FilterItemExport(c.name,"Export do Tangramu"));
                else
            if (c.name.equalsIgnoreCase("TNG_STAV"))                             f.add(new FilterItemStav(c.name,"Typ záznamu"));
                else
            if (c.visualizer==null)                                              f.add(new FilterItemString(c.name,c.title,false));
                else
            if (c.visualizer instanceof TngVisualizerDate)                       f.add(new FilterItemDate(c.name,c.title));
                else
            if (c.visualizer instanceof TngVisualizerBigDecimal)                 f.add(new FilterItemNumber(c.name,c.title));
                else
            if (c.visualizer instanceof TngVisualizer)                           f.add(new FilterItemInteger(c.name,c.title));

        }

        setFilterSet(f);
        setOrderNamed(new TngOrderNamed[]{new TngOrderNamed("ID","ID")});
    }
    
    
    /**
     * With nothing marked, it deletes the selected row after one confirmation. With marked rows,
     * it asks twice, quoting the marked count the second time, and then passes all marks to the
     * model. Exceptions from the model are shown in a dialog, not rethrown.
     */
    @Override
    public void deleteMarkedRows(){
        if (tableModel.getCountMarkDelete()==0){
            int r = getSelectedRow();
            if (r==-1) return;
            
            try{
                if (TngUtilities.msgAsk("Naozaj si želáte zmazať aktuálny riadok")){
                    Object stav     = tableModel.getObject(r, tableModel.getColumnPosition("TNG_STAV"));

                    // This is checked only after the user confirms, so a row with a null state
                    // still shows the question before the warning.
                    if (stav==null){
                        TngUtilities.msgWarning("Je možné mazať iba lokálne záznamy");
                        return;
                    }
                    tableModel.eraseRow(r);
                } 
                
            }catch (Exception er){
                TngUtilities.exceptionShow("Zmazanie záznamu", er);
            }
            
        }else{
            try{        
                int c = tableModel.getCountMarkDelete();

                if (TngUtilities.msgAsk("Naozaj si želáte zmazať označené riadky")){
                    if (TngUtilities.msgAsk("Počet riadkov označených na zmazanie: "+c+"\n\nNaozaj si želáte zmazať označené riadky")){
                        tableModel.eraseMarkedRows();
                    }                
                }
            }catch (Exception er){
                TngUtilities.exceptionShow("Zmazanie záznamu", er);
            }
                
        }
              
        // The early returns for no selection and for a null-state row skip this repaint.
        if (table_row_header!=null) table_row_header.repaint();
    }
    
    
    /**
     * Reads xConfig.slovnik entries whose keys have the form TABLE.COLUMN and whose values are
     * ';'-separated, keeping only entries for this model's table. The fields are positional: a
     * visibility flag, then povinna, then a tooltip, then ciselnik, then typ. povinna, ciselnik
     * and typ are keyed by column name and assigned to tFormEditor at the end.
     */
    private void setFromSlovnik(){
        LinkedHashMap data = xConfig.slovnik.getData();
                
        Set keys = data.keySet();
        Object[] dataKeys = keys.toArray();
           
        HashMap<String, String> toolTips = new HashMap<String, String>();
        HashMap<String, String> ciselnik = new HashMap<String, String>();
        HashMap<String, String> typ = new HashMap<String, String>();
        HashMap<Integer, Boolean> visibility = new HashMap<Integer, Boolean>();        
        HashMap<String, String> povinna = new HashMap<String, String>();
        
        String columns = "";
        
        int count = 0;
        
        for (int i=0;i<dataKeys.length;i++){            
            // Every key must contain a '.'; for a key without one, indexOf returns -1 and
            // substring throws.
            String ss = dataKeys[i].toString().substring(0, dataKeys[i].toString().indexOf("."));
                        
            // The prefix must equal getSqlTables() exactly, including case. For example, key
            // EXP_EIV1_VETA.AMOUNT matches table EXP_EIV1_VETA and gives column AMOUNT.
            if(ss.equals(tableModel.getSqlTables())){
                String k = dataKeys[i].toString().substring(ss.length()+1);
                // TAB_NAZOV is not a column entry and is skipped.
                if(!k.equals("TAB_NAZOV")){
                    String s = data.get(dataKeys[i]).toString();
                    
                    columns += k + ", ";
                    
                    // A value without ';' adds nothing to povinna, ciselnik or typ.
                    if(s.contains(";")){
                        try{
                            // StringTokenizer drops empty fields, so consecutive ';' shift later
                            // fields forward. 'V;1;Tip;CIS;N' gives povinna 1, ciselnik CIS and
                            // typ N, but 'V;;Tip' makes Tip the povinna value.
                            StringTokenizer strTok  = new StringTokenizer(s, ";");
                            //na prvom mieste musi byt viditelnost tabulky
                            if(strTok.hasMoreTokens()){
                                String vis  = strTok.nextToken();
                                visibility.put(count++, (vis == null || !vis.equals("V")));
                            }
                            //na druhom mieste musi byt povinnost tabulky
                            if(strTok.hasMoreTokens()){
                                String pov  = strTok.nextToken();
                                povinna.put(k, pov);
                            }
                            //nasleduju tooltipy
                            if(strTok.hasMoreTokens()){
                                toolTips.put(k, strTok.nextToken());
                            }
                            //nasleduju ciselniky
                            if(strTok.hasMoreTokens()){
                                String elem = strTok.nextToken();
                                // A ciselnik or typ field containing only whitespace is not
                                // stored, so that column gets no entry.
                                if(!elem.trim().equals("")) ciselnik.put(k, elem);
                            }
                            //nasleduju typy
                            if(strTok.hasMoreTokens()){
                                String elem = strTok.nextToken();
                                if(!elem.trim().equals(""))  typ.put(k, elem);
                            }
                        }catch(Exception e){
                            toolTips.put(k, s);
                        }
                    }else
                        toolTips.put(k, s);
                }
            }
        }        
        
        // These are new maps, so entries from a previously edited table are not carried over.
        tFormEditor.ciselnik = ciselnik;
        tFormEditor.povinna = povinna;
        tFormEditor.typ = typ;
    }
    
}
