/*
 * Opens a link on mouse click by delegating to one OpenLinkActionMx built in the constructor;
 * passing null as the event works because that listener never reads it.
 */
package ObjectMx;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class OpenLinkMouseMx extends MouseAdapter {
	/**------------------------------------------------------
	 *         OPEN A LINK IN THE SYSTEM BROWSER ON CLICK
	 * -------------------------------------------------------
	 */
	private OpenLinkActionMx openLinkActionMx;

	public OpenLinkMouseMx(String link) {
		openLinkActionMx = new OpenLinkActionMx(link);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		openLinkActionMx.actionPerformed(null);
	}
}
