package NorviVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import javax.swing.AbstractButton;

import org.junit.Test;

import GalroNia.MxTest;
import ObjectMx.JButtonRounded;
import ObvaLio.PasswordPolicy;

public class S_NewDrareNexTest extends MxTest {

    @Test
    public void createAndImportWaitForAChoiceAndRefuseAFileThatIsNoPlan() throws Exception {
        onEdt(frame::initHomeScreen);
        click("Créer");

        // No type and no file chosen yet: Créer and Importer do nothing
        JButtonRounded create = find(JButtonRounded.class, b -> "Créer".equals(b.getText()));
        // Créer on the home screen has opened this screen; this is that screen's own Créer,
        // pressed with nothing chosen.
        onEdt(create::doClick);
        click("Importer");
        assertFalse(dialogShown());
        assertNotNull(find(S_NewDrareNex.class, s -> true));

        // The policy file is no plan: nothing of it is read
        new PasswordPolicy().setPolicy("jean@mine.fr", "secret");
        clickImage("select.png");
        chooseFile(policyFile());
        AbstractButton importer = button("Importer");
        later(importer::doClick);
        assertEquals("Impossible d'importer ce fichier !", closeMessage());
        assertNotNull(find(S_NewDrareNex.class, s -> true));
    }
}
