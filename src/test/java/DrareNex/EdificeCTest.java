/*
 * Drives the Edifice C plan screen through the base class helpers: it checks that ticking Béton
 * shows the β row, then fills the data, runs Calculer and reads the result labels as a map. The
 * base class also runs its shared tests on this plan type.
 */
package DrareNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class EdificeCTest extends PlanMxTest {

    @Override
    protected String planType() {
        return "Edifice C";
    }

    @Override
    protected String[] data() {
        // Béton must stay TRUE here, because assertData checks that every listed row is shown, and
        // the β row is visible only while the box is ticked.
        return new String[]{"Béton", "TRUE", "Epaisseur", "1", "e ecartement", "0.5", "α resist. traction", "1000",
                "β resist. cisail.", "100000", "⌀ cart. Explo CP", "50", "Long.cart CP", "500", "Vitesse deton. CP", "4000",
                "Poids cart CP", "2", "Explosifs CS", "Emulgit", "⌀ cart. Explo CS", "50", "Long.cart CS", "500",
                "Vitesse deton. CS", "4000", "Poids cart CS", "2", "Hauteur", "3", "Longueur", "4"};
    }

    @Test
    public void betonShowsTheShearRow() throws Exception {
        open();
        assertFalse(shown("β resist. cisail."));
        set("Béton", "TRUE");
        assertTrue(shown("β resist. cisail."));
        set("Béton", "FALSE");
        assertFalse(shown("β resist. cisail."));
    }

    @Test
    public void calculerWithAndWithoutBeton() throws Exception {
        open();
        fill();
        click("Calculer");

        // W = 0.5, delta = 2 / (0.25² π 5) = 2.0372, y = 0.4 / √0.5, V = 1:
        // nrg CP = (int) (2.4 * 1.25 * 2.0372 * 0.5657 * 2500) = 8643, Tovex SE being the first CP option,
        // nrg CS (1.15) = 7951
        Map<String, String> results = results();
        // 1000 * 0.5 * 0.4 * 3 + 100000 * 0.5 * 0.5 / 8643
        assertEquals("602,89 m", results.get("Charge primaire CP / Long. CP"));
        assertEquals("1,25 cart.", results.get("Charge primaire CP / Nb cart. CP"));
        // 2,50 kg agrees with the 1.25 cartridges above at Poids cart CP 2 each.
        assertEquals("2,50 kg", results.get("Charge primaire CP / Charge par trou"));
        // 1000 * 0.5 * 0.6 * 3 / 7951
        assertEquals("0,11 m", results.get("Charge secondaire CS / Long. CS"));
        // Matches 1 × 3 × 4 from Epaisseur, Hauteur and Longueur.
        assertEquals("12,00 m3", results.get("Volume abattu / Volume"));

        // Masonry : no shear term
        click("Retour");
        set("Béton", "FALSE");
        click("Calculer");
        // Only the tensile term is left, 1000 × 0.5 × 0.4 × 3 = 600, so the 2,89 from the shear
        // part is gone.
        assertEquals("600,00 m", results().get("Charge primaire CP / Long. CP"));
    }
}
