/*
 * Shared set-up for the Robolectric REST tests: setUp starts one local payment API server, resets
 * every VisaNet setting the tests touch and reinstalls the networking client. That client carries
 * an interceptor that copies each outgoing request and its body into lastRequest and lastBody,
 * which the tests inspect after a call. Reply collects a call's answer, and await polls the main
 * looper until it arrives.
 */
package lib.visanet.com.pe.visanetlib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import lib.visanet.com.pe.visanetlib.data.config.VisaNetError;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetHttpConfiguration;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetStringResponseHandler;
import okhttp3.Request;
import okio.Buffer;
import org.robolectric.RuntimeEnvironment;
import paymentapi.PaymentApiServer;

/**
 * Starts the payment API stand-in once, points the VisaNet settings at its first merchant and
 * initialises the networking library as the base activity does, noting the last request sent.
 */
public final class TestPaymentApi {

    public static final String MERCHANT = "100200300";
    /**
     * Started on the first setUp and reused by every later one, so all tests in a run talk to the
     * same server.
     */
    private static PaymentApiServer server;
    public static Request lastRequest;
    public static String lastBody;

    public static void setUp() throws IOException {
        if (server == null) {
            server = PaymentApiServer.start(0);
        }
        VisaNet.endPointURL = server.url();
        VisaNet.merchantID = MERCHANT;
        VisaNet.username = "shop@example.com";
        VisaNet.password = "shop-secret";
        // Reset to empty so that a test which set a cached token does not stop later tests from
        // asking the server.
        VisaNet.securityToken = "";
        VisaNet.securityKeys = false;
        VisaNet.recurrence = false;
        VisaNet.recurrenceMaxAmount = -1.0;
        VisaNet.amount = 25.5;
        VisaNet.purchaseNumber = "2024001";
        initialize();
    }

    /** Initialises the networking library as the base activity does, noting each request. */
    public static void initialize() {
        Context context = RuntimeEnvironment.getApplication();
        AndroidNetworking.initialize(context, VisaNetHttpConfiguration.getInstance(context).buildCustomHttpClient()
                .newBuilder().addInterceptor(chain -> {
                    // Kept before the call proceeds, so lastRequest and lastBody describe the most
                    // recent request even when it fails.
                    lastRequest = chain.request();
                    Buffer buffer = new Buffer();
                    // A request without a body leaves the buffer empty, so lastBody reads empty
                    // for it.
                    if (lastRequest.body() != null) {
                        lastRequest.body().writeTo(buffer);
                    }
                    lastBody = buffer.readUtf8();
                    return chain.proceed(lastRequest);
                }).build());
    }

    /** Idles the main looper until the condition holds, ten seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The condition is tested first, so an answer already in place returns at once;
            // otherwise the assertion fails the test ten seconds after the call.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A handler that keeps what a call answered. */
    public static class Reply<T> implements VisaNetObjectResponseHandler<T>, VisaNetStringResponseHandler {
        private final Class<T> type;
        /**
         * Typed Object because one Reply serves both handler interfaces; a success of either kind
         * lands here and the test casts it.
         */
        public Object response;
        public VisaNetError error;

        public Reply(Class<T> type) {
            this.type = type;
        }

        @Override
        public void onSuccess(T response) {
            this.response = response;
        }

        @Override
        public void onSuccess(String response) {
            this.response = response;
        }

        @Override
        public void onError(VisaNetError error) {
            this.error = error;
        }

        @Override
        public Class<T> getResponseClass() {
            return type;
        }

        public Reply<T> await() throws InterruptedException {
            // Waits for a response or an error; a success carrying null leaves both unset, so the
            // wait then ends only by the timeout.
            TestPaymentApi.await(() -> response != null || error != null);
            return this;
        }
    }
}
