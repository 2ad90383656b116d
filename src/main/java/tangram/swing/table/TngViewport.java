/*
 * A viewport that paints white dashed-stroke-free horizontal lines at every row-height step from
 * the top across its full width, drawn before the table so they show only where the table does not
 * cover it.
 */
package tangram.swing.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JViewport;

public class TngViewport extends JViewport {
  float[] dash = {2f};
  Stroke tableStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.3f, dash, 0.0f);

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    TngTableSql comp = (TngTableSql) getView();
    Dimension s = getSize();
    int rh = comp.getRowHeight();
    int n = comp.getRowCount();
    int th = -rh;
      if (th < s.height) {
         Graphics2D g2 = (Graphics2D) g;
         g2.setColor(Color.WHITE);
         // biele vodorovne ciary v rozostupe vysky riadka cez cely viewport
         int y = th+rh;
         // Starting at y 0, a line is drawn every rowHeight pixels until the viewport height is
         // reached.
         while (y < s.height) {
            g2.drawLine(0, y, s.width, y);
            y += rh;
            n+=1;
         }
    }
  }
}
