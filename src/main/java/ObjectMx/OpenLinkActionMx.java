/*
 * Opens link in the default browser when an action fires. The string is parsed as a URI on each
 * call, and a malformed URI, an I/O failure or a platform without desktop browsing only prints a
 * stack trace.
 */
package ObjectMx;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class OpenLinkActionMx implements ActionListener {
	/**------------------------------------------------------
	 *         OPEN A LINK IN THE SYSTEM BROWSER
	 * -------------------------------------------------------
	 */
	private String link;

	public OpenLinkActionMx(String link) {
		this.link = link;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			Desktop.getDesktop().browse(new URI(link));
		} catch (IOException | URISyntaxException | UnsupportedOperationException exception) {
			exception.printStackTrace();
		}
	}
}
