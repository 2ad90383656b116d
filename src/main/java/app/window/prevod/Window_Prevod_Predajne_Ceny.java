/*
 * Opens the conversion table titled for promotional prices with just the standard TngTableToolbar
 * and no added buttons; the constructor sets its name and title.
 */
package app.window.prevod;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_Prevod_Predajne_Ceny extends TngTableWindow {

    public static final String NAME = "Prevod_Akciove_Ceny";

    public Window_Prevod_Predajne_Ceny() {
        super();
        setName(NAME);
        setTitle("Prevodová tabuľka (akciové ceny)");
    }

    @Override
    protected void createToolbar() {
        toolbar = new TngTableToolbar(this);
    }

}
