/*
 * Flat button painted as a pill. The constructor turns off Swing's own fill, border and focus
 * painting, and paintComponent draws a rounded rectangle in the background colour before the
 * normal text painting. Warning buttons use pressed_color with white text; the others are white.
 */
package ObjectMx;

import GalneNo.ColorSx;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

public class JButtonRounded extends JButton {
	/**------------------------------------------------------
	 *         BUTTON WITH ROUNDED CORNERS
	 * -------------------------------------------------------
	 */

	//=========================================================
	//CONSTRUCTORS
	//=========================================================
	public JButtonRounded(String text, Font font) {
		this(text, font, false);
	}

	/**
	 * @param warning true for a button whose action can't be undone (warning colour)
	 */
	public JButtonRounded(String text, Font font, boolean warning) {
		super(text);
		setFont(font);
		setBackground(warning ? ColorSx.pressed_color : Color.white);
		if (warning) setForeground(Color.white);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
	}

	//=========================================================
	//METHODS
	//=========================================================
	@Override
	protected void paintComponent(Graphics g) {
		// Works on a copy so the antialiasing hint does not carry over to the text painted by
		// super.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Darkening while the button is held gives press feedback that the disabled default fill
		// would otherwise give.
		g2.setColor(getModel().isPressed() ? getBackground().darker() : getBackground());
		// An arc equal to the height makes the ends full half circles: a 170 x 50 button gets 25
		// px radius ends; the -1 keeps the right and bottom edges inside the bounds.
		g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, getHeight(), getHeight());
		g2.dispose();

		// Runs after the shape so the text lands on top; with contentAreaFilled false, super does
		// not paint over the shape.
		super.paintComponent(g);
	}
}
