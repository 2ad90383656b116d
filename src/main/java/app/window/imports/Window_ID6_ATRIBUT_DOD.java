/*
 * Child window for a supplier's attribute records: it sets its name to NAME, sets its title and
 * builds a plain table toolbar with no extra buttons of its own.
 */
package app.window.imports;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_ID6_ATRIBUT_DOD extends TngTableWindow {

    public static final String NAME="ID6_ATRIBUT_DOD";
    
    public Window_ID6_ATRIBUT_DOD() {
                
        // nastavenie prislusnych atributov
        setName(NAME);
        setTitle("Dodávatelia (atribúty dodávateľa)");  
        
    }
    
    // vytvori toolbar
    @Override
    protected void createToolbar() {
        
        // The toolbar is built on this window and adds no buttons of its own; Window_ID6_HLAVDATA
        // opens this window with a table already filtered to one supplier.
        toolbar=new TngTableToolbar(this);
        
    }            
    
}
