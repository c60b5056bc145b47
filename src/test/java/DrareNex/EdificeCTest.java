package DrareNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;

import javax.swing.JCheckBox;

import org.junit.Test;

import GalroNia.MxTest;

public class EdificeCTest extends MxTest {

    private void open() throws Exception {
        onEdt(() -> frame.showPlanA("Edifice C"));
    }

    private void tickBeton() throws Exception {
        JCheckBox beton = (JCheckBox) input("Béton");
        onEdt(beton::doClick);
    }

    private void fill() throws Exception {
        tickBeton();
        type("Epaisseur", "1");
        type("e ecartement", "0.5");
        type("α resist. traction", "1000");
        type("β resist. cisail.", "100000");
        type("⌀ cart. Explo CP", "50");
        type("Long.cart CP", "500");
        type("Vitesse deton. CP", "4000");
        type("Poids cart CP", "2");
        type("⌀ cart. Explo CS", "50");
        type("Long.cart CS", "500");
        type("Vitesse deton. CS", "4000");
        type("Poids cart CS", "2");
        type("Hauteur", "3");
        type("Longueur", "4");
    }

    @Test
    public void betonShowsTheShearRow() throws Exception {
        open();
        assertFalse(shown("β resist. cisail."));
        tickBeton();
        assertTrue(shown("β resist. cisail."));
        tickBeton();
        assertFalse(shown("β resist. cisail."));
    }

    @Test
    public void calculerWithAndWithoutBeton() throws Exception {
        open();
        fill();
        click("Calculer");

        // W = 0.5, delta = 2 / (0.25² π 5) = 2.0372, y = 0.4 / √0.5, V = 1:
        // nrg CP = (int) (2.4 * 1.26 * 2.0372 * 0.5657 * 2500) = 8712, nrg CS (1.15) = 7951
        Map<String, String> results = results();
        // 1000 * 0.5 * 0.4 * 3 + 100000 * 0.5 * 0.5 / 8712
        assertEquals("602,87 m", results.get("Charge primaire CP / Long. CP"));
        assertEquals("1,25 cart.", results.get("Charge primaire CP / Nb cart. CP"));
        assertEquals("2,50 kg", results.get("Charge primaire CP / Charge par trou"));
        // 1000 * 0.5 * 0.6 * 3 / 7951
        assertEquals("0,11 m", results.get("Charge secondaire CS / Long. CS"));
        assertEquals("12,00 m3", results.get("Volume abattu / Volume"));

        // Back on the data screen with the typed values, the box and the choices
        click("Retour");
        assertTrue(((JCheckBox) input("Béton")).isSelected());
        assertTrue(shown("β resist. cisail."));
        assertEquals("100000", text("β resist. cisail."));
        assertEquals("1.0", text("Epaisseur"));
        assertEquals("Tovex SE", chosen("Explosifs CP"));

        // Masonry : no shear term
        tickBeton();
        click("Calculer");
        assertEquals("600,00 m", results().get("Charge primaire CP / Long. CP"));
    }

    @Test
    public void calculerRefusesAnEmptyField() throws Exception {
        open();
        fill();
        type("Hauteur", "");
        later(() -> frame.showResultScreen());
        assertEquals("Veuillez remplir tous les champs avec des données valables avant de continuer !", closeMessage());
        assertTrue(plan().isAskDisplay());
    }

    @Test
    public void exportThenImportReopensThePlan() throws Exception {
        open();
        fill();
        choose("Explosifs CS", "Emulgit");
        click("Calculer");
        later(() -> frame.exportPlan());
        answer("mur");
        File file = new File(home, "Downloads/mur.mx");
        assertTrue(file.exists());

        click("Retour");
        click("Retour");
        click("Créer");
        clickImage("select.png");
        chooseFile(file);
        click("Importer");

        assertEquals("Edifice C", plan().getName());
        assertTrue(((JCheckBox) input("Béton")).isSelected());
        assertEquals("4.0", text("Longueur"));
        assertEquals("Emulgit", chosen("Explosifs CS"));
    }
}
