/*
 * Child window for a supplier's contact records: it sets its name and title and uses a plain table
 * toolbar with no extra buttons.
 */
package app.window.imports;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_ID6_KONTAKT extends TngTableWindow {

    public static final String NAME="ID6_KONTAKT";
    
    public Window_ID6_KONTAKT() {
        
        // nastavenie prislusnych atributov
        setName(NAME);
        setTitle("Dodávatelia (kontakty)");  
        
    }
    
    // vytvori toolbar
    @Override
    protected void createToolbar() {
        
        // The plain toolbar is built on this window; Window_ID6_HLAVDATA supplies a table filtered
        // to one supplier's FOUCNUF.
        toolbar=new TngTableToolbar(this);
        
    }            
    
}
