/*
 * Holds a fixed list of foreign-key relations that XMLTable.check uses to confirm referenced
 * values exist. Each constructor call appends the new object to the static relations list, so the
 * static block fills it when the class loads. findRelationFrom then selects the relations whose
 * referencing table matches.
 */
package app.xml;

import java.util.ArrayList;

public class XMLTableRelation {
	public String tableFrom;
	public String tableTo;
	public String columnTo;
	public String columnFrom;
	/**
	 * Every constructed instance is appended here, including any created outside the static block;
	 * duplicates are kept.
	 */
	public static ArrayList<XMLTableRelation> relations = new ArrayList<XMLTableRelation>();
	
	
	static {
		// Arguments are target table, target column, then referencing table and column, e.g.
		// IA6_ZAKLDATA.ARFCNUF must match a FOUCNUF in ID6_HLAVDATA.
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IA6_ZAKLDATA", "ARFCNUF");
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IA6_LOGVPRED", "ARFCNUF");
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IK6_KOMKHLAV", "FOUCNUF");
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IK6_SRVK", "FOUCNUF");
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IK6_FINK", "FOUCNUF");
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IK6_CENYNOBJ", "ARFCNUF");
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IK6_KOMKDOD", "FOUCNUF");
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IR6_SKTOV", "FOUCNUF");
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IR6_ZLAVA", "FOUCNUF");
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IT6_POLOZKY", "FOUCNUF");
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IP6_KOMKHLAV", "FOUCNUF");
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IP6_SRVK", "FOUCNUF");
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IP6_FINK", "FOUCNUF");
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IP6_KOMKDOD", "FOUCNUF");
		new XMLTableRelation("ID6_HLAVDATA", "FOUCNUF", "IP6_CENYNOBJ", "ARFCNUF");
		new XMLTableRelation("IA6_ZAKLDATA", "ARFCEXT", "IP6_CENYNOBJ", "ARFCEXT");
		new XMLTableRelation("IA6_ZAKLDATA", "ARFCEXT", "IK6_CENYNOBJ", "ARFCEXT");
		new XMLTableRelation("IA6_ZAKLDATA", "ARFCEXT", "IR6_SKTOV", "ARTCEXR");
		new XMLTableRelation("IA6_ZAKLDATA", "ARFCEXT", "IT6_POLOZKY", "ARTCEXR");
		new XMLTableRelation("IK6_KOMKHLAV", "FCCNUM", "IR6_SKTOV", "FCCNUM");
	}
	
	public XMLTableRelation(String tableTo, String columnTo, String tableFrom, String columnFrom) {
		this.tableFrom = tableFrom;
		this.tableTo = tableTo;
		this.columnTo = columnTo;
		this.columnFrom = columnFrom;
		this.relations.add(this);
	}
	
	/**
	 * Linear scan with a case-sensitive match on tableFrom; returns a new list, empty when the
	 * table references nothing.
	 */
	public static ArrayList<XMLTableRelation> findRelationFrom(String tableName){
		ArrayList<XMLTableRelation> rels = new ArrayList<XMLTableRelation>();	
		XMLTableRelation rel = null;
		for(int i=0; i<relations.size(); i++) {
			rel = relations.get(i); 
			if (tableName.equals(rel.tableFrom))
				rels.add(rel);
		}
		return rels;
	}
	
	
}
