/*
 * Checks the Abattage B plan screen. data lists field labels and values in pairs; the tests open
 * the plan, enter values and read results keyed "section / label", with French decimal commas.
 */
package DrareNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class AbattageBTest extends PlanMxTest {

    @Override
    protected String planType() {
        return "Abattage B";
    }

    @Override
    protected String[] data() {
        // h nombre is 2, so only rows h1 and h2 have heights.
        return new String[]{"⌀ forage", "43", "w Total", "10", "e Total", "5", "w avancement", "4", "e ecartement", "3",
                "Explosifs CS", "RIOHIT", "q cs", "500", "h nombre", "2", "h1 av", "10", "h1 arr", "10", "h2 av", "4", "h2 arr", "6"};
    }

    @Test
    public void hNombreShowsThatManyRows() throws Exception {
        // Before any value is entered, only the first row's height fields are expected to exist.
        open();
        assertTrue(shown("h1 arr"));
        assertFalse(shown("h2 av"));

        // Choosing 3 rows must add the h3 fields and nothing beyond them.
        choose("h nombre", "3");
        assertTrue(shown("h3 arr"));
        assertFalse(shown("h4 av"));
    }

    @Test
    public void calculerShowsTheRowsCharges() throws Exception {
        // Values are filled before Calculer, so the results use the data above.
        open();
        fill();
        click("Calculer");

        Map<String, String> results = results();
        // Row 1 : 4 * 3 * (10 + 10) / 2 = 120 m3, at 500 g/m3 = 60000 g
        assertEquals("40000,00 g", results.get("Charge primaire rangée 1 / Charge CP"));
        // 40000 / 1000 cartridges of Tovex SE at 43 mm, / 32 / 100 m
        assertEquals("40,00 cart.", results.get("Charge primaire rangée 1 / Nb cartouches CP"));
        assertEquals("0,01 m", results.get("Charge primaire rangée 1 / Longueur CP"));
        // 20000 / 625 of RIOHIT = 32, / 60 / 100 m
        assertEquals("20000,00 g", results.get("Charge secondaire rangée 1 / Charge CS"));
        assertEquals("32,00 cart.", results.get("Charge secondaire rangée 1 / Nb cartouches CS"));
        assertEquals("0,01 m", results.get("Charge secondaire rangée 1 / Longueur CS"));
        // Row 2 : 4 * 3 * (4 + 6) / 2 * 500 = 30000 g
        assertEquals("20000,00 g", results.get("Charge primaire rangée 2 / Charge CP"));
        // Row 2's 30000 g follows the same split: 20000 g and 10000 g.
        assertEquals("10000,00 g", results.get("Charge secondaire rangée 2 / Charge CS"));
        // No row 3 result, since h nombre is 2.
        assertFalse(results.containsKey("Charge primaire rangée 3 / Charge CP"));
        // 10 * 5 * (10 + 6) / 2
        assertEquals("400,00 m3", results.get("Volume abattage total / Volume abattage total"));
    }
}
