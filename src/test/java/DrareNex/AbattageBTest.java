package DrareNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;

import org.junit.Test;

import GalroNia.MxTest;

public class AbattageBTest extends MxTest {

    private void open() throws Exception {
        onEdt(() -> frame.showPlanA("Abattage B"));
    }

    private void fill() throws Exception {
        type("w Total", "10");
        type("e Total", "5");
        type("w avancement", "4");
        type("e ecartement", "3");
        choose("Explosifs CS", "RIOHIT");
        type("q cs", "500");
        choose("h nombre", "2");
        type("h1 av", "10");
        type("h1 arr", "10");
        type("h2 av", "4");
        type("h2 arr", "6");
    }

    @Test
    public void hNombreShowsThatManyRows() throws Exception {
        open();
        assertTrue(shown("h1 arr"));
        assertFalse(shown("h2 av"));

        choose("h nombre", "3");
        assertTrue(shown("h3 arr"));
        assertFalse(shown("h4 av"));
    }

    @Test
    public void calculerShowsTheRowsCharges() throws Exception {
        open();
        fill();
        click("Calculer");

        Map<String, String> results = results();
        // Row 1 : 4 * 3 * (10 + 10) / 2 = 120 m3, at 500 g/m3 = 60000 g
        assertEquals("40000,00 g", results.get("Charge primaire rangée 1 / Charge CP"));
        assertEquals("200,00 cart.", results.get("Charge primaire rangée 1 / Nb cartouches CP"));
        assertEquals("0,06 m", results.get("Charge primaire rangée 1 / Longueur CP"));
        // 20000 / 485 = 41.24 -> 41.25 cartridges, / 60 / 100 m
        assertEquals("20000,00 g", results.get("Charge secondaire rangée 1 / Charge CS"));
        assertEquals("41,25 cart.", results.get("Charge secondaire rangée 1 / Nb cartouches CS"));
        assertEquals("0,01 m", results.get("Charge secondaire rangée 1 / Longueur CS"));
        assertEquals("20000,00 g", results.get("Charge primaire rangée 2 / Charge CP"));
        assertFalse(results.containsKey("Charge primaire rangée 3 / Charge CP"));
        // 10 * 5 * (10 + 6) / 2
        assertEquals("400,00 m3", results.get("Volume abattage total / Volume abattage total"));
    }

    @Test
    public void calculerRefusesAnEmptyField() throws Exception {
        open();
        fill();
        type("q cs", "");
        later(() -> frame.showResultScreen());
        assertEquals("Veuillez remplir tous les champs avec des données valables avant de continuer !", closeMessage());
        assertTrue(plan().isAskDisplay());
    }

    @Test
    public void retourShowsTheTypedData() throws Exception {
        open();
        fill();
        click("Calculer");
        click("Retour");

        assertTrue(plan().isAskDisplay());
        assertEquals("4.0", text("w avancement"));
        assertEquals("RIOHIT", chosen("Explosifs CS"));
        assertEquals("2", chosen("h nombre"));
        assertTrue(shown("h2 arr"));
    }

    @Test
    public void exportThenImportReopensThePlan() throws Exception {
        open();
        fill();
        click("Calculer");
        later(() -> frame.exportPlan());
        answer("bench");
        File file = new File(home, "Downloads/bench.mx");
        assertTrue(file.exists());

        click("Retour");
        click("Retour");
        click("Créer");
        clickImage("select.png");
        chooseFile(file);
        click("Importer");

        assertEquals("Abattage B", plan().getName());
        assertEquals("500", text("q cs"));
        assertEquals("RIOHIT", chosen("Explosifs CS"));
        assertTrue(shown("h2 arr"));
    }
}
