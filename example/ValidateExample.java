/*
 * Runs the card validation screen end to end against a local payment API server under Robolectric.
 * The test points the VisaNet settings at that server, builds HostActivity, takes the start
 * request it recorded and builds the validation screen from that same intent. It polls the main
 * looper until the form shows or the screen closes, fills the fields from FIELDS and INPUT by
 * index, and clicks the button. Then it either hands the screen's result back to the host, which
 * prints it, or lists the fields showing their error.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib.visanet.com.pe.visanetlib.R;
import lib.visanet.com.pe.visanetlib.VisaNet;
import lib.visanet.com.pe.visanetlib.presentation.ui.VisaNetValidateActivity;
import paymentapi.PaymentApiServer;

/**
 * A host app's part, run under Robolectric: it starts the payment API stand-in, sets the VisaNet
 * settings, starts the validation screen from its own activity, types the card data into the form,
 * presses the button and prints what came back. Every value comes from a -D property with a default.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidateExample {

    /**
     * Given to start; onActivityResult prints whatever comes back without checking this code.
     */
    private static final int REQUEST_VALIDATE = 1;
    /**
     * Parallel to INPUT: entry i of one belongs with entry i of the other, so both arrays must
     * keep the same order and length.
     */
    private static final int[] FIELDS = {R.id.visanet_card_number, R.id.visanet_expiration_date, R.id.visanet_cvv,
            R.id.visanet_first_name, R.id.visanet_last_name, R.id.visanet_phone, R.id.visanet_email,
            R.id.visanet_document_type, R.id.visanet_document_number};
    /**
     * Each pair is a system property name and its default; for example -Dcvv=999 puts 999 in the
     * CVV field instead of 123.
     */
    private static final String[][] INPUT = {{"card", "4111 1111 1111 1111"}, {"expiry", "12/30"}, {"cvv", "123"},
            {"firstName", "Ana"}, {"lastName", "Diaz"}, {"phone", "987654321"}, {"email", "ana@example.com"},
            {"documentType", "DNI"}, {"documentNumber", "12345678"}};

    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Robolectric records this start instead of opening the screen, so run fetches the
            // intent and builds the screen itself.
            VisaNetValidateActivity.start(this, REQUEST_VALIDATE);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            System.out.println(resultCode == RESULT_OK
                    ? "RESULT_OK " + data.getStringExtra(VisaNetValidateActivity.KEY_SUCCESS)
                    : "RESULT_CANCELED " + data.getStringExtra(VisaNetValidateActivity.KEY_ERROR));
        }
    }

    @Test
    public void run() throws Exception {
        PaymentApiServer server = PaymentApiServer.start(0);
        VisaNet.endPointURL = server.url();
        VisaNet.merchantID = System.getProperty("merchant", "100200300");
        VisaNet.username = System.getProperty("username", "shop@example.com");
        VisaNet.password = System.getProperty("password", "shop-secret");
        VisaNet.amount = Double.parseDouble(System.getProperty("amount", "25.50"));
        VisaNet.purchaseNumber = System.getProperty("purchaseNumber", "2024001");
        VisaNet.securityKeys = Boolean.parseBoolean(System.getProperty("securityKeys", "false"));

        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The same intent builds the screen and later keys receiveResult, so the host sees the
        // result as the answer to its own request.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        VisaNetValidateActivity screen = Robolectric.buildActivity(VisaNetValidateActivity.class, intent).setup().get();
        View form = screen.findViewById(R.id.visanet_form);
        // Either condition ends the wait, so a screen that closes while loading does not cost the
        // full ten seconds.
        waitFor(() -> screen.isFinishing() || form.getVisibility() == View.VISIBLE, 10000);
        if (!screen.isFinishing()) {
            for (int i = 0; i < FIELDS.length; i++) {
                ((EditText) screen.findViewById(FIELDS[i])).setText(System.getProperty(INPUT[i][0], INPUT[i][1]));
            }
            screen.findViewById(R.id.visanet_validate).performClick();
            waitFor(screen::isFinishing, 3000);
        }
        if (screen.isFinishing()) {
            shadowOf(host).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        } else {
            StringBuilder errors = new StringBuilder();
            for (int field : FIELDS) {
                // A field counts as showing its error when its background was inflated from the
                // error drawable; getResourceEntryName then gives a name such as visanet_cvv.
                if (shadowOf(screen.findViewById(field).getBackground()).getCreatedFromResId() == R.drawable.visanet_rounded_error_corners_bg_white) {
                    errors.append(' ').append(screen.getResources().getResourceEntryName(field));
                }
            }
            System.out.println("The screen stays open; fields showing their error:" + errors);
        }
        server.stop();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The condition is tested before every sleep, and idling the main looper runs the
        // callbacks posted there; on timeout the method just returns, so callers check the state
        // again.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
