package tangram.swing;

/**
 * Interface zabezpecujuci ze komponent moze overit hodnotu, ktoru vo svojom zobrazeni zobrazuje.
 */
public interface TngValidation
{
    /**
     * Overi spravnost hodnoty v komponente
     * @param message V pripade chybnej hodnoty vypise chybovy popisok
     * @return Chybovy popisok
     */
    public String getError(boolean message);
}
