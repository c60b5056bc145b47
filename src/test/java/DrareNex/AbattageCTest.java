/*
 * Checks the Abattage C plan, where charge lengths come from rock strengths, explosive properties
 * and row heights. data gives label and value pairs; the test opens the plan, fills it, clicks
 * Calculer and compares the lengths and total volume, keyed "section / label".
 */
package DrareNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Map;

import org.junit.Test;

public class AbattageCTest extends PlanMxTest {

    @Override
    protected String planType() {
        return "Abattage C";
    }

    @Override
    protected String[] data() {
        // The CP and CS explosives share cartridge size, speed and weight, so only their type
        // factors separate the two energies.
        return new String[]{"⌀ forage", "43", "w Total", "10", "e Total", "5", "w avancement", "2", "e ecartement", "1",
                "α resist. traction", "1000", "β resist. cisail.", "100", "Explosifs CP", "RIODIN", "⌀ cart. Explo CP", "50",
                "long.cart CP", "500", "vitesse deton. CP", "3500", "poids cart CP", "2", "Explosifs CS", "Tovex T",
                "⌀ cart. Explo CS", "50", "long.cart CS", "500", "vitesse deton. CS", "3500", "poids cart CS", "2",
                "h nombre", "2", "h1 av", "3", "h1 arr", "4", "h2 av", "5", "h2 arr", "6"};
    }

    @Test
    public void calculerShowsTheChargesOfTheChosenRows() throws Exception {
        open();
        fill();
        click("Calculer");

        // delta = 2 / (0.25² π 5) = 2.0372, y = 0.3 / √2, V = √(3500 / 4000):
        // nrg CP = (int) (2.4 * 1.26 * 2.0372 * 0.2121 * 0.9354 * 2500) = 3056,
        // nrg CS with the 1.0 of Tovex T, the first CS option = 2425
        Map<String, String> results = results();
        // 1000 * 1 * (0.4 * 3 + 4 / 2) + 100 * 1 * 2 / 3056
        assertEquals("3200,07 m", results.get("Charge primaire rangée 1 / Longueur CP"));
        // 1000 * 1 * (0.6 * 3 + 4 / 2) / 2425
        assertEquals("1,57 m", results.get("Charge secondaire rangée 1 / Longueur CS"));
        // 1000 * 1 * (0.4 * 5 + 6 / 2) + 100 * 1 * 2 / 3056
        assertEquals("5000,07 m", results.get("Charge primaire rangée 2 / Longueur CP"));
        // Only two rows are requested, so no row 3 charge appears.
        assertFalse(results.containsKey("Charge primaire rangée 3 / Longueur CP"));
        // 10 * 5 * (3 + 6) / 2
        assertEquals("225,00 m3", results.get("Volume abattage total / Volume abattage total"));
    }
}
