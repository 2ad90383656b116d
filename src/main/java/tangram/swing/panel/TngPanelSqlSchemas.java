package tangram.swing.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import tangram.library.TngUtilities;

public class TngPanelSqlSchemas extends TngPanel 
{
  private GridBagLayout gridBagLayout1     = new GridBagLayout();
  private JScrollPane   jScrollPane1       = new JScrollPane();
  private JList         jSchemas           = new JList();
  public TngPanelSqlSchemas()
  {
    try {
      jbInit();
    }
    catch (Throwable e) {
      TngUtilities.exceptionShow(e);
    }
  }
  private void jbInit() throws Exception
  {
    setSize(new Dimension(205, 267));
    setLayout(gridBagLayout1);
    setTitle("Výber schémy");
    setPreferredSize(new Dimension(212, 321));
    // Only one row can be selected, so getSchema returns a single schema.
    jSchemas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jScrollPane1.getViewport().add(jSchemas, null);
    add(jScrollPane1, 
               new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }
  private DefaultListModel mdSchemas = new DefaultListModel();
  /**
   Naplnenie zoznamu schem a vyber predvolenej schemy.
      
   @param schemas schemy, ktore sa maju pridat do zoznamu.
   @param last posledna zvolena schema
   */
  public void setData(String[] schemas, String last)
  {
    // The list is rebuilt on every call. A null array leaves it empty.
    jSchemas.setModel(mdSchemas);
    mdSchemas.clear();
    if(schemas == null) return;
    for(int i = 0; i < schemas.length; i++)
    {
      mdSchemas.addElement(schemas[i]);
    }
    // If last is not in the list, the first schema is selected. A non-null array must therefore
    // hold at least one schema, and selectSchema passes only non-empty ones.
    jSchemas.setSelectedValue(last, true);
    if(jSchemas.getSelectedIndex() < 0)
    {
      jSchemas.setSelectedValue(schemas[0], true);
    }
  }
  /**
   Metoda vrati schemu, ktora je vybrata v liste schem.
      
   @return zvolena schema alebo null, ak nie je nic vybrate
   */
  public String getSchema()
  {
    // Null when nothing is selected.
    Object o = jSchemas.getSelectedValue();
    if(o == null) return null;
    return o.toString();
  }
}
