/*
 * Keeps one settings string in a static field, filled by load from a single query result, and
 * reads typed values out of it by key; getSettingsFromMap builds the same key{value} format for
 * storing. The string is a run of entries such as "width{120} name{abc} ". Every getter scans it
 * from the start on each call, so load must run first or the getters only return their defaults.
 */
package tangram.library;

import java.util.HashMap;
import java.util.StringTokenizer;

public class TngSettingsController {
    
    public static String TNGVAR_VALUE = "";
    public static String TNGVAR_KLUC = "";
    public static String TNGVAR_UZIVATEL;
    
    /**
     * A non-null result is stored by its toString; a null result leaves the string empty, so every
     * getter then returns its default.
     */
    public static void load(TngConnection tdb, String query){
        Object obj = tdb.queryObjectWet(query);        
        TNGVAR_VALUE = obj == null ? "" : obj.toString();
    }
    /**
     * Splitting on '}' gives tokens such as "width{120" and "name{abc". The key is the trimmed
     * text before the last '{' and the value is everything after it. For "width{120} name{abc} ",
     * getString("name", "x") skips "width" and returns "abc". Running out of tokens, or a
     * substring index out of range, yields the default.
     */
    public static String getString(String hladanyKluc, String defaultHodnota){
        int zaciatokSlova = 0;
        try {
            StringTokenizer st  = new StringTokenizer(TNGVAR_VALUE, "}");
            String s;
            String kluc;
            do {
                if (!st.hasMoreTokens()) return defaultHodnota;
                s = st.nextToken().trim();
                for (int i = 0; i < s.length(); i++) if (s.charAt(i) == '{') zaciatokSlova = i;
                kluc = s.substring(0, zaciatokSlova).trim();
            } while (!kluc.equals(hladanyKluc));
            String hodnotaKluca = s.substring(zaciatokSlova + 1);
            return hodnotaKluca;
        } catch(StringIndexOutOfBoundsException e){
            return defaultHodnota;
        }
    } 
    /**
     * Uses the same scan as getString, but the key is not trimmed after the cut, and the value
     * must parse as an int or the default is returned; "width{120}" gives 120.
     */
    public static int getInt(String hladanyKluc, int defaultHodnota){
        int zaciatokSlova = 0;
        try {
            StringTokenizer st  = new StringTokenizer(TNGVAR_VALUE, "}");
            String s;
            String kluc;
            do {
                if (!st.hasMoreTokens()) return defaultHodnota;
                s = st.nextToken().trim();
                for (int i = 0; i < s.length(); i++) if (s.charAt(i) == '{') zaciatokSlova = i;
                kluc = s.substring(0, zaciatokSlova);
            } while (!kluc.equals(hladanyKluc));
            String hodnotaKluca = s.substring(zaciatokSlova + 1);
            return Integer.parseInt(hodnotaKluca);
        } catch(NumberFormatException e){
            return defaultHodnota;
        } catch(StringIndexOutOfBoundsException e){
            return defaultHodnota;
        }
        
    }
    public static long getLong(String hladanyKluc, long defaultHodnota){
        int zaciatokSlova = 0;
        try {
            StringTokenizer st  = new StringTokenizer(TNGVAR_VALUE, "}");
            String s;
            String kluc;
            do {
                if (!st.hasMoreTokens()) return defaultHodnota;
                s = st.nextToken().trim();
                for (int i = 0; i < s.length(); i++) if (s.charAt(i) == '{') zaciatokSlova = i;
                kluc = s.substring(0, zaciatokSlova);
            } while (!kluc.equals(hladanyKluc));
            String hodnotaKluca = s.substring(zaciatokSlova + 1);
            return Long.parseLong(hodnotaKluca);
        } catch(NumberFormatException e){
            return defaultHodnota;
        } catch(StringIndexOutOfBoundsException e){
            return defaultHodnota;
        }
        
    }
    
        /**
     * Pripravi retazec s nastaveniami do vhodnej podoby na ulozenie do databazy.
     * @param data tabulka s hodnotami
     * @return nastavenia ako retazec hodnot
     */
    public static String getSettingsFromMap(HashMap data){
        String ret =  "";
        Object[] keys = data.keySet().toArray();
        // Each entry is written as key{value} followed by a space, the form the getters parse, in
        // the map's iteration order; an empty map gives an empty string.
        for(int i = 0; i < keys.length; i++) ret += keys[i] + "{" + data.get(keys[i]) + "} ";
        return ret;
    }
}
