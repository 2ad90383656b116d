/*
 * Lets the user build a multi-column sort specification by moving entries between an
 * available-columns list and a chosen-order list, then reads it back as a comma-separated string.
 * Each TngOrder entry sits in one of two list models at a time, mdColumns or mdOrder, and the add,
 * remove and clear actions move that same object across rather than copying it. setData (or
 * setColumns followed by setOrder) fills the models. Button and double-click handlers then move
 * entries, reorder them or change their direction, and getOrder and doValidate read the result. A
 * cell renderer draws each entry's title, adding a direction icon only in the chosen list.
 */
package tangram.swing.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import tangram.library.TngOrder;
import tangram.library.TngUtilities;
import tangram.swing.Icons;
import tangram.swing.button.TngButton;
import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.textfield.TngLabel;

public class TngPanelWizardOrder extends TngPanel {
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private TngLabel jLabel1 = new TngLabel();
	private TngLabel jLabel2 = new TngLabel();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JScrollPane jScrollPane2 = new JScrollPane();
	private JList jColumns = new JList();
	private JList jOrder = new JList();
	private JPanel jPanel1 = new JPanel();
	private TngButton jAdd = new TngButton();
	private TngButton jDelete = new TngButton();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	private JPanel jPanel2 = new JPanel();
	private TngButton jTop = new TngButton();
	private TngButton jUp = new TngButton();
	private TngButton jDown = new TngButton();
	private TngButton jBottom = new TngButton();
	private GridBagLayout gridBagLayout3 = new GridBagLayout();
	private TngButton jAscending = new TngButton();
	private TngButton jDescending = new TngButton();
	private TngButton jSwap = new TngButton();
	private TngButton jSwapAll = new TngButton();
	private TngButton jClear = new TngButton();
	/**
	 * Construction never throws: any Throwable raised while building the components is passed to
	 * TngUtilities.exceptionShow, and the panel keeps whatever was built up to that point.
	 */
	public TngPanelWizardOrder() {
		
		try {
			jbInit();
			
		} catch(Throwable e) {
			TngUtilities.exceptionShow(e);
		}
	}

	/**
	 * Row 1 of the grid holds four columns: the available list (0), the add/remove/clear buttons
	 * (1), the chosen list (2) and the move/direction buttons (3), with captions in row 0. Only
	 * the two scroll panes have weight, so they take any extra space.
	 */
	private void jbInit() throws Exception {
		this.setSize(new Dimension(635, 453));
		this.setLayout(gridBagLayout1);
		this.setTitle("Usporiadanie");
		jLabel1.setText("Dostupné stĺpce");
		jLabel1.setLabelFor(jColumns);
		jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel2.setText("Zvolené usporiadanie");
		jLabel2.setLabelFor(jOrder);
		jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		jScrollPane1.setPreferredSize(new Dimension(200, 130));
		jScrollPane2.setPreferredSize(new Dimension(200, 130));
		jColumns.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jColumns_mouseClicked(e);
			}
		});
		jOrder.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jOrder_mouseClicked(e);
			}
		});
		jPanel1.setLayout(gridBagLayout2);
		// Each button first gets placeholder text; changeButton later replaces it with an icon and
		// clears the text.
		jAdd.setMargin(new Insets(0, 0, 0, 0));
		jAdd.setToolTipText("Pridaj");
		jAdd.setText("M");
		jAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jAdd_actionPerformed(e);
			}
		});
		jDelete.setMargin(new Insets(0, 0, 0, 0));
		jDelete.setToolTipText("Odober");
		jDelete.setText("M");
		jDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jDelete_actionPerformed(e);
			}
		});
		jPanel2.setLayout(gridBagLayout3);
		jTop.setMargin(new Insets(0, 0, 0, 0));
		jTop.setToolTipText("Na začiatok");
		jTop.setText("M");
		jTop.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jFirst_actionPerformed(e);
			}
		});
		jUp.setMargin(new Insets(0, 0, 0, 0));
		jUp.setToolTipText("Posuň hore");
		jUp.setText("M");
		jUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jUp_actionPerformed(e);
			}
		});
		jDown.setMargin(new Insets(0, 0, 0, 0));
		jDown.setToolTipText("Posuň dole");
		jDown.setText("M");
		jDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jDown_actionPerformed(e);
			}
		});
		jBottom.setMargin(new Insets(0, 0, 0, 0));
		jBottom.setToolTipText("Na koniec");
		jBottom.setText("M");
		jBottom.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jLast_actionPerformed(e);
			}
		});
		jAscending.setMargin(new Insets(0, 0, 0, 0));
		jAscending.setToolTipText("Vzostupne");
		jAscending.setText("M");
		jAscending.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jAscending_actionPerformed(e);
			}
		});
		jDescending.setMargin(new Insets(0, 0, 0, 0));
		jDescending.setToolTipText("Zostupne");
		jDescending.setText("M");
		jDescending.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jDescending_actionPerformed(e);
			}
		});
		jSwap.setMargin(new Insets(0, 0, 0, 0));
		jSwap.setToolTipText("Prevrátiť");
		jSwap.setText("M");
		jSwap.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jSwap_actionPerformed(e);
			}
		});
		jSwapAll.setMargin(new Insets(0, 0, 0, 0));
		jSwapAll.setToolTipText("Prevrátiť všetko");
		jSwapAll.setText("M");
		jSwapAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jSwapAll_actionPerformed(e);
			}
		});
		jClear.setMargin(new Insets(0, 0, 0, 0));
		jClear.setToolTipText("Zmaž");
		jClear.setText("M");
		jClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jClear_actionPerformed(e);
			}
		});
		this.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		this.add(jLabel2, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		jScrollPane1.getViewport().add(jColumns, null);
		this.add(jScrollPane1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		jScrollPane2.getViewport().add(jOrder, null);
		this.add(jScrollPane2, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jAdd, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jDelete, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jClear, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		this.add(jPanel1, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 3, 0, 3), 0, 0));
		jPanel2.add(jTop, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(jUp, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(jDown, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(jBottom, new GridBagConstraints(0, 3, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		// The 10-pixel top inset separates the direction buttons from the move buttons, and the
		// swap pair is set apart the same way.
		jPanel2.add(jAscending, new GridBagConstraints(0, 4, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 0), 0, 0));
		jPanel2.add(jDescending, new GridBagConstraints(0, 5, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(jSwap, new GridBagConstraints(0, 6, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 0), 0, 0));
		jPanel2.add(jSwapAll, new GridBagConstraints(0, 7, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		this.add(jPanel2, new GridBagConstraints(3, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 3, 0, 3), 0, 0));
		changeButton(jAdd, "shift_right");
		changeButton(jDelete, "shift_left");
		changeButton(jClear, "shift_begin");
		changeButton(jTop, "arrow_top");
		changeButton(jUp, "arrow_up");
		changeButton(jDown, "arrow_down");
		changeButton(jBottom, "arrow_bottom");
		changeButton(jAscending, "arrow_asc");
		changeButton(jDescending, "arrow_desc");
		changeButton(jSwap, "arrow_swap");
		changeButton(jSwapAll, "arrow_swap_all");
		// Only the chosen-order list gets a renderer that shows the direction icon.
		jColumns.setCellRenderer(new MyCellRenderer(false));
		jOrder.setCellRenderer(new MyCellRenderer(true));
	}
	/**
	 * Sets the named icon and nulls the text, so the button shows the icon alone.
	 */
	private void changeButton(TngButton button, String icon){
		button.setIcon(Icons.getIcon(icon));
		button.setText(null);
	}
	// static
	final static ImageIcon iconAsc = Icons.getIcon("order_up");
	/**
	 * Loaded once when the class initialises and shared by every renderer instance.
	 */
	final static ImageIcon iconDesc = Icons.getIcon("order_down");
	// implement
	private DefaultListModel mdColumns = new DefaultListModel();
	/**
	 * The two models share the same TngOrder objects: an entry is either available (mdColumns) or
	 * chosen (mdOrder), and moving it between them keeps its asc flag.
	 */
	private DefaultListModel mdOrder = new DefaultListModel();
	/**
	 * When true, doValidate rejects an empty order.
	 */
	private boolean validateEmpty; 
	/**
	 * Columns must be set before the order, because setOrder only resolves names against entries
	 * already in mdColumns.
	 */
	public void setData(TngColumn[] columns, String order, boolean validateEmpty) {
		this.validateEmpty = validateEmpty; 
		setColumns(columns);
		setOrder(order);
		}
	public void setColumns(TngColumn[] columns) {
		// A null array is treated as having no columns.
		if(columns == null) columns = new TngColumnSql[0];
		jColumns.setModel(mdColumns);
		mdColumns.clear();
		// Clearing mdOrder here, before setOrder(null), discards the old chosen entries, so
		// orderClear cannot move them into the new available list.
		mdOrder.clear();
		setOrder(null);
		for(int i = 0; i < columns.length; i++){
			// Columns whose canOrdered flag is false are left out entirely, so an order string
			// that names them ignores them.
			if(columns[i].canOrdered) {
				TngOrder o = new TngOrder(columns[i].name, columns[i].title);
				mdColumns.addElement(o);
			}
		}
		selectAndScroll(jColumns, 0);
	}
	/**
	 * orderClear first returns every chosen entry to the available list, so the new string is
	 * matched against the full set. Each parsed name is then moved across in the string's order,
	 * with its direction.
	 */
	public void setOrder(String order){
		jOrder.setModel(mdOrder);
		orderClear();
		TngOrder[] o = TngOrder.analyzeOrder(order);
		for(int i = 0; i < o.length; i++){
			orderAdd(o[i].name, o[i].asc);
		}
		selectAndScroll(jColumns, 0);
		selectAndScroll(jOrder, 0);		
	}
	/**
	 * Joins the chosen entries' createExpression() results in list order, with commas and no
	 * spaces. Two entries give "first,second", and no entries give an empty string.
	 */
	public String getOrder(){
		StringBuilder buff = new StringBuilder(64);
		for(int i = 0; i < mdOrder.getSize(); i++) {
			TngOrder o = (TngOrder) mdOrder.getElementAt(i);
			if(i > 0) buff.append(',');			
			buff.append(o.createExpression());
			}
		return buff.toString();
	}
	/**
	 * Returned entries are appended after the existing available ones instead of going back to
	 * their former positions, and the last of them is selected.
	 */
	private void orderClear(){
		for(int i = 0; i < mdOrder.getSize(); i++) {
			TngOrder o = (TngOrder) mdOrder.getElementAt(i);
			mdColumns.addElement(o);
		}
		mdOrder.clear();
		selectAndScroll(jColumns, mdColumns.getSize() - 1);
	}
	/**
	 * A mode below 0 flips each selected entry, 0 makes it descending, and any positive value
	 * makes it ascending. Between the lowest and highest selected index, only the rows that are
	 * actually selected are touched.
	 */
	private void orderChangeAscSelected(int mode){
		int min = jOrder.getMinSelectionIndex();
		int max = jOrder.getMaxSelectionIndex();
		if((min < 0) || (max < 0)) return;
		for(int i = min; i <= max; i++){
			if(jOrder.isSelectedIndex(i)){
				TngOrder o = (TngOrder) mdOrder.getElementAt(i);
				if(mode < 0) {
					o.asc = !o.asc;
				} else {
					o.asc = (mode != 0);
				}
				
				// Setting the same object back makes the model report a change, so the list
				// repaints the icon.
				mdOrder.setElementAt(o, i);
			}
		}
	}
	/**
	 * Flips every chosen entry, whatever the selection.
	 */
	private void orderChangeAscAll(){
		for(int i = 0; i < mdOrder.getSize(); i++) {
			TngOrder o = (TngOrder) mdOrder.getElementAt(i);
			o.asc = !o.asc;
			mdOrder.setElementAt(o, i);
		}
	}
	/**
	 * Selected entries are first appended to the available list in their on-screen order. Removal
	 * then runs from the highest index down, so each removal leaves the lower indices and their
	 * selection unchanged. Afterwards the chosen list selects the old lowest position, or the new
	 * last row if that position is past the end; for example, removing rows 3 and 4 from a 5-row
	 * list selects row 2.
	 */
	private void orderDeleteSelected(){
		int min = jOrder.getMinSelectionIndex();
		int max = jOrder.getMaxSelectionIndex();
		if((min < 0) || (max < 0)) return;
		for(int i = min; i <= max; i++){
			if(jOrder.isSelectedIndex(i)){
				TngOrder o = (TngOrder) mdOrder.getElementAt(i);
				mdColumns.addElement(o);
			}
		}
		for(int i = max; i >= min; i--){
			if(jOrder.isSelectedIndex(i)){
				mdOrder.removeElementAt(i);
			}
		}
		selectAndScroll(jColumns, mdColumns.getSize() - 1);
		selectAndScroll(jOrder, Math.min(min, mdOrder.getSize() - 1));
	}
	/**
	 * Mirror of orderDeleteSelected: moves the selected available entries to the end of the chosen
	 * list and selects the last one moved.
	 */
	private void orderAddSelected(){
		int min = jColumns.getMinSelectionIndex();
		int max = jColumns.getMaxSelectionIndex();
		if((min < 0) || (max < 0)) return;
		for(int i = min; i <= max; i++){
			if(jColumns.isSelectedIndex(i)){
				TngOrder o = (TngOrder) mdColumns.getElementAt(i);
				mdOrder.addElement(o);
			}
		}
		for(int i = max; i >= min; i--){
			if(jColumns.isSelectedIndex(i)){
				mdColumns.removeElementAt(i);
			}
		}
		selectAndScroll(jOrder, mdOrder.getSize() - 1);
		selectAndScroll(jColumns, Math.min(min, mdColumns.getSize() - 1));
	}
	/**
	 * Takes the first available entry with that name, sets its direction and moves it. A name that
	 * is not in the available list is skipped silently, including a repeat whose entry was already
	 * moved.
	 */
	private void orderAdd(String sqlName, boolean asc){
		for(int i = 0; i < mdColumns.getSize(); i++) {
			TngOrder o = (TngOrder) mdColumns.getElementAt(i);
			if(o.name.equals(sqlName)) {
				o.asc = asc;
				mdOrder.addElement(o);
				mdColumns.removeElementAt(i);
				break;
			}
		}
	}
	/**
	 * A shift of 1 moves each selected entry up one row. A negative shift means "to the top" and
	 * becomes min, so the first selected entry lands at row 0 and the gaps between selected
	 * entries are kept. Nothing moves if the first selected entry is already at row 0.
	 */
	private void orderShiftSelectedUp(int shift){
		if(shift == 0) return;
		int min = jOrder.getMinSelectionIndex();
		int max = jOrder.getMaxSelectionIndex();
		if((min < 0) || (max < 0)) return;
		if(min == 0) return;
		if(shift < 0) shift = min;
		// Ascending order matters because each entry moves into space already vacated above it.
		// The loop rereads isSelectedIndex after earlier moves, relying on JList to shift
		// selection indices as the model changes, and addSelectionInterval reselects each moved
		// entry. For example, [A,B,C,D] with B and D selected and a shift of 1 gives [B,A,D,C].
		for(int i = min; i <= max; i++){
			if(jOrder.isSelectedIndex(i)){
				moveElement(mdOrder, i, i-shift);
				jOrder.addSelectionInterval(i-shift, i-shift);
			}
		}
		// Scrolls so that one row above the moved block stays visible, clamped to the first row.
		int visibleIndex = min - shift - 1;
		if(visibleIndex < 0) visibleIndex = 0;
		jOrder.ensureIndexIsVisible(visibleIndex);		
	}
	/**
	 * Mirror of orderShiftSelectedUp, working from the bottom. For "to the bottom" the shift
	 * becomes size - max - 1; for a 5-row list whose last selected row is 2 that gives 2, so row 2
	 * lands at the end.
	 */
	private void orderShiftSelectedDown(int shift){
		if(shift == 0) return;
		int min = jOrder.getMinSelectionIndex();
		int max = jOrder.getMaxSelectionIndex();
		if((min < 0) || (max < 0)) return;
		if(max == mdOrder.getSize() - 1) return;
		if(shift < 0) shift = mdOrder.getSize() - max - 1;
		// Runs from max down, so each entry moves into space already vacated below it.
		for(int i = max; i >= min; i--){
			if(jOrder.isSelectedIndex(i)){
				moveElement(mdOrder, i, i + shift);
				jOrder.addSelectionInterval(i+shift, i+shift);
			}
		}
		int visibleIndex = max + shift + 1;
		if(visibleIndex >= mdOrder.getSize()) visibleIndex = mdOrder.getSize() - 1;
		jOrder.ensureIndexIsVisible(visibleIndex);		
	}
	/**
	 * Ignores a null model, an unchanged position and any index outside the list. The target index
	 * applies after the removal, so "to" is the entry's final position.
	 */
	private void moveElement(DefaultListModel model, int from, int to){
		if(model == null || from == to) return;
		if(from < 0 || to < 0 || from >= model.getSize() || to >= model.getSize()) return;
		Object o = model.getElementAt(from);
		model.removeElementAt(from);
		model.insertElementAt(o, to);
	}
	/**
	 * Used after each transfer so the affected row is selected and scrolled into view.
	 */
	private void selectAndScroll(JList list, int index){
		list.setSelectedIndex(index);
		list.ensureIndexIsVisible(index);
	}
	
	private void jAdd_actionPerformed(ActionEvent e) {
		orderAddSelected();
	}
	private void jDelete_actionPerformed(ActionEvent e) {
		orderDeleteSelected();
	}
	private void jClear_actionPerformed(ActionEvent e) {
		orderClear();
	}
	private void jAscending_actionPerformed(ActionEvent e) {
		// The argument selects the mode of orderChangeAscSelected: 1 for ascending, 0 for
		// descending, -1 to flip.
		orderChangeAscSelected(1);
	}
	private void jDescending_actionPerformed(ActionEvent e) {
		orderChangeAscSelected(0);
	}
	private void jSwap_actionPerformed(ActionEvent e) {
		orderChangeAscSelected(-1);
	}
	private void jSwapAll_actionPerformed(ActionEvent e) {
		orderChangeAscAll();
	}
	private void jColumns_mouseClicked(MouseEvent e) {
		// Only a click count of exactly 2 acts, so a third rapid click does not move another
		// entry.
		if(e.getClickCount() == 2) orderAddSelected();
	}
	private void jOrder_mouseClicked(MouseEvent e) {
		if(e.getClickCount() == 2) orderDeleteSelected();
	}
	private void jFirst_actionPerformed(ActionEvent e) {
		// -1 is the "to the top" value of orderShiftSelectedUp.
		orderShiftSelectedUp(-1);
	}
	private void jUp_actionPerformed(ActionEvent e) {
		orderShiftSelectedUp(1);
	}
	private void jDown_actionPerformed(ActionEvent e) {
		orderShiftSelectedDown(1);
	}
	private void jLast_actionPerformed(ActionEvent e) {
		// -1 is the "to the bottom" value of orderShiftSelectedDown.
		orderShiftSelectedDown(-1);
	}
	
	// simple lists - ListCellRender
	public static Color oddDefaultRowColor = Color.decode("#DDDDDD");
	/**
	 * Draws each TngOrder by its title and reuses this one label for every row. The stripe colour
	 * is copied at construction, so a later change to oddDefaultRowColor affects only renderers
	 * created afterwards.
	 */
	class MyCellRenderer extends TngLabel implements ListCellRenderer {
		private Color oddRowColor;
		private boolean showAsc;
		public MyCellRenderer(){
			this(false, oddDefaultRowColor);
		}
		public MyCellRenderer(boolean showAsc){
			this(showAsc, oddDefaultRowColor);
		}
		public MyCellRenderer(Color oddRowColorInit){
			this(false, oddRowColorInit);
		}
		public MyCellRenderer(boolean showAsc, Color oddRowColorInit){
			super();
			this.oddRowColor = oddRowColorInit; 
			this.showAsc = showAsc;
		}		
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
		{
			TngOrder o = (TngOrder) value;
			setText(o.title);
			setHorizontalAlignment(SwingConstants.LEFT);
			// The icon is set only when showAsc is true, so rows in the available list never get
			// one.
			if(showAsc) setIcon(o.asc?iconAsc:iconDesc);
			
			Color fc = list.getForeground();
			setForeground(fc);
			
			if(isSelected) {
				setBackground(list.getSelectionBackground());
			} else {
				Color bcolor = list.getBackground();
				// Indices 0, 2 and 4 (the first, third and fifth rows) get the stripe colour; a
				// null colour turns striping off.
				if((oddRowColor != null) && (index & 1) == 0) bcolor = oddRowColor;
				setBackground(bcolor);
			}
			
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			setBorder(new EmptyBorder(0, 4, 0, 2));
			// The label must be opaque for its background colour to be painted.
			setOpaque(true);
			return this;
		}
	}		
	// - (Callback)	
	public void doShown() {
		// Selects the first row of both lists each time the panel is shown.
		selectAndScroll(jColumns, 0);
		selectAndScroll(jOrder, 0);
	}
	public boolean doValidate(StringBuilder builder) {
		// Fails only when validateEmpty was set in setData and nothing has been chosen; the
		// message is shown against the available-columns list.
		if(validateEmpty && mdOrder.getSize() == 0) {
			TngUtilities.msgNovalid("Zvoľte usporiadanie.", jColumns);
			return false;
		}
		return true;
	}
	
}
