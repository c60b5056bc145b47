/*
 * Starts the application through JFrameMx.main and checks the login screen it opens, and how a
 * stored policy file fills in the email or is left aside. It also checks the menu bar, where each
 * menu button shows its screen and is the only one painted pressed. A last test opens a plan from
 * the create screen and follows Retour to Mes plans. Tests that do not call started use the frame
 * MxTest builds before each test.
 */
package GalroNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.Test;

import GalneNo.ColorSx;
import NorviVan.S_HomeMx;
import NorviVan.S_LoginMx;
import NorviVan.S_MyPlansMx;
import NorviVan.S_NewDrareNex;
import NorviVan.S_SettingsMx;
import ObjectMx.JButtonRounded;
import ObvaLio.PasswordPolicy;

public class JFrameMxTest extends MxTest {

    /**
     * Runs main, then flushes the event thread so work main left there is done, and checks that
     * STATIC_JFRAME_MX now holds a new frame; storing it in frame makes the find helpers search
     * that frame instead of the one MxTest built.
     */
    private JFrameMx started() throws Exception {
        JFrameMx before = JFrameMx.STATIC_JFRAME_MX;
        JFrameMx.main(new String[0]);
        onEdt(() -> { });
        assertNotSame(before, JFrameMx.STATIC_JFRAME_MX);
        return frame = JFrameMx.STATIC_JFRAME_MX;
    }

    @Test
    public void startOpensTheLoginScreen() throws Exception {
        JFrameMx started = started();

        assertTrue(started.isShowing());
        assertTrue(started.isUndecorated());
        assertEquals(1100, started.getWidth());
        assertEquals(600, started.getHeight());
        assertNotNull(find(S_LoginMx.class, s -> true));
        assertNotNull(label("Sign In"));
        assertEquals("", find(JTextField.class, f -> true).getText());
    }

    @Test
    public void startFillsInTheEmailOfTheLastSignIn() throws Exception {
        // setPolicy writes the policy file that started then reads back.
        new PasswordPolicy().setPolicy("jean@mine.fr", "secret");
        // The password is not written to the policy file
        assertFalse(new String(Files.readAllBytes(policyFile().toPath()), StandardCharsets.ISO_8859_1).contains("secret"));
        started();

        assertEquals("jean@mine.fr", find(JTextField.class, f -> true).getText());
        assertEquals("", String.valueOf(find(JPasswordField.class, f -> true).getPassword()));
    }

    @Test
    public void startLeavesAnUnreadablePolicyAside() throws Exception {
        // A policy file of plain text must not stop start-up; the login screen still comes, with
        // an empty email.
        Files.write(policyFile().toPath(), "pas une politique".getBytes(StandardCharsets.UTF_8));
        started();

        assertNotNull(find(S_LoginMx.class, s -> true));
        assertEquals("", find(JTextField.class, f -> true).getText());
    }

    private void assertPressed(String pressed) throws Exception {
        for (String menu : new String[]{"Accueil", "Créer", "Mes plans", "Paramètres"}) {
            // Rounded buttons are left out, since the create screen has a rounded Créer button
            // beside the menu one.
            JButton jButton = find(JButton.class, b -> menu.equals(b.getText()) && !(b instanceof JButtonRounded));
            assertEquals(menu, menu.equals(pressed) ? ColorSx.pressed_color : ColorSx.released_color, jButton.getBackground());
        }
    }

    @Test
    public void menuBarShowsEachScreen() throws Exception {
        // The home screen is built on the event thread, and it replaces any login screen.
        onEdt(frame::initHomeScreen);
        assertNotNull(find(S_HomeMx.class, s -> true));
        assertNull(find(S_LoginMx.class, s -> true));
        assertPressed("Accueil");

        click("Créer");
        assertNotNull(find(S_NewDrareNex.class, s -> true));
        assertNull(find(S_HomeMx.class, s -> true));
        assertPressed("Créer");

        click("Mes plans");
        assertNotNull(find(S_MyPlansMx.class, s -> true));
        assertPressed("Mes plans");

        click("Paramètres");
        assertNotNull(find(S_SettingsMx.class, s -> true));
        assertNull(find(S_MyPlansMx.class, s -> true));
        assertPressed("Paramètres");

        click("Accueil");
        assertNotNull(find(S_HomeMx.class, s -> true));
        assertPressed("Accueil");

        clickImage("minimize.png");
        // clickImage goes through invokeLater, so an empty run on the event thread waits for the
        // click before the state is read.
        onEdt(() -> { });
        assertEquals(Frame.ICONIFIED, (int) call(frame::getState));
    }

    @Test
    public void createOpensTheChosenTypeAndRetourGoesToMyPlans() throws Exception {
        onEdt(frame::initHomeScreen);
        click("Créer");
        click("Tunnel C");
        // click would take the first showing button named Créer, which may be the menu one, so the
        // rounded button is picked out by type.
        JButtonRounded create = find(JButtonRounded.class, b -> "Créer".equals(b.getText()));
        onEdt(create::doClick);

        assertEquals("Tunnel C", plan().getName());
        assertNotNull(label("Tunnel C"));
        assertNotNull(button("Calculer"));
        assertNull(find(S_NewDrareNex.class, s -> true));

        click("Retour");
        assertNotNull(find(S_MyPlansMx.class, s -> true));
        assertPressed("Mes plans");
    }
}
