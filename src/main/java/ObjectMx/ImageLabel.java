/*
 * Label showing one image from the classpath root; a leading slash is added, so names are passed
 * without one, like "close.png".
 */
package ObjectMx;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ImageLabel extends JLabel {
	/**------------------------------------------------------
	 *         LABEL SHOWING AN IMAGE OF THE RESOURCES
	 * -------------------------------------------------------
	 */
	public ImageLabel(String fileName) {
		super(new ImageIcon(ImageLabel.class.getResource("/" + fileName)));
	}
}
