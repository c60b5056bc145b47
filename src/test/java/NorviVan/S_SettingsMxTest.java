/*
 * Sets up a signed-in session by hand, with a stored policy and the four ValueSx session fields
 * filled. It then logs out through Paramètres and Déconnexion and checks that each field is back
 * to the empty string, the policy file is gone and the login screen has replaced the settings
 * screen.
 */
package NorviVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import GalneNo.ValueSx;
import GalroNia.MxTest;
import ObvaLio.PasswordPolicy;

public class S_SettingsMxTest extends MxTest {

    @Test
    public void logoutClearsTheSessionAndShowsTheLoginScreen() throws Exception {
        new PasswordPolicy().setPolicy("jean@mine.fr", "secret");
        ValueSx._user_login = "jean";
        ValueSx._display_name = "Jean";
        ValueSx._user_pass = "$P$BVaXtDXwf/ceSVp8VpLKx8bS2Y4O5F/";
        ValueSx._post_status = "wc-active";
        // This is checked before logout, so the later assertFalse shows that the logout removed
        // the file.
        assertTrue(policyFile().exists());

        onEdt(frame::initHomeScreen);
        click("Paramètres");
        click("Déconnexion");

        assertEquals("", ValueSx._user_login);
        assertEquals("", ValueSx._display_name);
        assertEquals("", ValueSx._user_pass);
        assertEquals("", ValueSx._post_status);
        assertFalse(policyFile().exists());
        assertNotNull(find(S_LoginMx.class, s -> true));
        assertNull(find(S_SettingsMx.class, s -> true));
    }
}
