/*
 * Opens the conversion table for countries of origin with only the standard TngTableToolbar and no
 * added buttons; the constructor sets the window's name and title.
 */
package app.window.prevod;

import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_Prevod_Krajiny_Povodu extends TngTableWindow {

    public static final String NAME = "Prevod_Krajiny_Povodu";

    public Window_Prevod_Krajiny_Povodu() {
        super();
        setName(NAME);
        setTitle("Prevodová tabuľka (krajiny pôvodu)");
    }

    @Override
    protected void createToolbar() {
        toolbar = new TngTableToolbar(this);
    }

}
