/*
 * A JLabel whose text is right-aligned unless the two-argument constructor is given another
 * alignment.
 */
package tangram.swing.textfield;

import javax.swing.JLabel;

/**
 * Label pre Tangram
 *
 */
public class TngLabel extends JLabel {

    public TngLabel() {
        this("");
    }

    public TngLabel(String label) {
        this(label, JLabel.RIGHT);
    }

    public TngLabel(String label, int h) {
        super(label, h);
    }

}
