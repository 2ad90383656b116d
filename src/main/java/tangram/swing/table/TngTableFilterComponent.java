package tangram.swing.table;

import javax.swing.JComponent;

/**
 * Zakladny komponent filtra tabulky.
 */
public class TngTableFilterComponent extends JComponent {

}
