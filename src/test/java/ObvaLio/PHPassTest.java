/*
 * Checks PHPass(8).CheckPassword against one fixed hash: the matching password passes, while a
 * different password, a changed hash prefix or a null hash all fail.
 */
package ObvaLio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PHPassTest {

    private static final String HASH = "$P$BVaXtDXwf/ceSVp8VpLKx8bS2Y4O5F/";

    @Test
    public void checkPasswordAcceptsOnlyTheHashedPassword() {
        PHPass phpass = new PHPass(8);
        assertTrue(phpass.CheckPassword("123456", HASH));
        assertFalse(phpass.CheckPassword("123457", HASH));
        assertFalse(phpass.CheckPassword("123456", HASH.replace("$P$B", "$P$C")));
        assertFalse(phpass.CheckPassword("123456", null));
    }
}
