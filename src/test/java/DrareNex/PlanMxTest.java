package DrareNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import GalneNo.LinkSx;
import GalneNo.ValueSx;
import GalroNia.MxTest;
import ObjectMx.ImageFilesLabel;

/**
 * The jobs every plan type shares: a refused field, Retour, Exporter then Importer, and
 * Enregistrer then Ouvrir from "Mes plans".
 */
public abstract class PlanMxTest extends MxTest {

    /** The plan type, as the New plan screen names it */
    protected abstract String planType();

    /** Good data, label then value: a text, a choice, or TRUE for a ticked box */
    protected abstract String[] data();

    protected void open() throws Exception {
        onEdt(() -> frame.showPlanA(planType()));
    }

    protected void fill() throws Exception {
        String[] data = data();
        // Pairs are set in order, so a box that shows a later row has to come before that row.
        for (int i = 0; i < data.length; i += 2) set(data[i], data[i + 1]);
    }

    /** The data screen shows the good data again */
    protected void assertData() throws Exception {
        assertEquals(planType(), plan().getName());
        assertTrue(plan().isAskDisplay());
        String[] data = data();
        for (int i = 0; i < data.length; i += 2) {
            Component input = input(data[i]);
            assertTrue(data[i], shown(data[i]));
            // Text fields compare as numbers, so "1" and "1.0" both match.
            if (input instanceof JTextField) assertEquals(data[i], Double.parseDouble(data[i + 1]), Double.parseDouble(text(data[i])), 0);
            else if (input instanceof JComboBox) assertEquals(data[i], data[i + 1], chosen(data[i]));
            else assertTrue(data[i], ((JCheckBox) input).isSelected());
        }
    }

    /** Clicks a button whose action asks a question */
    protected void clickLater(String text) throws Exception {
        AbstractButton button = button(text);
        // invokeLater, not invokeAndWait: doClick stays blocked in the modal question until the
        // test answers it.
        later(button::doClick);
    }

    @Test
    public void calculerRefusesANonNumericField() throws Exception {
        open();
        fill();
        String[] data = data();
        String label = null;
        // Walking back from the end leaves label on the first text field of data(); with no text
        // field it stays null.
        for (int i = data.length - 2; i >= 0; i -= 2) {
            if (input(data[i]) instanceof JTextField) label = data[i];
        }
        type(label, "12a");
        clickLater("Calculer");

        assertEquals("Veuillez remplir tous les champs avec des données valables avant de continuer !", closeMessage());
        // After the refusal, the data screen stays up.
        assertTrue(plan().isAskDisplay());
    }

    @Test
    public void retourShowsTheTypedData() throws Exception {
        open();
        fill();
        click("Calculer");
        assertFalse(plan().isAskDisplay());

        click("Retour");
        assertData();
    }

    @Test
    public void exportThenImportReopensThePlan() throws Exception {
        open();
        fill();
        click("Calculer");

        // Without a Downloads folder the export fails, and says so
        new File(home, "Downloads").delete();
        // With Downloads gone the export file cannot be written.
        clickLater("Exporter");
        answer("export");
        assertEquals("Impossible d'exporter le plan !", closeMessage());
        // Recreated before the second try, which writes Downloads/export.mx under the test home.
        new File(home, "Downloads").mkdir();

        clickLater("Exporter");
        answer("export");
        File file = new File(home, "Downloads/export.mx");
        assertTrue(file.exists());

        click("Retour");
        // The first Retour goes from results to the data screen, the second from there to Mes
        // plans.
        click("Retour");
        click("Créer");
        clickImage("select.png");
        chooseFile(file);
        click("Importer");
        assertData();
    }

    @Test
    public void saveThenOpenFromMyPlans() throws Exception {
        // Each plan type saves under a login of its own.
        ValueSx._user_login = getClass().getSimpleName();
        open();
        fill();
        click("Calculer");

        // While the server can't take the plan, Enregistrer says so
        String savePlan = LinkSx._save_plan;
        try {
            LinkSx._save_plan = LinkSx._homepage + "db/db_none.php";
            clickLater("Enregister");
            answer("saved");
            assertEquals("Impossible d'enregistrer le plan !", closeMessage());
        } finally {
            // Restored in finally, since LinkSx._save_plan is static and later tests rely on it.
            LinkSx._save_plan = savePlan;
        }

        clickLater("Enregister");
        answer("saved");

        click("Retour");
        click("Retour");
        // The plan saved as "saved" is listed as saved.mx in Mes plans.
        clickLabel(find(ImageFilesLabel.class, l -> "saved.mx".equals(l.getText())));
        click("Ouvrir");
        assertData();
    }
}
