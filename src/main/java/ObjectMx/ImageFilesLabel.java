/*
 * Tile for a saved plan: the /file.png icon with the name centred below it. The index passed in is
 * stored unchanged and returned by getIndex.
 */
package ObjectMx;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ImageFilesLabel extends JLabel {
	/**------------------------------------------------------
	 *         FILE TILE OF "MES PLANS" : ICON AND NAME
	 * -------------------------------------------------------
	 */
	private int index;

	public ImageFilesLabel(String name, int index) {
		super(name, new ImageIcon(ImageFilesLabel.class.getResource("/file.png")), SwingConstants.CENTER);
		this.index = index;

		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
	}

	public int getIndex() {
		return index;
	}
}
