/*
 * Drives the login screen through the MxTest helpers: signIn fills the e-mail field and the
 * password field, and each test then clicks Login and checks what the screen shows. The first test
 * covers the form's own checks on an empty field, unticked terms and a malformed address. The
 * second covers the refusal when the licence check finds no account.
 */
package NorviVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.Test;

import GalneNo.ColorSx;
import GalroNia.MxTest;

public class S_LoginMxTest extends MxTest {

    private void signIn(String email, String password) throws Exception {
        // JPasswordField extends JTextField, so the e-mail field is found by excluding the
        // password field; a plain JTextField search could return either one.
        JTextField username = find(JTextField.class, f -> !(f instanceof JPasswordField));
        JPasswordField jPasswordField = find(JPasswordField.class, f -> true);
        onEdt(() -> {
            username.setText(email);
            jPasswordField.setText(password);
        });
    }

    @Test
    public void formChecksItsFieldsBeforeAskingTheServer() throws Exception {
        // An empty field does nothing
        signIn("jean@mine.fr", "");
        // With the password blank, Login must show no dialog and leave the login screen in place.
        click("Login");
        assertFalse(dialogShown());
        assertNotNull(find(S_LoginMx.class, s -> true));

        // Unticked terms are shown in the warning colour
        JCheckBox terms = find(JCheckBox.class, c -> true);
        // Both fields are filled here, so the unticked box is the only fault left.
        signIn("jean@mine.fr", "secret");
        onEdt(() -> terms.setSelected(false));
        click("Login");
        assertFalse(dialogShown());
        assertEquals(ColorSx.pressed_color, terms.getForeground());

        // A malformed e-mail is refused
        onEdt(() -> terms.setSelected(true));
        signIn("jean.mine.fr", "secret");
        // This click goes through later and the text is then read with closeMessage, because a
        // message is expected here, unlike the two silent cases above.
        AbstractButton login = button("Login");
        later(login::doClick);
        assertEquals("Adresse e-mail incorrecte !", closeMessage());
        // Because the box was ticked again, its foreground is back to white and only the e-mail
        // field is marked red.
        assertEquals(Color.WHITE, terms.getForeground());
        assertEquals(Color.RED, find(JTextField.class, f -> !(f instanceof JPasswordField)).getForeground());
    }

    @Test
    public void signInIsRefusedWithoutALicence() throws Exception {
        signIn("jean@mine.fr", "123456");
        AbstractButton login = button("Login");
        later(login::doClick);

        // The licence server answers no account
        assertEquals("Aucune licence valable pour ce compte !", closeMessage());
        // After the refusal the login screen stays, no S_HomeMx appears and no policy file is
        // written.
        assertNotNull(find(S_LoginMx.class, s -> true));
        assertNull(find(S_HomeMx.class, s -> true));
        assertFalse(policyFile().exists());
    }
}
