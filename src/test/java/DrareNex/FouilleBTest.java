/*
 * Fills the Fouille B plan, runs Calculer and checks the volumes, charges and cartridge counts of
 * the plough rows, besides the shared tests the base class runs for this plan type.
 */
package DrareNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Map;

import org.junit.Test;

public class FouilleBTest extends PlanMxTest {

    @Override
    protected String planType() {
        return "Fouille B";
    }

    @Override
    protected String[] data() {
        // Labels must match the screen exactly, double spaces included, since input finds a row by
        // equal label text.
        return new String[]{"Largeur fouille", "3", "HT fouille", "4", "Hauteur", "3", "sf  surprofondeur", "0.5",
                "W avancement (w)", "0.7", "E ecartement", "1.2", "er", "0.3", "⌀ forage", "43", "Explosifs CS", "RIOHIT",
                "q cs", "400", "fact. charrue (fc)", "2", "fact. dégag. (fd)", "1.7", "h nombre", "2",
                "h1 av", "1", "h1 arr", "2", "h2 av", "3", "h2 arr", "4"};
    }

    @Test
    public void calculerShowsTheThrowsOfTheChosenRows() throws Exception {
        open();
        fill();
        click("Calculer");

        Map<String, String> results = results();
        // W1 = 4 / 2, E1 = 2 * 0.6 * 2, V1 = 2 * 2.4 / 2 * 3
        assertEquals("7,20 m3", results.get("Première charrue V1 / V1"));
        // V2 = 4 * 4 / 2 * 3 = 24, charge = 24 * 400 * 2 / 6
        assertEquals("3200,00 g par trou", results.get("Deuxième charrue V2 / Charge par trou CP"));
        // 3200 * 2 / 3 / 1000 = 2.13 -> 2.25
        assertEquals("2,25 cart.", results.get("Deuxième charrue V2 / Nb cart. CP"));
        // With this data no Redressement V3 row reaches the result screen, so its key is absent
        // from the map.
        assertFalse(results.containsKey("Redressement  V3 / V3 (volume)"));
        // V4 = 0.7 * 3 * 3, charge = 6.3 * 400 / 3 = 840, CS = 280 / 625 = 0.45 -> 0.5
        assertEquals("6,30 m3", results.get("Abattage V4 / V4 (volume)"));
        // The counts here and above round up to the next quarter cartridge: 0.45 becomes 0.5 and
        // 2.13 becomes 2.25.
        assertEquals("0,50 cart.", results.get("Abattage V4 / Nb cart. CS"));
    }
}
