package tangram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

import tangram.library.TngConnection;
import tangram.swing.button.TngButtonCiselnik;
import tangram.swing.panel.TngDlg;
import tangram.swing.panel.TngPanelCiselnik;
import tangram.swing.table.TngTableModelSqlView;
import tangram.swing.table.TngTableRow;
import tangram.swing.table.TngTableSql;
import tangram.swing.textfield.TngTextField;

/**
 * riadi hodnotu uvedenú v textfielde pre zvolený výber z číselníka
 * pri vložení hodnoty do textfieldu stlaťte klávesu insert pre otávranie dialógu s číselníkom
 * 
 *
 */
public class TngCiselnikController {
	
	JTextField field1;
	TngTextField field2;
	TngButtonCiselnik button;
	String column;
	String table;
	String id_column;
	TngConnection conn;
	String[] columns_shown;
	
	private boolean multi = false;
	
	public TngCiselnikController() {
		
	}
	
	/**
	 * nastavi_data
	 * 
	 * @param field1 toto je textfield vystupny pre id vybraneho zaznamu
	 * @param button tlacitko, na stlacenie kt
	 * @param field2 doplnkovy textfield pre zobrazenie hodnoty zo stlpca ===column===
	 * @param table tabuľka z kt. berieme hodnoty
	 * @param column stlpec pre nacitanie do field2
	 * @param id_column stlpec, kt nastavuje hodnoty v field1
	 */
	public void setData(JTextField field1, TngButtonCiselnik button, TngTextField field2, 
			TngConnection conn, String column, String table, String id_column) {
		// No shown columns are passed, so columns_shown stays null.
		setData(field1,button,field2,conn,column,table,id_column, null);
	}
	
	/**
	 * nastavi_data
	 * 
	 * @param field1 toto je textfield vystupny pre id vybraneho zaznamu
	 * @param button tlacitko, na stlacenie kt
	 * @param field2 doplnkovy textfield pre zobrazenie hodnoty zo stlpca ===column===
	 * @param table tabuľka z kt. berieme hodnoty
	 * @param column stlpec pre nacitanie do field2
	 * @param id_column stlpec, kt nastavuje hodnoty v field1
	 */
	public void setData(JTextField field1, TngButtonCiselnik button, TngTextField field2, 
			TngConnection conn, String column, String table, String id_column, String[] columns_shown) {
		this.field1=field1;
		this.field2=field2;
		this.button=button;
		this.conn=conn;
		this.column=column;
		this.table=table;
		this.id_column=id_column;
		this.columns_shown=columns_shown;
	}
	
	public void setMulti(boolean multi) {
		this.multi=multi;
	}
	
	private boolean created = false;
	
	/**
	 * Runs once; later calls do nothing. setData must come first, because field1 and button are
	 * used here. field2 is optional.
	 */
	public void create() {
		if(created) return;
		if(field2!=null) {
			setField2();
		}
		// Insert in field1 opens the same picker dialog as the button.
		field1.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode()==KeyEvent.VK_INSERT) {
					createDialog();
				}
			}
		});
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				createDialog();
			}
		});
		created=true;
	}
	
	/**
	 * field2 shows the column value for the id in field1. An empty id clears it and an unknown id
	 * shows "???". Quotes are doubled, e.g. O'Neil becomes O''Neil.
	 */
	private void update() {
		if(field2==null) return;
		if(field1.getText().equals("")){
			field2.setText("");
		} else {
			String q = "select "+column+" from "+table+" where "+id_column+"='"+field1.getText().replace("'", "''")+"'";
			// The extra filter is appended with AND, so it must be a complete SQL condition.
			if(sqlFilterExt!=null) {
				q+=" AND "+sqlFilterExt;
			}
			Object o = conn.queryObjectWet(q);
			if(o==null)
				field2.setText("???");
			else
				field2.setText(o.toString());
		}
	}
	
	private String sqlFilterExt;
	
	private void createDialog() {
		// Focus goes back to field1 before the modal dialog, so it returns there after the dialog
		// closes.
		field1.requestFocus();
	  	TngTableSql t = new TngTableSql(conn) { 
			public void initializeUser() {
				tableModel=new TngTableModelSqlView(TngCiselnikController.this.conn);
				
				tableModel.setSqlTables(TngCiselnikController.this.table);
				tableModel.setSqlFilterExt(TngCiselnikController.this.sqlFilterExt);
				// The table reads the controller fields when it initializes, so a filter set
				// before opening applies to the list.
				ciselnik = TngCiselnikController.this.columns_shown;
			}
			};
		TngPanelCiselnik dlg = new TngPanelCiselnik(t,multi);
		// Cancel leaves field1 unchanged. Only OK clears it and rebuilds it from the marked rows.
		if(!TngDlg.runModal(dlg)) return;
		field1.setText("");
		// Marked indexes are mapped to table rows, and the ids are joined with commas, e.g.
		// "3,7,12". Each append also fires update() through the document listener.
		Iterator<Integer> i = t.getTableModel().getIteratorMarkSelect();
		int ir;
		for(;i.hasNext();){
			ir = i.next();
			int row = t.getTableModel().getTabularRow(ir);
			setOtherValues(t,t.getTableModel().getRow(row));
			if(i.hasNext()) field1.setText(field1.getText()+",");
		}
	}
	
	/**
	 * nastavuje ostatné polia textových polí
	 * funkcie sa máme prekryť v prípade že sa naplnjujú aj iné hodnoty (s exitsujúcej číselníka)
	 * defaultne nastavuje zadefinovaný znak políčko
	 */
	public void setOtherValues(TngTableSql t,TngTableRow row) {
		// Override hook. The default appends the id column value, so an override must append to
		// field1 itself to keep the comma list.
		int index = t.getTableModel().getColumnPosition(id_column);
		field1.setText(field1.getText()+row.values[index].toString());
	}
	
	public void setSqlFilterExt(String sqlFilterExt) {
		this.sqlFilterExt=sqlFilterExt;
	}
	
	private void setField2() {
		
		// The cast requires field1 to use a PlainDocument.
		PlainDocument doc = (PlainDocument)field1.getDocument();
		doc.addDocumentListener(new DocumentListener(){
			public void changedUpdate(DocumentEvent e) {
				update();
			}
			public void insertUpdate(DocumentEvent e) {
				update();
			}
			public void removeUpdate(DocumentEvent e) {
				update();
			}
		});
		
		// update() also runs when field1 loses focus.
		field1.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e){}
			public void focusLost(FocusEvent e) {
				update();
			}
		});
		
		// field2 is for display only.
		field2.setEnabled(false);
	}
}
