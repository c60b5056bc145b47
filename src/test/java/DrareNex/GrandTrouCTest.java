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
        return new String[]{"⌀ forage", "35", "e (ecart. moy.)", "1", "α resist. traction", "10000", "β resist. cisail.", "100",
                "⌀ cart. Explo CP", "50", "Long.cart CP", "500", "Vitesse deton. CP", "4000", "Poids cart CP", "2",
                "Explosifs CS", "RIOHIT", "⌀ cart. Explo CS", "50", "Long.cart CS", "500", "Vitesse deton. CS", "4000",
                "Poids cart CS", "3", "Hauteur", "2", "PI (part. inf.)", "3"};
    }

    @Test
    public void calculerShowsTheCharges() throws Exception {
        open();
        fill();
        click("Calculer");

        // W = 3 - tan(3) * 2 = 3.2851, y = 0.3 / √W, V = 1:
        // nrg CP = (int) (2.4 * 1.26 * 2.0372 * 0.1655 * 2500) = 2549,
        // nrg CS with its own 3 kg (delta 3.0558) and 1.15 = 3489
        Map<String, String> results = results();
        // 10000 * 1 * 0.4 * 2 + 100 * 1 * 3.2851 / 2549
        assertEquals("8000,13 m", results.get("Charge primaire CP / Long. CP"));
        // 10000 * 1 * 0.6 * 2 / 3489
        assertEquals("3,44 m", results.get("Charge secondaire CS / Long. CS"));
        // 1 * 3.2851 * 2
        assertEquals("6,57 m3", results.get("Volume abattu / Volume"));
    }
}
