/*
 * Edits the export settings held in a TngParams: the MOC and VOC price groups, the allowed DPH
 * rates and an ordered list of product columns. doShown loads the stored values into the fields
 * and fills both column lists, so it must run before the panel is used. doSave checks the rates,
 * rewrites and saves params, and then calls the static apply, which copies the values into xConfig
 * fields. The two lists share one pool of columns: buttons and double clicks move items between
 * the available and used models, and the used order is stored as a semicolon separated string.
 */
package app.panel;

import app.xConfig;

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
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import tangram.TngCiselnikController;
import tangram.library.TngParams;
import tangram.library.TngUtilities;
import tangram.swing.Icons;
import tangram.swing.button.TngButton;
import tangram.swing.button.TngButtonCiselnik;
import tangram.swing.panel.TngPanel;
import tangram.swing.textfield.TngLabel;
import tangram.swing.textfield.TngTextField;

public class PanelExportTngConfig extends TngPanel
{
  /**
   * Supplied by the caller; doShown reads it, and doSave clears, refills and saves it.
   */
  private TngParams params;
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TngLabel jLabel15 = new TngLabel();
  private TngTextField export_moc = new TngTextField();
  private TngButtonCiselnik tng_cis_moc = new TngButtonCiselnik();
  private TngLabel jLabel5 = new TngLabel();
  private TngTextField export_voc = new TngTextField();
  private TngButtonCiselnik tng_cis_voc = new TngButtonCiselnik();
  private JPanel jPanel1 = new JPanel();
  private JPanel jPanel2 = new JPanel();
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
  private GridBagLayout gridBagLayout3 = new GridBagLayout();
  private JPanel jPanel4 = new JPanel();
  private GridBagLayout gridBagLayout4 = new GridBagLayout();
  private TngLabel jLabel1 = new TngLabel();
  private TngLabel jLabel2 = new TngLabel();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JScrollPane jScrollPane2 = new JScrollPane();
  /**
   * jColumns shows mdColumns, the columns not yet chosen, and jUsed shows mdOrder, the chosen
   * columns in export order; fillLists attaches these models.
   */
  private JList jColumns = new JList();
  private JList jUsed = new JList();
  private TngButton jAdd = new TngButton();
  private TngButton jDelete = new TngButton();
  private JPanel jPanel5 = new JPanel();
  private GridBagLayout gridBagLayout5 = new GridBagLayout();
  private TngLabel jLabel3 = new TngLabel();
  private TngTextField jSadzbyDPH = new TngTextField();
  private TngLabel jLabel4 = new TngLabel();

  public PanelExportTngConfig(TngParams params)
  {
    this.params = params;

    try
    {
      jbInit();
    }
    catch(Throwable e)
    {
      TngUtilities.exceptionShow(e);
    }
  }

  public void doShown()
  {
    // Fields are filled from params with MC1, VC1 and 20 passed as default arguments, so each call
    // of doShown discards unsaved edits.
    export_moc.setText(params.getString("MOC_Cen_Skup", "MC1"));
    export_voc.setText(params.getString("VOC_Cen_Skup", "VC1"));
    jSadzbyDPH.setText(params.getString("Sadzby_DPH", String.valueOf(20)));

    // Both lookup controllers are built anew on every doShown and bind to the same table and
    // columns, differing only in the text field and button they serve.
    TngCiselnikController tng_ctr_moc = new TngCiselnikController();
    String[] c2 = { "xx", "nazov", "mena" };
    tng_ctr_moc.setData(export_moc, tng_cis_moc, null, xConfig.conn, "xx", xConfig.tng_schema + ".c_skcenskup", "xx", c2);
    tng_ctr_moc.create();

    TngCiselnikController tng_ctr_voc = new TngCiselnikController();
    String[] c3 = { "xx", "nazov", "mena" };
    tng_ctr_voc.setData(export_voc, tng_cis_voc, null, xConfig.conn, "xx", xConfig.tng_schema + ".c_skcenskup", "xx", c3);
    tng_ctr_voc.create();

    fillLists();
  }

  private void fillLists()
  {
    // Models are attached and cleared on each call, so repeated calls rebuild the lists rather
    // than append to them.
    jColumns.setModel(mdColumns);
    jUsed.setModel(mdOrder);

    mdColumns.clear();
    mdOrder.clear();

    // Every column from xConfig.tovary_cols starts out as available.
    for(Object s : xConfig.tovary_cols)
      mdColumns.addElement(s);

    String select = params.getString("Export_Tovary_Update_Cols", "");
    // Saved names move to the used list in saved order. A name no longer in tovary_cols fails
    // removeElement and is dropped, and a repeated name is taken only once because its second
    // removeElement finds nothing. StringTokenizer skips empty tokens, so the trailing semicolon
    // written by getTovaryUpdateCols does no harm.
    StringTokenizer st = new StringTokenizer(select, ";");
    while (st.hasMoreElements()) {
      Object el = st.nextElement();
      if (mdColumns.removeElement(el))
        mdOrder.addElement(el);
    }

    // Selecting the first row gives the buttons a target right away; on an empty list JList
    // ignores the out of range index.
    selectAndScroll(jColumns, 0);
    selectAndScroll(jUsed, 0);
  }

  private void selectAndScroll(JList list, int index)
  {
    list.setSelectedIndex(index);
    list.ensureIndexIsVisible(index);
  }

  public boolean doSave() throws Exception
  {
    // Validation runs before params is touched, so a failed check leaves the stored settings as
    // they were. An empty entry list is treated as the single rate 20.
    String[] s = TngUtilities.strTokenize(jSadzbyDPH.getText(), ',');
    if (s == null || s.length == 0) {
      s = new String[] { String.valueOf(20) };
    }
    for(String ss : s) {
      // Any entry for which strToInt returns -1, the value passed as its second argument, stops
      // the save with a message on the field; for the text 10, x the second entry does this.
      int v = TngUtilities.strToInt(ss.trim(), -1);
      if (v == -1) {
        TngUtilities.msgNovalid("Povolené sadzby DPH obsahujú nečíselnú hodnotu", jSadzbyDPH);
        return false;
      }
    }

    // params is cleared and only these four keys are written and saved; apply runs last so that
    // xConfig matches what was just stored.
    params.clear();
    params.setString("MOC_Cen_Skup", export_moc.getText());
    params.setString("VOC_Cen_Skup", export_voc.getText());
    // The raw text is stored, not the parsed numbers, so spacing and order survive and apply
    // parses it again.
    params.setString("Sadzby_DPH", jSadzbyDPH.getText());
    params.setString("Export_Tovary_Update_Cols", getTovaryUpdateCols());

    params.save();
    apply(params);

    return true;
  }

  private String getTovaryUpdateCols()
  {
    // Each name is followed by a semicolon, so [A, B] becomes A;B; and an empty list gives an
    // empty string.
    String s = "";
    for(Object o : mdOrder.toArray())
      s += o.toString()+";";
    return s;
  }

  /**
   * Static, so stored settings can be pushed into xConfig without building the panel. Unlike
   * doSave it does not reject bad rates: entries for which strToInt returns -1 are skipped, so 10,
   * x, 20 yields {10, 20}, and if no entry parses the array is empty.
   */
  public static void apply(TngParams params)
  {
    xConfig.export_tng_moc = params.getString("MOC_Cen_Skup", "MC1");
    xConfig.export_tng_voc = params.getString("VOC_Cen_Skup", "VC1");

    String dphs = params.getString("Sadzby_DPH", String.valueOf(20));
    String[] s = TngUtilities.strTokenize(dphs, ',');
    if (s == null || s.length == 0) {
      s = new String[] { String.valueOf(20) };
    }

    ArrayList<Integer> iDphs = new ArrayList<Integer>();
    for(String ss : s) {
      int v = TngUtilities.strToInt(ss.trim(), -1);
      if (v != -1) iDphs.add(v);
    }

    // Copies the boxed list into a plain int array in the same order.
    int[] d = new int[iDphs.size()];
    for (int i=0; i<iDphs.size(); i++)
      d[i] = iDphs.get(i);
    xConfig.export_sadzby_DPH = d;

    xConfig.export_tng_tovary_cols = params.getString("Export_Tovary_Update_Cols", "");
  }

  private void jbInit() throws Exception
  {
    setSize(new Dimension(524, 349));
    setLayout(gridBagLayout1);
    setTitle("Konfigurácia exportu do Tangramu");
    jLabel15.setText("Cenová skupina pre MOC");
    jLabel5.setText("Cenová skupina pre VOC");
    jPanel1.setBorder(BorderFactory.createTitledBorder("Export tovarov"));
    jPanel1.setLayout(gridBagLayout3);
    jPanel2.setBorder(BorderFactory.createTitledBorder("Export cien"));
    jPanel2.setLayout(gridBagLayout2);
    add(jPanel1, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jPanel2.add(tng_cis_moc, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 3, 0), 0, 0));
    jPanel2.add(export_moc, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    jPanel2.add(jLabel15, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    jPanel2.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    jPanel2.add(jSadzbyDPH, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    jPanel2.add(jLabel4, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
    jPanel2.add(jLabel5, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));
    jPanel2.add(export_voc, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    jPanel2.add(tng_cis_voc, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 3, 0), 0, 0));
    add(jPanel2, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    jPanel1.add(jPanel4, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jPanel4.setSize(new Dimension(635, 453));
    jPanel4.setLayout(gridBagLayout4);
    jLabel1.setText("Dostupné stĺpce");
    jLabel1.setLabelFor(jColumns);
    jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel2.setText("Použité stĺpce");
    jLabel2.setLabelFor(jUsed);
    jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
    jScrollPane1.setPreferredSize(new Dimension(200, 130));
    jScrollPane2.setPreferredSize(new Dimension(200, 130));
    // A double click on either list does the same as the matching add or remove button.
    jColumns.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2)
          orderAddSelected();
      }
    });
    jUsed.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2)
          orderDeleteSelected();
      }
    });
    jPanel5.setLayout(gridBagLayout5);
    jLabel3.setText("Povolené sadzby DPH");
    jLabel4.setText("(jednotlivé sadzby DPH oddeľujte čiarkou)");
    tng_cis_voc.setText("");
    jAdd.setMargin(new Insets(0, 0, 0, 0));
    jAdd.setToolTipText("Pridať");
    // The M text is replaced by an icon in changeButton at the end of jbInit.
    jAdd.setText("M");
    jAdd.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        orderAddSelected();
      }
    });
    jDelete.setMargin(new Insets(0, 0, 0, 0));
    jDelete.setToolTipText("Odobrať");
    jDelete.setText("M");
    jDelete.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        orderDeleteSelected();
      }
    });
    jPanel4.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    jPanel4.add(jLabel2, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    jScrollPane1.getViewport().add(jColumns, null);
    jPanel4.add(jScrollPane1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jScrollPane2.getViewport().add(jUsed, null);
    jPanel4.add(jScrollPane2, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jPanel5.add(jAdd, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    jPanel5.add(jDelete, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    jPanel4.add(jPanel5, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 3, 0, 3), 0, 0));

    changeButton(jAdd, "shift_right");
    changeButton(jDelete, "shift_left");

    jColumns.setCellRenderer(new MyCellRenderer());
    jUsed.setCellRenderer(new MyCellRenderer());
  }

  private void changeButton(TngButton c, String icon)
  {
    c.setIcon(Icons.getIcon(icon));
    // Clearing the text leaves only the icon on the zero-margin button.
    c.setText(null);
  }

  /**
   * Declared after jbInit, but field initializers run before the constructor body, so both models
   * exist before any method uses them.
   */
  private DefaultListModel mdColumns = new DefaultListModel();
  private DefaultListModel mdOrder = new DefaultListModel();

  private void orderDeleteSelected()
  {
    // Only indexes from the lowest to the highest selected one are scanned, and isSelectedIndex
    // skips the gaps of a non-contiguous selection.
    int a = jUsed.getMinSelectionIndex();
    int b = jUsed.getMaxSelectionIndex();
    if (a < 0 || b < 0) return;

    // Items are copied first, in ascending order, and appended to the end of the available list
    // rather than returned to their earlier place.
    for (int i=a; i<=b; i++) {
      if (jUsed.isSelectedIndex(i)) {
        Object o = mdOrder.getElementAt(i);
        mdColumns.addElement(o);
      }
    }

    // Removal runs from the highest index down so that each removal leaves the lower indexes
    // valid. With [a, b, c, d] and 1 and 3 selected, removing 3 and then 1 leaves [a, c], while
    // going upward would shift d to index 2 before its turn.
    for (int i=b; i>=a; i--) {
      if (jUsed.isSelectedIndex(i))
        mdOrder.removeElementAt(i);
    }

    // The last moved item is selected in the target list. The source list keeps its selection at
    // the old lowest position, clamped by size - 1 to the shorter list; for a=3 with two items
    // left, index 1 is selected.
    selectAndScroll(jColumns, mdColumns.getSize()-1);
    selectAndScroll(jUsed, Math.min(a, mdOrder.getSize()-1));
  }

  /**
   * Mirror of orderDeleteSelected with the lists swapped, so newly added columns go to the end of
   * the export order.
   */
  private void orderAddSelected()
  {
    int a = jColumns.getMinSelectionIndex();
    int b = jColumns.getMaxSelectionIndex();
    if (a < 0 || b < 0) return;

    for (int i=a; i<=b; i++) {
      if (jColumns.isSelectedIndex(i)) {
        Object o = mdColumns.getElementAt(i);
        mdOrder.addElement(o);
      }
    }

    for (int i=b; i>=a; i--) {
      if (jColumns.isSelectedIndex(i))
        mdColumns.removeElementAt(i);
    }

    selectAndScroll(jUsed, mdOrder.getSize()-1);
    selectAndScroll(jColumns, Math.min(a, mdColumns.getSize()-1));
  }

  /**
   * Public and static, and read when a renderer is built without a color argument, so a change
   * affects only renderers made afterwards.
   */
  public static Color oddDefaultRowColor = Color.decode("#DDDDDD");
  /**
   * One renderer instance is returned for every cell, so each call sets text, colors, font, border
   * and opacity again rather than relying on the previous cell.
   */
  class MyCellRenderer extends TngLabel implements ListCellRenderer
  {
    private Color oddRowColor;

    public MyCellRenderer() 
    { 
      this( oddDefaultRowColor );
    }

    public MyCellRenderer(Color oddRowColorInit)
    { 
      oddRowColor = oddRowColorInit; 
    }

    public Component getListCellRendererComponent(
      JList  list, 
      Object value, 
      int    index, 
      boolean isSelected, 
      boolean cellHasFocus)
    {
      setText(value.toString());
      setHorizontalAlignment(SwingConstants.LEFT);

      Color fc = list.getForeground();
      setForeground(fc);

      if(isSelected)
        setBackground(list.getSelectionBackground());
      else
      {
        Color bcolor = list.getBackground();
        // index & 1 is 0 for indexes 0, 2 and 4, so the first, third and fifth rows get the shaded
        // color. A null oddRowColor leaves every row plain, and selection overrides the shading.
        if(oddRowColor != null && ((index & 1) == 0))
          bcolor = oddRowColor;
        setBackground(bcolor);
      }

      setEnabled(list.isEnabled());
      setFont(list.getFont());
      setBorder(new EmptyBorder(0,4,0,2));
      // A label paints its background only when opaque, so without this the row colors would not
      // show.
      setOpaque(true);
      return this;
    }
  }
}
