/*
 * Shows a horizontal strip of option buttons, each tied to a caller's object, inside a scroll pane
 * with left and right arrow buttons at its sides. addOption builds a TngToggleButton whose
 * constructor registers itself with the shared TngButtonGroup, which both tracks it and places it
 * in optionPanel. A click reports the button's title and object to doSelect. Dragging a button and
 * releasing it over another swaps their positions through the group's change method and then
 * reports both to doSwap. The arrow buttons pass their presses to the custom scroll bar UI, whose
 * painting also enables or disables them.
 */
package tangram.swing.mdi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicScrollBarUI;

import tangram.library.TngUtilities;
import tangram.swing.Icons;

/**
 * Panel zobrazujuci zoznam moznosti, ktore mozu byt vybrane a usporiadane.
 *
 */
public class TngOptionPanel
		extends JPanel
{

	//*************************************************************************
	// ATRIBUTY
	//*************************************************************************

	/**
	 * Buttons' max width.
	 */
	private int maxButtonWidth = 0;

	/**
	 * Button group.
	 */
	private TngButtonGroup buttonGroup;

	/**
	 * Options' panel.
	 */
	private JPanel optionPanel = new JPanel();

	private BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * Lays out optionPanel left-aligned with zero gaps, so buttons sit edge to edge in the order
	 * of its children, which change keeps in step with the group's buttons vector.
	 */
	private FlowLayout flowLayout1 = new FlowLayout();

	/**
	 * Options' scroll pane.
	 */
	private JScrollPane optionScroll = new JScrollPane();


	/**
	 * Horizontal scroll bar for {@link #optionScroll}.
	 */
	private JScrollBar horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL);


	/**
	 * Scroll bar custom UI.
	 */
	private TngScrollBarUI barUI = new TngScrollBarUI();


	/**
	 * Left scroll button.
	 */
	private JButton optionLeft = new JButton();


	/**
	 * Right scroll button
	 */
	private JButton optionRight = new JButton();


	/**
	 * Left button icon.
	 */
	private Icon iconLeft;


	/**
	 * Left disabled button icon.
	 */
	private Icon iconLeftDis;


	/**
	 * Right button icon.
	 */
	private Icon iconRight;


	/**
	 * Right disabled button icon.
	 */
	private Icon iconRightDis;


	//**********************************************************************
	// KONSTRUKTORY
	//**********************************************************************

	/**
	 * Kontruktor.
	 */
	public TngOptionPanel() {
		//-- inicializacia atributov
		this.buttonGroup = new TngButtonGroup();
		// Icons are loaded before jbInit runs, because jbInit hands them to the arrow buttons.
		this.iconLeft = Icons.getIcon("left");
		this.iconLeftDis = Icons.getIcon("left_dis");
		this.iconRight = Icons.getIcon("right");
		this.iconRightDis = Icons.getIcon("right_dis");

		// A failure while building the components is shown through TngUtilities.exceptionShow
		// instead of propagating, so the constructor still returns a panel, possibly incomplete.
		try {
			//-- inicializacia komponentov
			jbInit();
		}
		catch (Throwable e) {
			TngUtilities.exceptionShow(e);
		}
	}


	//**********************************************************************
	// METODY
	//**********************************************************************

	/**
	 * Add new option.
	 *
	 * @param title Title of the button.
	 * @param o Object.
	 */
	public void addOption(String title, Object o) {
		// The new button is not kept here: its constructor adds it to buttonGroup and optionPanel,
		// and its width follows maxButtonWidth as set at this moment.
		new TngToggleButton(title, o);
	}


	/**
	 * Remove option with a given object.
	 * @param o object of option (button).
	 */
	public void removeOption(Object o) {
		// Matches by identity (==), not equals, and removes only the first button whose object
		// matches; an unknown object changes nothing.
		buttonGroup.removeOne(o);
	}


	/**
	 * Remove all options.
	 */
	public void removeOptions() {
		buttonGroup.removeAll();
	}

	/**
	 * Event handler for select of the button.
	 * @param title title
	 * @param o an object of the option
	 */
	public void doSelect(String title, Object o) {
		// doSelect and doSwap only print to standard output; being public and non-final, they can
		// be overridden to react to the user.
		System.out.println("SELECT [title: " + title + ", object: " + o + "]");
	}

	/**
	 * Event handler for swap of the button.
	 * @param title title
	 * @param o an object of the first option
	 * @param title2 title of other button
	 * @param o2 an object of the second option
	 */
	public void doSwap(String title, Object o, String title2, Object o2) {
		System.out.println("SWAP [title: " + title + ", object: " + o + "] [title: " + title2 + ", object: " + o2 + "]");
	}

	/**
	 * Select button active
	 * @param o Object.
	 */
	public void setSelectedOption(Object o){
		// Highlights the button whose object is identical to o; doSelect is not called here.
		buttonGroup.setSelectedOption(o);
	}

	/**
	 * Option button with custom select and swap event.
	 *
	 */
	private class TngToggleButton
			extends JButton
	{
		/**
		 * title and o are what doSelect and doSwap receive for this button; o is also the identity
		 * key for removeOption and setSelectedOption.
		 */
		private String title;
		private Object o;

		public TngToggleButton(String title, Object o) {
			super(title);
			this.title = title;
			this.o = o;

			this.setContentAreaFilled(true);
			this.setFocusable(false);
			this.setBorderPainted(true);
			this.setToolTipText(title);

			this.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e){
					actionSelect(TngToggleButton.this);
				}
				public void mouseReleased(MouseEvent e){
					// The flag and cursor are reset before deciding on a swap, so they are reset
					// even when no swap happens.
					draging = false;
					TngToggleButton.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					// The pointer is read relative to optionPanel, since the event's own
					// coordinates are relative to the dragged button; the result is null when the
					// pointer is outside optionPanel.
					Point p = optionPanel.getMousePosition();
					if (p == null) return; //out of component
					// Over empty space this may return optionPanel itself; only another
					// TngToggleButton triggers a swap, and releasing over the same button, as
					// after a plain click, does nothing.
					Component comp = optionPanel.getComponentAt(p);
					if(comp == null) return;
					if(comp instanceof TngToggleButton){
						TngToggleButton tgb2 = (TngToggleButton) comp;
						if(tgb2 != TngToggleButton.this){
							buttonGroup.change(TngToggleButton.this, tgb2);
						}
					}
				}
			});

			this.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseDragged(MouseEvent e){
					// The flag limits the cursor change to the first drag event instead of every
					// motion event.
					if(!draging){
						TngToggleButton.this.setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
						draging = true;
					}
				}
			});
			// A width set by setMaxButtonWidth fixes the button at that width and 25 pixels high;
			// with 0 the button keeps its natural size.
			if(maxButtonWidth > 0){
				this.setPreferredSize(new Dimension(maxButtonWidth, 25));
			}
			buttonGroup.add(this);
		}
	}
	/**
	 * Static, so one flag is shared by every TngOptionPanel instance.
	 */
	private static boolean draging = false;
	/**
	 * Keeps group membership and on-screen order together; the inherited buttons vector holds the
	 * order that change and the lookups walk.
	 */
	private class TngButtonGroup
			extends ButtonGroup
	{

		public TngButtonGroup() {
			super();
		}

		public void add(AbstractButton b){
			if(b == null)return;
			super.add(b);
			optionPanel.add(b);
			optionPanel.revalidate();
			optionPanel.repaint();
		}

		/**
		 * Inserts at a position instead of appending, writing straight into the inherited buttons
		 * vector and setting the model's group by hand; index must fit the current size of both
		 * the vector and optionPanel.
		 */
		public void add(int index, AbstractButton b){
			if(b == null)return;
			buttons.add(index, b);
			b.getModel().setGroup(this);
			optionPanel.add(b, index);
			optionPanel.revalidate();
			optionPanel.repaint();
		}

		private void removeOne(Object o){
			for (AbstractButton but : buttons) {
				if(((TngToggleButton)but).o == o){
					buttonGroup.remove(but);
					optionPanel.remove(but);
					optionPanel.revalidate();
					optionPanel.repaint();
					return;
				}
			}
		}

		private void removeAll(){
			buttons.clear();
			optionPanel.removeAll();
			optionPanel.revalidate();
			optionPanel.repaint();
		}

		/**
		 * Both buttons are taken out of the vector and the panel, then put back with the lower
		 * index first, so each insert index is valid. Example: order A,B,C,D swapping A (0) with C
		 * (2): removal leaves B,D; inserting C at 0 gives C,B,D; inserting A at 2 gives C,B,A,D.
		 * doSwap is told only after the layout is refreshed.
		 */
		private void change(AbstractButton tgb, AbstractButton tgb2){
			int tgbIndex, tgb2Index;
			Vector v = buttons;
			tgbIndex = v.indexOf(tgb);
			tgb2Index = v.indexOf(tgb2);

			super.remove(tgb);
			optionPanel.remove(tgb);
			super.remove(tgb2);
			optionPanel.remove(tgb2);

			if(tgbIndex < tgb2Index){
				this.add(tgbIndex, tgb2);
				this.add(tgb2Index, tgb);
			}
			else{
				this.add(tgb2Index, tgb);
				this.add(tgbIndex, tgb2);
			}
			optionPanel.revalidate();
			optionPanel.repaint();
			actionSwap(tgb, tgb2);
		}

		Color blue = new Color(21, 141, 225);
		/**
		 * Resets the text of every button to black, then makes m the group's selection and paints
		 * its text blue, so only one button shows blue.
		 */
		public void select(AbstractButton m) {
			for (AbstractButton but : buttons) {
				setSelected(but.getModel(), false);
				but.setForeground(Color.BLACK);
			}
			setSelected(m.getModel(), true);
			m.setForeground(blue);
		}

		/**
		 * Compares by identity; each matching button is selected in turn, so with duplicate
		 * objects the last match ends up highlighted.
		 */
		private void setSelectedOption(Object o){
			for (AbstractButton but : buttons) {
				if(((TngToggleButton)but).o == o){
					buttonGroup.select(but);
				}
			}
		}
	}

	/**
	 * The casts rely on every button in the group being a TngToggleButton, as addOption creates
	 * them.
	 */
	private void actionSelect(AbstractButton tgb){
		doSelect(((TngToggleButton)tgb).title, ((TngToggleButton)tgb).o);
	}

	private void actionSwap(AbstractButton tgb, AbstractButton tgb2){
		doSwap(((TngToggleButton)tgb).title, ((TngToggleButton)tgb).o, ((TngToggleButton)tgb2).title, ((TngToggleButton)tgb2).o);
	}

	/**
	 * Only buttons created after this call take the width; existing buttons keep their size.
	 */
	public void setMaxButtonWidth(int width){
		this.maxButtonWidth = width;
	}
	/**
	 * Places the arrow buttons at the west and east edges and the scroll pane in the centre,
	 * showing optionPanel with a horizontal bar always present and no vertical bar.
	 */
	private void jbInit() throws Exception {
		this.setSize(new Dimension(815, 40));
		this.setLayout(borderLayout1);
		this.setPreferredSize(new Dimension(264, 40));
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));

		horizontalBar.setUI(barUI);
		horizontalBar.setPreferredSize(new Dimension(55, 10));

		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(0);
		flowLayout1.setVgap(0);

		optionScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		optionScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		optionScroll.setHorizontalScrollBar(horizontalBar);
		optionScroll.setViewportView(optionPanel);

		optionPanel.setSize(new Dimension(55, 30));
		// Each arrow step or track click scrolls by 30 pixels.
		horizontalBar.setUnitIncrement(30);
		horizontalBar.setBlockIncrement(30);

		optionLeft.setIcon(iconLeft);
		optionLeft.setDisabledIcon(iconLeftDis);
		optionLeft.setPreferredSize(new Dimension(40, 40));
		optionLeft.setContentAreaFilled(false);
		optionLeft.setOpaque(true);
		optionLeft.setFocusPainted(false);
		optionLeft.setBorder(null);
		optionLeft.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)	{
				// -1 selects the decrease (left) direction in TngScrollBarUI; any other value
				// means increase.
				barUI.mousePressed(-1, e);
			}

			public void mouseReleased(MouseEvent e)	{
				barUI.mouseReleased(-1, e);
			}
		});

		optionRight.setPreferredSize(new Dimension(40, 40));
		optionRight.setIcon(iconRight);
		optionRight.setDisabledIcon(iconRightDis);
		optionRight.setContentAreaFilled(false);
		optionRight.setFocusPainted(false);
		optionRight.setOpaque(true);
		optionRight.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)	{
				barUI.mousePressed(1, e);
			}

			public void mouseReleased(MouseEvent e)	{
				barUI.mouseReleased(1, e);
			}
		});
		optionRight.setBorder(null);
		optionPanel.setLayout(flowLayout1);
		this.add(optionLeft, BorderLayout.WEST);
		this.add(optionRight, BorderLayout.EAST);
		this.add(optionScroll, BorderLayout.CENTER);
	}

	/**
	 * Paints a flat thumb and track and hides its own arrow buttons, leaving scrolling by arrow to
	 * optionLeft and optionRight.
	 */
	private class TngScrollBarUI
			extends	BasicScrollBarUI
	{
		/**
		 * The rectangle received is the thumb's, whatever the parameter name says. The left arrow
		 * is disabled while the thumb touches the left end, the right arrow while the thumb's
		 * right edge reaches the bar's width.
		 */
		protected void paintThumb ( Graphics g, JComponent c, Rectangle trackBounds ){
			g.setColor(Color.GRAY.darker());
			g.fillRect((int)trackBounds.getX(), (int)trackBounds.getY(), (int)trackBounds.getWidth(), (int)trackBounds.getHeight());
			if((int)trackBounds.getX() == 0){
				optionLeft.setEnabled(false);
			}
			else{
				optionLeft.setEnabled(true);
			}
			if(((int)trackBounds.getX()+(int)trackBounds.getWidth()) >=  horizontalBar.getWidth()){
				optionRight.setEnabled(false);
			}
			else{
				optionRight.setEnabled(true);
			}
		}
		protected void paintTrack( Graphics g, JComponent c, Rectangle trackBounds ){
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect((int)trackBounds.getX(), (int)trackBounds.getY(),(int)trackBounds.getWidth(),(int)trackBounds.getHeight());
			if((int)this.getThumbBounds().getWidth() == 0){
				optionLeft.setEnabled(false);
				optionRight.setEnabled(false);
			}
		}

		/**
		 * Zero-sized arrow buttons still exist, so that decrButton and incrButton can serve as
		 * event sources in mousePressed and mouseReleased.
		 */
		protected JButton createDecreaseButton(int orientation ){
			final JButton jb = new JButton();
			jb.setPreferredSize(new Dimension(0, 0));
			return jb;
		}
		protected JButton createIncreaseButton( int orientation ){
			final JButton jb = new JButton();
			jb.setPreferredSize(new Dimension(0, 0));
			return jb;
		}

		/**
		 * Re-targets the event at the hidden arrow button and passes it to the listener the basic
		 * UI uses for its own arrows, so holding optionLeft or optionRight keeps scrolling until
		 * the matching mouseReleased.
		 */
		private void mousePressed(int direction, MouseEvent e){
			if(direction == -1){
				e.setSource(decrButton);
			}
			else {
				e.setSource(incrButton);
			}
			buttonListener.mousePressed(e);
		}

		private void mouseReleased(int direction, MouseEvent e){
			if(direction == -1){
				e.setSource(decrButton);
			}
			else {
				e.setSource(incrButton);
			}
			buttonListener.mouseReleased(e);
		}
	}
}
