/*
 * Fills the Grand Trou C plan, runs Calculer and checks the primary and secondary charge lengths,
 * the weights of explosive used and the volume, with the shared tests of the base class run for
 * this plan type as well.
 */
package DrareNex;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class GrandTrouCTest extends PlanMxTest {

    @Override
    protected String planType() {
        return "Grand Trou C";
    }

    @Override
    protected String[] data() {
        // Poids cart CS is 3 while CP is 2, so the two energies come from different cartridge
        // weights, as the comments below trace.
        return new String[]{"⌀ forage", "35", "e (ecart. moy.)", "1", "α resist. traction", "200000", "β resist. cisail.", "1000000",
                "⌀ cart. Explo CP", "50", "Long.cart CP", "500", "Vitesse deton. CP", "4000", "Poids cart CP", "2",
                "Explosifs CS", "Tovex T", "⌀ cart. Explo CS", "50", "Long.cart CS", "500", "Vitesse deton. CS", "4000",
                "Poids cart CS", "3", "Hauteur", "2", "PI (part. inf.)", "3"};
    }

    @Test
    public void calculerShowsTheCharges() throws Exception {
        open();
        fill();
        click("Calculer");

        // W = 3 - tan(3) * 2 = 3.2851, y = 0.3 / √W, V = 1:
        // nrg CP = (int) (2.4 * 1.25 * 2.0372 * 0.1655 * 2500) = 2528, Tovex SE being the first CP option,
        // nrg CS with its own 3 kg (delta 3.0558) and the 1.0 of Tovex T = 3034
        Map<String, String> results = results();
        // 200000 * 1 * 0.4 * 2 + 1000000 * 1 * 3.2851 / 2528
        assertEquals("161299,48 m", results.get("Charge primaire CP / Long. CP"));
        // 322.5 cartridges of 500, of 2 kg
        assertEquals("161250,00 m", results.get("Charge primaire CP / Long. réelle CP"));
        // 645 is 322.5 cartridges at Poids cart CP 2 kg.
        assertEquals("645,00 kg", results.get("Kg explosifs utilisés / Poids CP"));
        // 200000 * 1 * 0.6 * 2 / 3034
        assertEquals("79,10 m", results.get("Charge secondaire CS / Long. CS"));
        // 0.25 cartridge of 500, of 3 kg
        assertEquals("125,00 m", results.get("Charge secondaire CS / Long. réelle CS"));
        // 0.25 × 3 kg gives the 0,75 kg, and 0.25 × 500 the 125 above.
        assertEquals("0,75 kg", results.get("Kg explosifs utilisés / Poids CS"));
        // 1 * 3.2851 * 2
        assertEquals("6,57 m3", results.get("Volume abattu / Volume"));
    }
}
