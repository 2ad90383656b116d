/*
 * Builds one SQL insert, update or delete per input row from the column values held in an
 * XMLTable, runs it on the shared connection, and writes each outcome to an HTML log named after
 * the input file. A static map turns source section names into table names, and every constructed
 * instance registers itself by name for getTable. Callers run prepare(fileName) first, which
 * resets the row counter and error flag and opens the log. They then fill columns, indexes and
 * values and call doAction once per row, and call finish() last to close and rename the log.
 * Before running a statement, process calls check, which can veto it when a foreign-key value has
 * no matching row.
 */
package app.xml;

import app.xConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import tangram.library.TngConnection;
import tangram.library.TngLogFile;
import tangram.library.TngUtilities;

public class XMLTable {
	/**
	 * Maps source section names to target tables, and several keys share one table, e.g. both
	 * "XA6-Atributy" and "XV6-Atributy" map to IA6_ATRIBUT.
	 */
	private static HashMap tablesDefinition = new HashMap();
	/**
	 * Filled by the constructor; creating a second instance with the same name replaces the first.
	 */
	private static HashMap<String, XMLTable> tables = new HashMap<String, XMLTable>();
	
	public ArrayList<XMLTableColumn> columns = new ArrayList<XMLTableColumn>();
	/**
	 * Column names used by createWhere; they are matched to columns with case-sensitive equals, so
	 * they must be spelled exactly as in columns.
	 */
	public Object[] indexes;
	public String name;
	public TngLogFile log;
	public static Writer htmlLog;
	public int kod_akcie;  
	public String popis_akcie;
	public String priznak_zmeny;
	public String detail_zmeny;
	/**
	 * Row counter shared by all instances, reset to 1 by prepare; a value of 1 triggers the IC6
	 * truncation in doAction.
	 */
	public static int riadok = 1;
	String query = "";
	/**
	 * Set only by check when a reference is missing; renameHtmlLog turns it into the "_e" or "_s"
	 * suffix.
	 */
	public static boolean errorFound = false;
	static TngConnection conn;
	private static ArrayList<XMLTableRelation> relAll;
	static final String HTML_PREFIX = "/html_log/";
	private static String xmlFileName;

	static{
		tablesDefinition.put("XA6-Zakladne_data", "IA6_ZAKLDATA");
		tablesDefinition.put("XA6-Logisticke_a_predajne_varianty", "IA6_LOGVPRED");
		tablesDefinition.put("XA6-Atributy", "IA6_ATRIBUT");
		tablesDefinition.put("XA6-Atributy_tovaru", "IA6_ATRIBUT_TOV");
		
		tablesDefinition.put("XC6-Hodnoty", "IC6_HODNOTA");
		tablesDefinition.put("XC6-Site", "IC6_SITE");
		
		tablesDefinition.put("XD6-Adresy", "ID6_ADRESA");
		tablesDefinition.put("XD6-Atributy", "ID6_ATRIBUT");
		tablesDefinition.put("XD6-Atributy_dodavatela", "ID6_ATRIBUT_DOD");
		tablesDefinition.put("XD6-Hlavne_data", "ID6_HLAVDATA");
		tablesDefinition.put("XD6-Kontakty", "ID6_KONTAKT");
		tablesDefinition.put("XD6-Pobocky", "ID6_POBOCKA");
		
		tablesDefinition.put("XK6-Tovary_a_ceny", "IK6_CENYNOBJ");
		tablesDefinition.put("XK6-Financny_kontrakt", "IK6_FINK");
		tablesDefinition.put("XK6-Komercny_kontrakt_dodavatel", "IK6_KOMKDOD");
		tablesDefinition.put("XK6-Komercny_kontrakt", "IK6_KOMKHLAV");
		tablesDefinition.put("XK6-Servisny_kontrakt", "IK6_SRVK");
		
		tablesDefinition.put("XP6-Tovary_a_ceny", "IP6_CENYNOBJ");
		tablesDefinition.put("XP6-Financny_kontrakt", "IP6_FINK");
		tablesDefinition.put("XP6-Komercny_kontrakt_dodavatel", "IP6_KOMKDOD");
		tablesDefinition.put("XP6-Komercny_kontrakt", "IP6_KOMKHLAV");
		tablesDefinition.put("XP6-Servisny_kontrakt", "IP6_SRVK");
		
		tablesDefinition.put("XR6-Skupiny_tovarov", "IR6_SKTOV");
		tablesDefinition.put("XR6-Zlavy", "IR6_ZLAVA");
		
		tablesDefinition.put("XT6-Hlavicka", "IT6_HLAVSORT");
		tablesDefinition.put("XT6-Tovary_sortimentu", "IT6_POLOZKY");
		tablesDefinition.put("XT6-Uzly_sortimentu", "IT6_UZLYSORT");
		
		tablesDefinition.put("XV6-Zakladne_data", "IA6_ZAKLDATA");
		tablesDefinition.put("XV6-Logisticke_a_predajne_varianty", "IA6_LOGVPRED");
		tablesDefinition.put("XV6-Atributy", "IA6_ATRIBUT");
		tablesDefinition.put("XV6-Atributy_tovaru", "IA6_ATRIBUT_TOV");
		
		tablesDefinition.put("XZ6-Tovary_a_ceny", "IK6_CENYNOBJ");
		tablesDefinition.put("XZ6-Financny_kontrakt", "IK6_FINK");
		tablesDefinition.put("XZ6-Komercny_kontrakt_dodavatel", "IK6_KOMKDOD");
		tablesDefinition.put("XZ6-Komercny_kontrakt", "IK6_KOMKHLAV");
		tablesDefinition.put("XZ6-Servisny_kontrakt", "IK6_SRVK");
		
		tablesDefinition.put("EXP_EIV1_VETA", "EXP_EIV1_VETA");
		tablesDefinition.put("EXP_IPA2_DODAVATEL", "EXP_IPA2_DODAVATEL");
		tablesDefinition.put("EXP_IPA2_KONKURENT", "EXP_IPA2_KONKURENT");
		tablesDefinition.put("EXP_IPA2_VYHRA", "EXP_IPA2_VYHRA");
		tablesDefinition.put("EXP_IP1_OBJEDNAVKA", "EXP_IP1_OBJEDNAVKA");
		tablesDefinition.put("EXP_IP1_PRIJEM", "EXP_IP1_PRIJEM");
		tablesDefinition.put("EXP_IS1_PREDAJ", "EXP_IS1_PREDAJ");
		tablesDefinition.put("EXP_IS1_PREDAJ_NK", "EXP_IS1_PREDAJ_NK");
		tablesDefinition.put("EXP_IS1_PREDAJ_PK", "EXP_IS1_PREDAJ_PK");
		tablesDefinition.put("EXP_IS1_PREDAJ_SUM", "EXP_IS1_PREDAJ_SUM");
		conn = xConfig.conn;
		relAll = new ArrayList<XMLTableRelation>();
	}
	
	public XMLTable(String tableName) {
		super();
		this.name = tableName;
		conn = xConfig.conn;
		tables.put(tableName, this);
	}

	/**
	 * Reads names, types, precision and scale from the metadata of a full "select *" on the table,
	 * returning a new list without touching columns; on failure it logs and returns whatever was
	 * collected, possibly empty.
	 */
	public ArrayList<XMLTableColumn> getColumns() {
		ResultSetMetaData rsmd = null;
		ResultSet rset = null; //store the result of a query
		Statement st = null;
		ArrayList<XMLTableColumn> a = new ArrayList<XMLTableColumn>();
		try {
			st = conn.execStatement(st, "select * from " + this.name);
			rset = st.getResultSet();
			rsmd = rset.getMetaData();
			int rsmdCount = rsmd.getColumnCount();
			for(int i=1; i<=rsmdCount; i++){
				XMLTableColumn col = new XMLTableColumn();
				col.name = rsmd.getColumnName(i);
				col.type = rsmd.getColumnType(i);
				col.typeName = rsmd.getColumnTypeName(i); 
				col.precision = rsmd.getPrecision(i);
				col.scale = rsmd.getScale(i);
				a.add(col);
			}
		} catch (Throwable e) {
			TngUtilities.exceptionLog(e);
		} finally {
			conn.close(st);
		}
		return a;
	}
	
	/**
	 * Collects columns of unique indexes only, skipping null names and the ID column; a column in
	 * several unique indexes appears once per index.
	 */
	public Object[] getIndexes(){
		ArrayList<String> ar = new ArrayList<String>();
		ResultSet rs = null;
		try {
			DatabaseMetaData dbmd = conn.getConnection().getMetaData();
			rs = dbmd.getIndexInfo( null, conn.getSchema(), this.name.toUpperCase(), true, false);
			while( rs.next() ) {
				String columnName = rs.getString("COLUMN_NAME");
				if (columnName != null && !columnName.equals("ID")) 
					ar.add(columnName.toUpperCase());
			}
		} catch (Throwable e) {
			TngUtilities.exceptionLog(e);
		} finally {
			conn.close(rs);
		}
		return ar.toArray();
	}
	
	/**
	 * Case-insensitive lookup; returns -1 when no column matches.
	 */
	public int getColumnIdByName(String colName){
		for(int i=0; i<this.columns.size(); i++){
			String name = this.columns.get(i).name; 
			if (name.equalsIgnoreCase(colName)) return i;
		}
		return -1;
	}
	/**
	 * Called between rows so a value left from the previous row does not end up in the next
	 * statement, since a null value drops the column from the insert.
	 */
	public void clearColumnsValue(){
		for(int i=0; i<this.columns.size(); i++){
			XMLTableColumn col = this.columns.get(i);
			col.value = null;
		}
	}

	/**
	 * isDual appends a tng_typ column with value 'V'. Example: A=5 (NUMBER), B=null, C="x"
	 * (VARCHAR) on table T gives "insert into T (expid, A,C) values ('expid', 5,'x')".
	 */
	public void doAction(boolean isDual) {
		query = "";
		int nullCount = 0;
		doHtmlLog("--- riadok " + riadok + " ------------------------------------------------------------");
		try {
			// kod_akcie is set to 1 here, so the switch below takes the insert branch.
			kod_akcie = 1;
			// On the first row of a file for any IC6 table, both IC6 tables are emptied and
			// committed before the first insert.
			if (riadok == 1) 
				if (this.name.toUpperCase().startsWith("IC6")) 	{
					conn.exec("truncate table IC6_HODNOTA");
					conn.exec("truncate table IC6_SITE");
					conn.commit();
				};
			switch (kod_akcie) {
			case 1:		//insert
				this.query = "insert into " + this.name + " (expid, ";
				for(int i=0; i<this.columns.size(); i++){
					if (this.columns.get(i).value != null)
						this.query = this.query + this.columns.get(i).name + ",";
					else
						nullCount++;
				}
				// A row with no values returns here without logging a result or advancing riadok.
				if (nullCount == this.columns.size()) return;	// znaci nullove atributy
				if (isDual)
					this.query = this.query + "tng_typ,";
				// Strips the trailing comma left by the loop; at least one column was appended,
				// because the all-null case returned above.
				this.query = this.query.substring(0, this.query.length()-1);
				this.query = this.query + ") values ('expid', ";
				for(int i=0; i<this.columns.size(); i++){
					XMLTableColumn col = this.columns.get(i);
					if (col.value != null) {
						this.query = this.query + addQueryPart(col);
						this.query = this.query + ",";
					}
				}
				if (isDual)
					this.query = this.query + "'V',";
				this.query = this.query.substring(0, this.query.length()-1);
				this.query = this.query + ")";
				break;
			case 2:		//update
				this.query = "update " + this.name + " set ";
				nullCount = 0;
				for(int i=0; i<this.columns.size(); i++){
					XMLTableColumn col = this.columns.get(i);
					if (col.value != null) {
						this.query = this.query + this.columns.get(i).name + "=";	//set
						this.query = this.query + addQueryPart(col);
						this.query = this.query + ",";
					} else
						nullCount++;
				}
				if (nullCount == this.columns.size()) return;	// znaci nullove atributy
				this.query = this.query.substring(0, this.query.length()-1);
				this.query = this.query + " where (";
				this.query = this.query + this.createWhere();
				this.query = this.query + ")";
				break;
			case 3:		//delete
				this.query = "delete from " + this.name + " where (";
				this.query = this.query + this.createWhere();
				this.query = this.query + ")";
				break;
			}
		} catch (Throwable e) {
			TngUtilities.exceptionLog(e);
			riadok++;
			doHtmlLog("Operácia neúspešná.<br>CHYBA: " + e);
			return;
		}
		this.process(this.kod_akcie , this.query); 
	}
	
	/**
	 * Joins one condition per index column with AND; a Java null or the string "null" becomes "is
	 * null", since "= null" would match nothing in SQL.
	 */
	private String createWhere(){
		String where = "";
		for(int i=0; i<this.indexes.length; i++) {
			String ci = this.indexes[i].toString();
			XMLTableColumn column = findIndexValue(ci);
			if (column.value == null || column.value.equals("null"))
				where = where + column.name + " is null";
			else
				where = where + column.name + "=" + addQueryPart(column);
			if (i != this.indexes.length-1)
				where = where + " AND ";
		}	
		return where;
	}
	
	private XMLTableColumn findIndexValue(String cn){
		for(int i=0; i<columns.size(); i++) {
			if (cn.equals(columns.get(i).name)) return columns.get(i);
		}
		return null;
	}

	/**
	 * Always advances riadok, whether or not check lets the statement run. A failed execution is
	 * rolled back and logged but leaves errorFound unchanged.
	 */
	private void process(int kod_akcie, String query) {
		this.riadok++;
		String popisAkcie = "";
		switch (kod_akcie) {
		case 1:
			popisAkcie = "insert";
			break;
		case 2:
			popisAkcie = "update";
			break;
		case 3:
			popisAkcie = "delete";
			break;
		}
		String wr = "";
		wr = wr + "Operácia " + popisAkcie;
		if (!check())
			wr = wr + " neúspešná.";
		else
			try {
				conn.exec(query);
				conn.commit();
				wr = wr + " úspešná.";
			} catch (Throwable e) {
				conn.rollback();
				wr = wr + " neúspešná.<br>CHYBA: " + e;
			}
		this.doHtmlLog(wr);
	}
	
	/**
	 * Returns true at once when xConfig.refs_check is off. For each relation from this table whose
	 * column is present, a null value is only logged and does not fail the check. Otherwise it
	 * counts matching rows in the target, e.g. IK6_CENYNOBJ with ARFCNUF=123 runs "select count(*)
	 * from ID6_HLAVDATA where FOUCNUF=123". A count of zero fails the check, and so does a failed
	 * query, because c stays 0.
	 */
	private boolean check(){
		if (!xConfig.refs_check) return true;
		boolean ret = true;
		this.relAll = XMLTableRelation.findRelationFrom(this.name);	//vync referencne col
		for(int r=0; r<this.relAll.size(); r++) {		//vezmem cudz kluce
			XMLTableRelation rel = this.relAll.get(r);
			XMLTableColumn col = this.findTableColumn(rel.columnFrom);
			if (col == null) continue;
			if (col.value == null) 				//hodnota cudzieho kluca je null
				this.doHtmlLog("Hodnota cudzieho kľúča " + rel.columnFrom + " v tabuľke " + this.name + " je nulová.");
			else {
				int c = 0;
				try {
					c = conn.queryInt("select count(*) from " + rel.tableTo + " where " + rel.columnTo + "=" + this.addQueryPart(col));
				} catch (Throwable e) {
					TngUtilities.exceptionLog(e);
				} 
				if (c == 0) {
					this.doHtmlLog("Referencia " + col.value + " v tabuľke " + rel.tableTo + " v stĺpci " + rel.columnTo + " neexistuje.");
					ret = false;
					this.errorFound = true;
				}
			}
		}
		return ret;
	}
	private XMLTableColumn findTableColumn(String colName){
		for(int i=0; i<this.columns.size(); i++) {
			if (colName.equals(this.columns.get(i).name)) 
				return this.columns.get(i);
		}
		return null;
	}
	/**
	 * Date and timestamp values get a timestamp literal with every "T" replaced by a space; NUMBER
	 * goes through numberLiteral; anything else is quoted, e.g. a'b becomes 'a''b'.
	 */
	private String addQueryPart(XMLTableColumn col){
		String retVal = "";
		String colType = col.typeName;
		if (colType.equals("TIMESTAMP") || colType.equals("DATE")) 
			retVal = retVal + "timestamp'" + col.value.toString().replaceAll("T", " ").replace("'", "''") + "'";
		else
			if (colType.equals("NUMBER"))
				retVal = retVal + numberLiteral(col.value);
			else
				// single quotes doubled so the value stays inside the SQL literal
				retVal = retVal + "'" + String.valueOf(col.value).replace("'", "''") + "'";
		return retVal;
	}
	/**
	 * Text that reads "null" in any case becomes SQL null; otherwise BigDecimal parsing rejects
	 * non-numbers, and the trimmed text is returned unchanged, e.g. " 12.50 " gives 12.50.
	 */
	private static String numberLiteral(Object value){
		String s = String.valueOf(value).trim();
		if (s.equalsIgnoreCase("null"))
			return "null";
		new BigDecimal(s);	// throws NumberFormatException if not a plain number
		return s;
	}
	/**
	 * by tableName = "XA6-Zakladne_data"
	 * returns tableName = "IA6_ZAKLDATA"
	 */
	public static String getTableName(Object key) {
		return tablesDefinition.get(key).toString();
	}
	public static Object[] getMapKeys(){
		return tablesDefinition.keySet().toArray();
	}
	/**
	 * Returns null for an unknown key.
	 */
	public static Object getTableDef(String table){
		return tablesDefinition.get(table);
	}
	/**
	 * Returns the last instance constructed with that name, or null.
	 */
	public static XMLTable getTable(Object tableName) {
		return tables.get(tableName);
	}
	
	/**
	 * Creates only the last directory level, then truncates or creates the log file in
	 * windows-1250. Any failure ends the process with status 0.
	 */
	public static void createHtmlLog(){
		try{
			File f = new File(xConfig.dir_log + "/html_log");
			if (! f.exists())
				f.mkdir();
			OutputStream ostream = new FileOutputStream(xConfig.dir_log + HTML_PREFIX + xmlFileName, false);
			String encoding="windows-1250"; 
			htmlLog = new OutputStreamWriter (ostream, encoding);
		} catch (Exception e) {
			TngUtilities.exceptionLog(e);
			System.exit(0);
		} 	
	}
	/**
	 * Requires createHtmlLog to have run; write failures are logged and the line is lost.
	 */
	public static void doHtmlLog(String text){
		try{
			htmlLog.write(TngUtilities.actualDate() + " " + TngUtilities.actualTime() + "->" + text + "<br>\r\n");
		} catch (Throwable e) {
			TngUtilities.exceptionLog(e);
		}
	}
	public static void closeHtmlLog(){
		try{
			htmlLog.flush();
			htmlLog.close();
		} catch (Throwable e) {
			TngUtilities.exceptionLog(e);
		}
	}
	/**
	 * The ".XML" pattern is a regex applied to the first match, so "DATA.XML" with an error
	 * becomes "DATA_e.html".
	 */
	public static void renameHtmlLog(){
		String sufix = "s";
		if (errorFound) 
			sufix = "e";
		File source = new File(xConfig.dir_log + HTML_PREFIX  + xmlFileName);
		File dest = new File(xConfig.dir_log + HTML_PREFIX + xmlFileName.replaceFirst(".XML", "") + "_" + sufix + ".html");
		if (source.renameTo(dest))  	// rename a file in Java
			source.delete(); 
	}
	
	/**
	 * Must run before the first doAction for a file, since it opens the writer that doHtmlLog
	 * uses.
	 */
	public static void prepare(String xmlFileName) {
		errorFound = false;
		riadok = 1;
		XMLTable.xmlFileName = xmlFileName;
		createHtmlLog();
	}
	/**
	 * Closing must come first, because the file is renamed only after the writer is flushed and
	 * closed.
	 */
	public static void finish() {
		closeHtmlLog();
		renameHtmlLog();
	}
}
