/*
 * Base panel for the screens of a borderless window. It holds the shared fonts and uses absolute
 * positioning on a transparent background, so subclasses place children with setBounds. Its two
 * mouse handlers close or minimize the window they find from this panel, so the panel must already
 * sit inside a window when they fire.
 */
package NorviVan;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class AbstractScreenMx extends JPanel {
	/**------------------------------------------------------
	 *         BASE PANEL OF EVERY SCREEN AND PLAN
	 * -------------------------------------------------------
	 */
	//=========================================================
	//PROPERTIES
	//=========================================================
	protected Font police = new Font(Font.SANS_SERIF, Font.PLAIN, 15);
	protected Font policeHeader = new Font(Font.SANS_SERIF, Font.BOLD, 20);
	protected Font policeTitle = new Font(Font.SANS_SERIF, Font.BOLD, 36);
	protected Font policeItalic = new Font(Font.SANS_SERIF, Font.ITALIC, 15);
	protected Font policeIT = new Font(Font.SANS_SERIF, Font.ITALIC, 13);

	//=========================================================
	//CONSTRUCTOR
	//=========================================================
	public AbstractScreenMx() {
		// Screens place everything with setBounds and draw over the frame's background
		setLayout(null);
		setOpaque(false);
	}

	/**
	 * Anchor close Action : Close all
	 */
	protected class closeAction extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// Hiding the window first removes it from the screen at once; System.exit then ends
			// the whole program, not just this screen.
			SwingUtilities.getWindowAncestor(AbstractScreenMx.this).setVisible(false);
			System.exit(0);
		}
	}

	/**
	 * Anchor minimize Action : Minimize the window
	 */
	protected class minimizeAction extends MouseAdapter {
		/**
		 * The cast requires the ancestor window to be a Frame; any other window type would throw
		 * ClassCastException here.
		 */
		@Override
		public void mouseClicked(MouseEvent e) {
			((Frame) SwingUtilities.getWindowAncestor(AbstractScreenMx.this)).setState(Frame.ICONIFIED);
		}
	}
}
