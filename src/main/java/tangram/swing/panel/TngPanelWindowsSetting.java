package tangram.swing.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import tangram.library.TngUtilities;
import tangram.swing.TngLookAndFeel;

/**
 Panel na nastavenie uzivatelskych moznosti zobrazenia okien programu.
*/
public class TngPanelWindowsSetting extends TngPanel 
{
  private JCheckBox     jShowExitAsk  = new JCheckBox();
  private JCheckBox     jShowToolbar  = new JCheckBox();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JLabel        jLabel2 = new JLabel();
  private JComboBox     jLooks = new JComboBox();
  
  public TngPanelWindowsSetting()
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
    setLayout(gridBagLayout1);
    setSize(new Dimension(282, 76));
    jShowExitAsk.setText("Zobraziť ukončovací dialóg");
    jShowToolbar.setText("Zobraziť nástrojovú lištu");
    jLabel2.setText("Téma");
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    setTitle("Možnosti zobrazenia okien");
    // The toolbar checkbox is in row 0 and the exit checkbox in row 1, whatever the add order.
    // Both span two columns above the theme row.
    add(jShowExitAsk,       
               new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    add(jShowToolbar,   
               new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(jLabel2,     
               new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));
    add(jLooks,      
               new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // Themes are loaded during construction so setData can select one right away.
    loadLooks();
  }
  private void loadLooks()
  {
    String[] looks = TngLookAndFeel.getAllLooks();
    DefaultComboBoxModel model = new DefaultComboBoxModel(looks);
    
    jLooks.setModel(model);
  }
  /**
   Nastavenie udajov do panela, ktore sa maju zobrazit v okne.
    
   @param showToolbar zobrazit nastrojovu listu
   @param showExitAsk zobrazit dialog pred ukoncenim programu
   @param look nazov zvolenej temy
   */
  public void setData(boolean showToolbar, boolean showExitAsk, String look)
  {
    jShowToolbar.setSelected(showToolbar);
    jShowExitAsk.setSelected(showExitAsk);
    // This is set through the model, not the combo. DefaultComboBoxModel keeps even a name that is
    // not in the list, so getLook returns it unchanged.
    jLooks.getModel().setSelectedItem(look);
  }
  /**
   Zistenie zaciarknutej moznosti zobrazenia nastrojovej listy.
      
   @return true ak sa ma zobrazovat nastrojova lista a false ak nie
   */
  public boolean getShowToolbar()
  {
    return jShowToolbar.isSelected();
  }
  /**
   Zistenie, ci sa ma pred ukoncenim programu zobrazit dialog.
      
   @return true ak sa ma zobrazit
   */
  public boolean getShowExitAsk()
  {
    return jShowExitAsk.isSelected();
  }
  
  public String getLook()
  {
    // The items are the strings from getAllLooks. Returns null when nothing is selected, for
    // example after setData with a null look.
    return (String)jLooks.getSelectedItem();
  }
}
