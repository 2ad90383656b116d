/*
 * Builds a fixed about panel: a logo button on top, then a bold centered label with the
 * application info and build number from AppInfo, a separator and a contact label. The constructor
 * lays everything out through jbInit. The logo button and the contact label both open the same web
 * page through TngBrowser when used.
 */
package app.panel;

import app.AppInfo;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import tangram.library.TngBrowser;
import tangram.library.TngUtilities;
import tangram.swing.Icons;
import tangram.swing.button.TngButton;
import tangram.swing.panel.TngPanel;
import tangram.swing.textfield.TngLabel;

public class PanelAbout extends TngPanel
{
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private TngLabel jLabel1 = new TngLabel();
    private JSeparator jSeparator1 = new JSeparator();
    private TngButton jButton1 = new TngButton();
    private Icon logo = Icons.getIcon(this, "tangram_logo");
    private TngLabel jLabel2 = new TngLabel();

    public PanelAbout()
    {
        try
        {
            // Any failure while building the layout is shown through TngUtilities.exceptionShow
            // instead of thrown, so the panel is still constructed, possibly only half filled.
            jbInit();
        }
        catch(Throwable e)
        {
            TngUtilities.exceptionShow(e);
        }
    }

    private void jbInit() throws Exception
    {
        setSize(new Dimension(300, 270));
        setLayout(gridBagLayout1);
        setTitle("O programe");
        // HTML lets the label put the info and the build on two centered lines.
        jLabel1.setText("<html><center>"+AppInfo.getInstance().getAppInfo()+"<br>build "+AppInfo.getInstance().getBuild()+"</center></html>");
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        // Style value 1 is Font.BOLD.
        jLabel1.setFont(new java.awt.Font("Dialog", 1, 16));
        jButton1.setIcon(logo);
        // With the content area not filled, only the logo is visible, so the button looks like a
        // plain image that still reacts to clicks.
        jButton1.setContentAreaFilled(false);
        jButton1.setFocusable(false);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jLabel2.setText(
          "<html><center>"+
          "Copyright © 1997-2020 Vzorová firma, s.r.o."+
          "<br><br>"+
          "Hlavná 1, 000 00 Mesto"+
          "<br>"+
          "tel.: 000/0000000, 000/0000001"+
          "<br>"+
          "email: info@vendor.example"+
          "<br>"+
          "<a href=\"http://www.vendor.example\">www.vendor.example</a></center></html>");
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setVerticalAlignment(SwingConstants.TOP);
        // A JLabel does not follow HTML links by itself, so a click anywhere on the label, not
        // only on the link text, opens the page.
        jLabel2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                jLabel2_mouseClicked(e);
            }
        });
        // Components sit in one column at rows 0, 2, 3 and 4; row 1 holds nothing, and
        // GridBagLayout gives an empty row no height.
        add(jLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        add(jSeparator1, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        add(jButton1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Weighty 1.0 makes this label take all extra height, and NORTH with TOP alignment keeps
        // its text at the top of that space.
        add(jLabel2, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    private void jLabel2_mouseClicked(MouseEvent e)
    {
        TngBrowser.displayURL("http://www.vendor.example");
    }

    private void jButton1_actionPerformed(ActionEvent e)
    {
        TngBrowser.displayURL("http://www.vendor.example");
    }
}
