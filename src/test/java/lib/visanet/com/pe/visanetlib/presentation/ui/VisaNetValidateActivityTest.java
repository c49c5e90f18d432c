/*
 * Runs the card-validation screen under Robolectric against the test payment API that setUp
 * prepares. A plain host activity launches the screen through the screen's own start method, and
 * the recorded intent is replayed into a real VisaNetValidateActivity. The screen first loads
 * until its form becomes visible. Tests then fill the form, click validate, and read the result
 * code and the JSON or error extra the screen sets when it finishes. Other tests call the screen's
 * callbacks and request builders directly, or check back-button handling around the progress
 * indicator. Several tests assign static VisaNet settings such as securityKeys, password, mdds and
 * recurrence before or while the screen runs.
 */
package lib.visanet.com.pe.visanetlib.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import lib.visanet.com.pe.visanetlib.R;
import lib.visanet.com.pe.visanetlib.TestPaymentApi;
import lib.visanet.com.pe.visanetlib.VisaNet;
import lib.visanet.com.pe.visanetlib.data.model.response.SessionTokenResponse;
import lib.visanet.com.pe.visanetlib.data.storage.VisaNetStorage;
import lib.visanet.com.pe.visanetlib.presentation.ui.custom.VisaNetInputField;

@RunWith(RobolectricTestRunner.class)
public class VisaNetValidateActivityTest {

    /**
     * FIELDS and INPUT are parallel arrays: the field at each index gets the text at the same
     * index, so both must keep the same length and order. Together they form one complete entry,
     * which the test server accepts, since validate requires RESULT_OK.
     */
    private static final int[] FIELDS = {R.id.visanet_card_number, R.id.visanet_expiration_date, R.id.visanet_cvv,
            R.id.visanet_first_name, R.id.visanet_last_name, R.id.visanet_phone, R.id.visanet_email,
            R.id.visanet_document_type, R.id.visanet_document_number};
    private static final String[] INPUT = {"4111 1111 1111 1111", "12/30", "123", "Ana", "Diaz", "987654321",
            "ana@example.com", "DNI", "12345678"};

    @Before
    public void setUp() throws Exception {
        // Runs before each test; start() calls TestPaymentApi.initialize() separately, once the
        // screen activity has been created.
        TestPaymentApi.setUp();
    }

    /** Started by a host activity with the screen's own start method. */
    private static VisaNetValidateActivity start() {
        // A host activity is needed because the screen is launched for a result. The intent the
        // host recorded is then replayed, so the screen receives the same extras its start method
        // put there.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VisaNetValidateActivity.start(host, 7);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        VisaNetValidateActivity activity = Robolectric.buildActivity(VisaNetValidateActivity.class, intent).setup().get();
        TestPaymentApi.initialize();
        return activity;
    }

    private static VisaNetValidateActivity startAndLoad() throws Exception {
        VisaNetValidateActivity activity = start();
        // A visible visanet_form is how these tests tell that the screen's initial loading
        // finished.
        TestPaymentApi.await(() -> activity.findViewById(R.id.visanet_form).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Sets the key mode, fills every field, clicks validate and waits for the screen to finish. It
     * requires RESULT_OK and parses the KEY_SUCCESS extra as JSON, so a rejected validation fails
     * here rather than in the caller.
     */
    private static JsonObject validate(boolean securityKeys) throws Exception {
        VisaNet.securityKeys = securityKeys;
        VisaNetValidateActivity activity = startAndLoad();
        for (int i = 0; i < FIELDS.length; i++) {
            ((VisaNetInputField) activity.findViewById(FIELDS[i])).setText(INPUT[i]);
        }
        activity.findViewById(R.id.visanet_validate).performClick();
        TestPaymentApi.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String json = shadowOf(activity).getResultIntent().getStringExtra(VisaNetBaseActivity.KEY_SUCCESS);
        return new Gson().fromJson(json, JsonObject.class);
    }

    @Test
    public void validatesTheCardInPlainAndKeyMode() throws Exception {
        // Both modes run in one test. The order and the masked card must come back the same either
        // way; only the request body differs.
        for (boolean securityKeys : new boolean[]{false, true}) {
            JsonObject answer = validate(securityKeys);
            assertEquals("2024001", answer.getAsJsonObject("order").get("purchaseNumber").getAsString());
            assertEquals(25.5, answer.getAsJsonObject("order").get("amount").getAsDouble(), 0.001);
            // The typed "4111 1111 1111 1111" comes back as its first six and last four digits
            // with six stars between them.
            assertEquals("411111******1111", answer.getAsJsonObject("dataMap").get("CARD").getAsString());
            // The last request body contains "payload" in key mode and does not contain it in
            // plain mode.
            assertEquals(securityKeys, TestPaymentApi.lastBody.contains("payload"));
        }
    }

    @Test
    public void wrongCredentialsEndTheScreenWithTheServerMessage() throws Exception {
        // Only start() is used: the test waits for the screen to finish instead of waiting for the
        // form. It expects RESULT_CANCELED and the server's "Invalid credentials" text in the
        // KEY_ERROR extra.
        VisaNet.password = "wrong";
        VisaNetValidateActivity activity = start();
        TestPaymentApi.await(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra(VisaNetBaseActivity.KEY_ERROR).contains("Invalid credentials"));
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndSendsNothing() throws Exception {
        VisaNetValidateActivity activity = startAndLoad();
        // Every field is filled except CVV, which is left empty.
        for (int i = 0; i < FIELDS.length; i++) {
            ((VisaNetInputField) activity.findViewById(FIELDS[i])).setText(FIELDS[i] == R.id.visanet_cvv ? "" : INPUT[i]);
        }
        View cardNumber = activity.findViewById(R.id.visanet_card_number);
        View cvv = activity.findViewById(R.id.visanet_cvv);
        // lastRequest is cleared first so the null check after the click shows that nothing was
        // sent. The 200 ms sleep gives any request time to be recorded, because there is no event
        // to wait on when nothing is sent.
        TestPaymentApi.lastRequest = null;
        activity.findViewById(R.id.visanet_validate).performClick();
        Thread.sleep(200);
        assertNull(TestPaymentApi.lastRequest);
        // Only the empty CVV gets the error background; the filled card number keeps a different
        // one, and the screen stays open.
        assertEquals(R.drawable.visanet_rounded_error_corners_bg_white, shadowOf(cvv.getBackground()).getCreatedFromResId());
        assertNotEquals(R.drawable.visanet_rounded_error_corners_bg_white, shadowOf(cardNumber.getBackground()).getCreatedFromResId());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backIsIgnoredOnlyWhileLoading() throws Exception {
        VisaNetValidateActivity activity = startAndLoad();
        // While the progress indicator is shown, back is swallowed; once it is hidden, back
        // finishes the screen.
        activity.showProgressIndicator();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.hideProgressIndicator();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        VisaNetValidateActivity withoutLoadingView = start();
        // With loadingView set to null, back still finishes the screen, so having no loading view
        // is treated as not loading.
        withoutLoadingView.loadingView = null;
        withoutLoadingView.onBackPressed();
        assertTrue(withoutLoadingView.isFinishing());
    }

    @Test
    public void sessionTokenSuccessProfilesTheDeviceAndLoadsTheMerchant() throws Exception {
        VisaNetValidateActivity activity = startAndLoad();
        View form = activity.findViewById(R.id.visanet_form);
        // The form is hidden and a session token is stored by hand. That way, calling
        // onGetSessionTokenSuccess directly can be seen to bring the form back after a request to
        // the configuration/merchant path.
        form.setVisibility(View.GONE);
        VisaNetStorage.saveSessionToken(activity, "session-1");
        activity.onGetSessionTokenSuccess(new SessionTokenResponse());
        TestPaymentApi.await(() -> form.getVisibility() == View.VISIBLE);
        assertTrue(TestPaymentApi.lastRequest.url().encodedPath().contains("configuration/merchant"));
        JsonObject[] antifraud = new JsonObject[1];
        // getAntifraud is retried until it stops throwing NullPointerException, which this test
        // takes to mean device profiling has finished. The fingerprint id must then equal the
        // stored session token, and the billing city and postal code must match the values the
        // test environment supplies.
        TestPaymentApi.await(() -> {
            try {
                antifraud[0] = new Gson().toJsonTree(activity.getAntifraud()).getAsJsonObject();
                return true;
            } catch (NullPointerException profilingNotDone) {
                return false;
            }
        });
        assertEquals("session-1", antifraud[0].get("deviceFingerprintId").getAsString());
        assertEquals("Mountain View", antifraud[0].get("billTo_city").getAsString());
        assertEquals("94043", antifraud[0].get("billTo_postalCode").getAsString());
    }

    @Test
    public void sessionTokenRequestPrefixesMddsAndSendsTheMaxOnlyWithRecurrence() {
        VisaNetValidateActivity activity = start();
        // These settings are assigned after start(), so getSessionTokenRequest reads them when it
        // is called. The mdds key "4" goes out as MDD4 under antifraud.merchantDefineData, and the
        // channel is "mobile".
        VisaNet.mdds = new HashMap<>();
        VisaNet.mdds.put("4", "web");
        VisaNet.recurrenceMaxAmount = 500.0;
        Gson gson = new Gson();
        JsonObject request = gson.toJsonTree(activity.getSessionTokenRequest()).getAsJsonObject();
        assertEquals("web", request.getAsJsonObject("antifraud").getAsJsonObject("merchantDefineData").get("MDD4").getAsString());
        assertEquals("mobile", request.get("channel").getAsString());
        // recurrenceMaxAmount is sent as 0 while recurrence is off, and becomes the 500.0 set
        // above only once recurrence is true.
        assertEquals(0.0, request.get("recurrenceMaxAmount").getAsDouble(), 0);
        VisaNet.recurrence = true;
        assertEquals(500.0, gson.toJsonTree(activity.getSessionTokenRequest()).getAsJsonObject().get("recurrenceMaxAmount").getAsDouble(), 0);
        VisaNet.mdds = null;
    }
}
