/*
 * Checks under Robolectric's application context that no token is stored at first, and that saving
 * a JWT and then a session token leaves each one readable under its own key, so the second write
 * does not overwrite the first.
 */
package lib.visanet.com.pe.visanetlib.data.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisaNetStorageTest {

    @Test
    public void keepsTokenAndSessionTokenUnderSeparateKeys() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(VisaNetStorage.getToken(context));
        VisaNetStorage.saveToken(context, "jwt");
        VisaNetStorage.saveSessionToken(context, "session");
        assertEquals("jwt", VisaNetStorage.getToken(context));
        assertEquals("session", VisaNetStorage.getSessionToken(context));
    }
}
