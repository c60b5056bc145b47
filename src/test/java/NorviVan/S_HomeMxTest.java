/*
 * Builds the home screen against the VendorServer data and checks that it lists the tips, the
 * licence from ValueSx and the update notice. It then checks that the screen follows a changed
 * update file and still shows the licence when the tips address fails. Each change to shared data
 * is undone in a finally block.
 */
package NorviVan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.Test;

import GalneNo.LinkSx;
import GalneNo.ValueSx;
import GalroNia.MxTest;

public class S_HomeMxTest extends MxTest {

    private boolean textShown(String part) throws Exception {
        return find(JTextArea.class, t -> t.getText().contains(part)) != null;
    }

    @Test
    public void homeShowsTipsLicenceAndUpdate() throws Exception {
        ValueSx._order_item_name = "Licence annuelle";
        ValueSx._date = "2026-01-05";
        // The licence fields are set before the home screen is built, as it shows their values.
        onEdt(frame::initHomeScreen);

        // The published tips only
        assertNotNull(find(JButton.class, b -> "Choisir le diamètre de forage".equals(b.getText())));
        assertNotNull(find(JButton.class, b -> "Rangs et hauteurs d'un abattage".equals(b.getText())));
        assertNull(find(JButton.class, b -> b.getText().startsWith("Brouillon")));

        assertTrue(textShown("Licence annuelle\n"));
        assertTrue(textShown("DATE DE SOUSCRIPTION : 2026-01-05"));
        assertTrue(textShown("La version 1.0.4 est déjà installée !"));
        assertNotNull(button("Plus d'informations..."));

        Path update = vendorData.resolve("db_update.json");
        String current = new String(Files.readAllBytes(update), StandardCharsets.UTF_8);
        try {
            // The copy in vendorData is edited, and clicking Accueil brings the home screen up
            // again so the new version is read.
            Files.write(update, current.replace("1.0.4", "1.0.5").getBytes(StandardCharsets.UTF_8));
            click("Accueil");
            assertTrue(textShown("La version 1.0.5 est maintenant disponible !"));
            assertNotNull(button("Mettre à jour maintenant !"));
        } finally {
            // vendorData and the LinkSx fields are static and shared by every test in the JVM, so
            // both are put back.
            Files.write(update, current.getBytes(StandardCharsets.UTF_8));
        }

        // Without its tips, the home screen still shows the rest
        String tips = LinkSx._php_tips;
        try {
            LinkSx._php_tips = LinkSx._homepage + "db/db_none.php";
            click("Accueil");
            assertNull(find(JButton.class, b -> "Choisir le diamètre de forage".equals(b.getText())));
            assertTrue(textShown("DATE DE SOUSCRIPTION : 2026-01-05"));
        } finally {
            LinkSx._php_tips = tips;
        }
    }
}
