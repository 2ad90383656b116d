/*
 * Opens the conversion table for purchase prices with only the standard TngTableToolbar and no
 * extra buttons; the constructor gives the window its name and title.
 */
package app.window.prevod;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_Prevod_Nakupne_Ceny extends TngTableWindow {

    public static final String NAME = "Prevod_Nakupne_Ceny";

    public Window_Prevod_Nakupne_Ceny() {
        super();
        setName(NAME);
        setTitle("Prevodová tabuľka (nákupné ceny)");
    }

    @Override
    protected void createToolbar() {
        toolbar = new TngTableToolbar(this);
    }

}
