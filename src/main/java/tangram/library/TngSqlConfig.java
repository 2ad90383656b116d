/*
 * Reads database connection settings from an INI reader, one section per database, and lets
 * command-line arguments with the same key override them. The reader is loaded lazily on first use
 * and only once. setConnection copies protocol, host, port, server, service and the autoCommit
 * flag into a connection, and the password lookup decrypts the stored value.
 */
package tangram.library;

public class TngSqlConfig
{
    private TngIniReader ini = null;
    private boolean iniLoaded = false;
    public boolean autoCommit = false;
    
    public TngSqlConfig()
    {
        this(new TngIniReader());
    }
    public TngSqlConfig(TngIniReader ini)
    {
        this.ini = ini;
    }
    private void iniLoad() throws Exception
    {
        if(!iniLoaded)
        {
            ini.load();
            iniLoaded = true;
        }
    }
    public String[] getDatabases() throws Exception
    {
        iniLoad();
        return ini.getSections();
    }
    public void setConnection(String database, TngConnection connection) throws Exception
    {
        iniLoad();
        connection.setProtocol(     getString(database, "protocol", "tcp"));
        connection.setHost(         getString(database, "host", "localhost"));
        connection.setPort(         getInteger(database, "port", 1521));
        connection.setServer(       getString(database, "server", "dedicated"));
        connection.setService(      getString(database, "service", "XE"));
        connection.setAutoCommit(   autoCommit);
    }
    public String getDefDatabase() throws Exception
    {
        return TngUtilities.getArgumentString("database", "");
    }
    public String getDefSchema(String database) throws Exception
    {
        return getString(database, "schema", "");
    }
    public String getDefUser(String database) throws Exception
    {
        return getString(database, "user", "");
    }

    public String getDefPassword(String database) throws Exception
    {
        // A password argument wins; otherwise the section's stored value is DES-decrypted, and an
        // empty or missing entry returns an empty string without decrypting.
        String h = TngUtilities.getArgumentString("password", null);
        if(h != null) return h;
        
        TngCrypt c = new TngCrypt("DES");
        
        iniLoad();
        String psswd = ini.getString(database, "password", "");
        if((psswd == null) || (psswd.equals("")))
        {
            return "";
        }
        return c.decrypt(psswd);
    }
    
    
    private String getString(String section, String key, String defValue) throws Exception
    {
        // The argument lookup ignores the section, so a single argument such as host overrides
        // that key for every database.
        String h = TngUtilities.getArgumentString(key, null);
        if(h != null) return h;
        iniLoad();
        return ini.getString(section, key, defValue);
    }
    private int getInteger(String section, String key, int defValue) throws Exception
    {
        // Only a positive argument counts, so a port argument of 0 or below falls through to the
        // INI value. This path does not call iniLoad itself and relies on setConnection having
        // loaded the reader first.
        int h = TngUtilities.getArgumentInteger(key, 0);
        if(h > 0) return h;
        return ini.getInteger(section, key, defValue);
    }
}
