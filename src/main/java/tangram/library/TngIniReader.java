package tangram.library;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Reads an INI file into a map keyed "SECTION.KEY". Section and key names are upper-cased, so
 * lookups ignore case. Values keep their case.
 */
public class TngIniReader {

    private String file = null;

    /**
     * The value is a String for a key seen once. It becomes a Vector of Strings once the same key
     * repeats in one section.
     */
    private LinkedHashMap data = new LinkedHashMap();

    // mená sekcií v poradí načítania
    private ArrayList<String> SECTIONS = new ArrayList<String>();

    /** Konštruktor INI čítačky */
    public TngIniReader() {
        this("config.ini");
    }

    /**
     * Konštruktor INI čítačky
     * @param file String Meno INI súboru
     */
    public TngIniReader(String file) {
        this.file = file;
    }

    /**
     * Vráti mená sekcií
     * @return String[]
     */
    public String[] getSections() {
        return SECTIONS.toArray(new String[0]);
    }

    /**
     * Načíta INI súbor
     * @throws Exception
     */
    public void load() throws Exception
    {
        // Both collections are reset, so calling load() again replaces the earlier content rather
        // than merging into it.
        data.clear();

        SECTIONS.clear();

        File ff = TngUtilities.getFileAppFull(file);

        // Only a missing file throws out of load(). Errors raised while reading are passed to
        // TngUtilities.exceptionLog, and the entries read before the error stay in data.
        if (!ff.exists())
        {
            throw new Exception("Súbor " + file + " nebol nájdený");
        }

        BufferedInputStream stream = null;

        StringBuffer lineBuffer = new StringBuffer(256);

        // Keys that come before any section header are stored under the empty section, e.g.
        // ".TIMEOUT".
        String section = "";

        try
        {
            stream = new BufferedInputStream(new FileInputStream(ff));

            while (TngUtilities.readNextLine(stream, lineBuffer))
            {
                String h = lineBuffer.toString();

                h = h.trim();

                // Blank lines and lines starting with ';' (after trimming) are skipped.
                if (h.length() == 0 || h.charAt(0) == ';')
                {
                    continue;
                }

                if (h.charAt(0) == '[')
                {
                    if (h.charAt(h.length() - 1) != ']')
                    {
                        throw new IOException("Chybná syntax sekcie '" + h + "' v INI súbore");
                    }

                    // The text between the brackets is not trimmed, so "[ A ]" gives the section "
                    // A ".
                    section = h.substring(1, h.length() - 1);

                    section = section.toUpperCase();

                    // A section that appears twice is listed twice in SECTIONS, but its keys all
                    // go into the same map entries.
                    SECTIONS.add(section);

                    continue;
                }


                String key;

                String value = "";

                int f = h.indexOf('=');

                if (f < 0)
                {
                    key = h;
                }
                else
                {
                    // A line starting with '=' has no key name and is rejected.
                    if (f == 0)
                    {
                        throw new IOException("Chybná syntax kľúča '" + h + "' v INI súbore");
                    }

                    key = TngUtilities.strLeft(h, f).trim();

                    // The value is everything after the first '=', so "A=x=y" stores "x=y" under A.
                    value = TngUtilities.strCut(h, f+1).trim();
                }

                key = key.toUpperCase();

                String dataKey;

                dataKey = section + "." + key;

                Object o = data.get(dataKey);

                // A duplicate key keeps every value in file order. For example, "A=1" then "A=2"
                // gives Vector [1, 2].
                if (o == null)
                {
                    data.put(dataKey, value);
                }
                else
                {
                    if (o instanceof Vector)
                    {
                        ((Vector)o).add(value);
                    }
                    else
                    {
                        Vector v = new Vector();

                        v.add(o);

                        v.add(value);

                        data.put(dataKey, v);
                    }
                }
            }
        }
        catch (Throwable e)
        {
            TngUtilities.exceptionLog(e);
        }
        finally
        {
            TngUtilities.streamCloseSafe(stream);
        }
    }

    /**
     * Získa vektor hodnôt pre zadaný kľúč (ak je kľúč viacnásobný, ide o vektor).
     * Ak je kľúč jednoduchý, vráti jednoprvkový vektor. Ak je kľúč nenájdený, vráti prázdny vektor
     * @param section String Meno sekcie
     * @param key String meno kľúča
     * @throws IOException ak je nezadaný kľúč (key)
     * @return Vector vektor hodnôt (prázdny ak kľúč neexistuje)
     */
    public Vector getVector(String section, String key)
        throws IOException
    {
        if (key == null || key.length() == 0)
        {
            throw new IOException("Nezadaný kľúč pre čítanie z INI súboru, sekcia='" + section + "'");
        }

        // Single values are wrapped in a new one-element Vector. A stored Vector is returned as
        // the stored instance.
        Object o = data.get(section.toUpperCase() + "." + key.toUpperCase());

        if (o == null)
        {
            return new Vector();
        }

        if (o instanceof Vector)
        {
            return (Vector) o;
        }

        Vector v = new Vector();

        v.add(o);

        return v;
    }

    /**
     * Získa hodnotu pre zadaný kľúč
     * @param section String Meno sekcie
     * @param key String meno kľúča
     * @throws IOException ak je nezadaný kľúč (key) alebo je pre kľúč viac ako jedna hodnota (duplicitný kľúč)
     * @return String hodnota kľúča (alebo null ak neexistuje toto meno)
     */
    private String getValue(String section, String key)
        throws IOException
    {
        if (key == null || key.length() == 0)
        {
            throw new IOException("Nezadaný kľúč pre čítanie z INI súboru, sekcia='" + section + "'");
        }

        Object o = data.get(section.toUpperCase() + "." + key.toUpperCase());

        // Any key that occurred more than once is an error for the scalar getters, even if all of
        // its values are equal.
        if (o != null && o instanceof Vector)
        {
            throw new IOException("Duplicitné hodnoty pre kľúč '" + section + "." + key + "' v INI súbore");
        }
        return (String) o;
    }

    /**
     * Získa String hodnotu pre zadaný kľúč
     * @param section String Meno sekcie
     * @param key String Meno kľúča
     * @param defValue String Defaultná hodnota ak kľúč nenájdený
     * @throws IOException ak je nezadaný kľúč (key) alebo je pre kľúč viac ako jedna hodnota (duplicitný kľúč)
     * @return String Hodnota kľúča alebo defaultná hodnota (ak kľúč neexistuje)
     */
    public String getString(String section, String key, String defValue)
        throws IOException
    {
        String h = getValue(section, key);

        if (h == null)
        {
            return defValue;
        }
        else
        {
            return h;
        }
    }

    /**
     * Získa String hodnotu pre zadaný kľúč, pred ktorú pripojí zadaný prefix.
     * @param section String Meno sekcie
     * @param key String Meno kľúča
     * @param defValue String Defaultná hodnota ak kľúč nenájdený
     * @param prefix String predznak pre hodnotu (napr. '"')
     * @throws IOException ak je nezadaný kľúč (key) alebo je pre kľúč viac ako jedna hodnota (duplicitný kľúč)
     * @return String Hodnota kľúča alebo defaultná hodnota (ak kľúč neexistuje)
     */
    public String getString(String section, String key, String defValue, String prefix)
        throws IOException
    {
        // Missing keys are found by passing null as the default, so the prefix is added only to a
        // value that was actually found.
        String h = getString(section, key, null);

        if (h == null)
        {
            return defValue;
        }
        else
        {
            return prefix + h;
        }
    }

    /**
     * Získa integer hodnotu pre zadaný kľúč
     * @param section String Meno sekcie
     * @param key String meno kľúča
     * @param defValue int Defaultná hodnota ak kľúč neexistuje
     * @throws IOException ak je nezadaný kľúč (key) alebo je pre kľúč viac ako jedna hodnota (duplicitný kľúč)
     * @return int hodnota kľúča alebo defaultná hodnota (ak kľúč neexistuje)
     */
    public int getInteger(String section, String key, int defValue)
        throws IOException
    {
        String h = getValue(section, key);

        if (h == null)
        {
            return defValue;
        }
        else
        {
            try
            {
                // Accepts only 0..Integer.MAX_VALUE. Negative numbers and text both raise the "not
                // a number" IOException.
                return strToIntPositive(h);
            }
            catch (Exception e)
            {
                throw new IOException("Hodnota kľúča '" + section + "." + key + "' v INI súbore nie je číslo");
            }
        }
    }

    /**
     * Získa boolean hodnotu pre zadaný kľúč
     * @param section String Meno sekcie
     * @param key String meno kľúča
     * @param defValue boolean Defaultná hodnota ak kľúč neexistuje
     * @throws IOException ak je nezadaný kľúč (key) alebo je pre kľúč viac ako jedna hodnota (duplicitný kľúč)
     * @return boolean hodnota kľúča alebo defaultná hodnota (ak kľúč neexistuje)
     */
    public boolean getBoolean(String section, String key, boolean defValue)
        throws IOException
    {
        String h = getValue(section, key);

        if (h == null)
        {
            return defValue;
        }
        else
        {
            try
            {
                // Only "0" and "1" are accepted. "true", "yes" or "2" raise an IOException.
                return strToInt(h, 0, 1) == 1;
            }
            catch (Exception e)
            {
                throw new IOException("Hodnota kľúča '" + section + "." + key + "' v INI súbore nie je boolean");
            }
        }
    }

    private int strToIntPositive(String str)
        throws NumberFormatException
    {
        return strToInt(str, 0, Integer.MAX_VALUE);
    }

    private int strToInt(String str, int min, int max)
        throws NumberFormatException
    {
        // Integer.parseInt does not allow surrounding spaces. load() already trims values.
        int value = Integer.parseInt(str);

        if (value < min || value > max)
        {
            throw new NumberFormatException("Hodnota " + value + " je mimo povolený rozsah");
        }

        return value;
    }

    /**
     * Vráti obsah ako LinkedHashMap (kľúč v tvare "SEKCIA.KĽÚČ")
     * @return LinkedHashMap
     */
    public LinkedHashMap getData() {
        // Returns the live map, not a copy. Values are a String or a Vector, as filled by load().
        return data;
    }
}
