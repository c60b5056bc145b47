/*
 * Fills the Tunnel C plan, runs Calculer and checks the charge lengths of the dégraissage hole and
 * the total volume, plus the shared tests of the base class.
 */
package DrareNex;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class TunnelCTest extends PlanMxTest {

    @Override
    protected String planType() {
        return "Tunnel C";
    }

    @Override
    protected String[] data() {
        // Long. volée is a choice, not a text field: assertData parses text fields as numbers, and
        // -0.3m would not parse. Long. forage 3.5 less 0.3 matches the 3.2 in the volume below.
        return new String[]{"⌀ forage", "51", "w avancement", "0.8", "e ecartement", "0.5", "α resist. traction", "10",
                "β resist. cisail.", "100000", "⌀ cart. Explo CP", "50", "Long.cart CP", "500", "Vitesse deton. CP", "3500",
                "Poids cart CP", "2", "⌀ cart. Explo CS", "50", "Long.cart CS", "500", "Vitesse deton. CS", "3500",
                "Poids cart CS", "3", "Long. forage", "3.5", "Long. volée", "-0.3m", "Larg. Tunnel", "4",
                "H. Parement", "2", "H. Calotte", "1.5"};
    }

    @Test
    public void calculerShowsTheCharges() throws Exception {
        open();
        fill();
        click("Calculer");

        // y = 0.4 / √0.8, V = √(3500 / 4000), with the first options Tovex SE (1.25) and Tovex T (1.0):
        // nrg CP = 6391, nrg CS with its own 3 kg = 7669
        Map<String, String> results = results();
        // 10 * 1 * 0.4 * 3.5 + 100000 * (0.8 * 1 + 1.6 * 3.5) / 6391
        assertEquals("114,14 m", results.get("Charge primaire trou de dégraissage / Long. CP"));
        // 10 * 1 * 0.6 * 3.5 + 100000 * 1.6 * 0.6 * 3.5 / 7669
        assertEquals("64,81 m", results.get("Charge secondaire trou de dégraissage / Long. CS"));
        // π 1.5² / 2 * 3.2 + 4 * 2 * 3.2
        assertEquals("36,91 m3", results.get("Volume Abattu / Volume total"));
    }
}
