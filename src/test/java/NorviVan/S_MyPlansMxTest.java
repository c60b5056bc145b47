/*
 * Checks the plan list screen against plan entries posted straight to the server. savedPlan stores
 * three entries for user mes-plans, and the test sets ValueSx._user_login to that user before it
 * builds the home screen and opens Mes plans. Tiles are found by their label text, which is the
 * plan name plus .mx. Clicking a tile toggles a details panel, which the close image also hides.
 * The last steps check that an unknown type gives an error and that Supprimer drops one tile and
 * keeps the others.
 */
package NorviVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import javax.swing.AbstractButton;

import org.junit.Test;

import GalneNo.LinkSx;
import GalneNo.ValueSx;
import GalroNia.MxTest;
import ObjectMx.ImageFilesLabel;

public class S_MyPlansMxTest extends MxTest {

    /** A plan entry on the server, as savePlan leaves it */
    private static void savedPlan(String type, String name) throws Exception {
        // The type and name are put into the JSON as raw text, so they must not contain quotes;
        // wfk is fixed at 1 and user_id at mes-plans.
        HttpURLConnection con = (HttpURLConnection) new URL(LinkSx._save_plan).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.getOutputStream().write(("{\"type\": \"" + type + "\", \"name\": \"" + name + "\", \"wfk\": 1, \"user_id\": \"mes-plans\"}").getBytes(StandardCharsets.UTF_8));
        // Reading the response completes the exchange and waits for the server; the answer itself
        // is not used.
        con.getInputStream().close();
    }

    private ImageFilesLabel tile(String name) throws Exception {
        // Matches the full label text, for example galerie.mx for the plan saved as galerie; the
        // asserts below expect null once no tile has that text.
        return find(ImageFilesLabel.class, l -> name.equals(l.getText()));
    }

    @Test
    public void tilesShowTheirDetailsUntilClickedAgainOrClosed() throws Exception {
        savedPlan("Tunnel C", "galerie");
        savedPlan("Tunnel C", "puits");
        savedPlan("Inconnu", "autre");
        // The login must equal the user_id that savedPlan sent, and it is set before the home
        // screen is built and the list is opened.
        ValueSx._user_login = "mes-plans";
        onEdt(frame::initHomeScreen);
        click("Mes plans");
        assertNotNull(tile("galerie.mx"));

        // The details show the name without .mx, the type as saved and today's date.
        clickLabel(tile("galerie.mx"));
        assertNotNull(label("Nom :"));
        assertNotNull(label("galerie"));
        assertNotNull(label("Tunnel C"));
        assertNotNull(label(LocalDate.now().toString()));

        // A second click on the same tile hides the details again.
        clickLabel(tile("galerie.mx"));
        assertNull(label("Détails :"));

        clickLabel(tile("puits.mx"));
        assertNotNull(label("puits"));
        // The close image is looked up inside the S_MyPlansMx panel and hides the details shown
        // for puits.
        clickImage(find(S_MyPlansMx.class, s -> true), "close.png");
        assertNull(label("Détails :"));

        // A plan of a type this version doesn't know can't be opened, and the list stays
        clickLabel(tile("autre.mx"));
        AbstractButton ouvrir = button("Ouvrir");
        later(ouvrir::doClick);
        assertEquals("Impossible d'ouvrir ce plan !", closeMessage());
        assertNotNull(tile("galerie.mx"));

        // Supprimer removes the plan from the server and the list
        clickLabel(tile("puits.mx"));
        // Only the puits tile may go; galerie, saved for the same user, must stay.
        click("Supprimer");
        assertNull(tile("puits.mx"));
        assertNotNull(tile("galerie.mx"));
    }
}
