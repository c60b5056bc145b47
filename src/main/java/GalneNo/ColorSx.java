/*
 * Shared colours of the interface: released_color fills idle menu buttons, pressed_color marks the
 * selected menu button and warning buttons, and background_color paints the main panel.
 */
package GalneNo;

import java.awt.Color;

public class ColorSx {
	/**------------------------------------------------------
	 *         COLOR CLASS WITH ALL SX
	 * -------------------------------------------------------
	 */
	//=========================================================
	//PROPERTIES
	//=========================================================
	
	public final static Color released_color = new Color(52, 58, 64);
	public final static Color pressed_color = new Color(230, 126, 34);
	public final static Color background_color = new Color(33, 37, 41);
}
