/*
 * Exercises each REST client against the local payment API server from TestPaymentApi, which setUp
 * resets before every test. Most tests first log in, storing a token with VisaNetStorage that
 * later calls read. Some switch to key mode, where the token comes from the security keys endpoint
 * and validations are sent encrypted. Each call reports into a Reply, whose await polls the main
 * looper until success or error; the assertions then read the answer, the error code and message,
 * or the request the interceptor captured.
 */
package lib.visanet.com.pe.visanetlib.data.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import lib.visanet.com.pe.visanetlib.TestPaymentApi;
import lib.visanet.com.pe.visanetlib.TestPaymentApi.Reply;
import lib.visanet.com.pe.visanetlib.VisaNet;
import lib.visanet.com.pe.visanetlib.data.model.Card;
import lib.visanet.com.pe.visanetlib.data.model.CardHolder;
import lib.visanet.com.pe.visanetlib.data.model.Merchant;
import lib.visanet.com.pe.visanetlib.data.model.OrderTransaction;
import lib.visanet.com.pe.visanetlib.data.model.request.AuthorizationRequest;
import lib.visanet.com.pe.visanetlib.data.model.request.CurrencyConversionRequest;
import lib.visanet.com.pe.visanetlib.data.model.request.RemoveByTokenRequest;
import lib.visanet.com.pe.visanetlib.data.model.request.SessionTokenRequest;
import lib.visanet.com.pe.visanetlib.data.model.request.TransactionRequest;
import lib.visanet.com.pe.visanetlib.data.model.request.ValidationRequest;
import lib.visanet.com.pe.visanetlib.data.model.response.AuthorizationResponse;
import lib.visanet.com.pe.visanetlib.data.model.response.SecurityKeysResponse;
import lib.visanet.com.pe.visanetlib.data.model.response.SessionTokenResponse;
import lib.visanet.com.pe.visanetlib.data.storage.VisaNetStorage;

@RunWith(RobolectricTestRunner.class)
public class VisaNetRestImplTest {

    private static final Gson GSON = new Gson();
    /**
     * The Robolectric application, passed to every client and to VisaNetStorage.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestPaymentApi.setUp();
    }

    /**
     * Asks for a token with the current credentials and stores it; the token list test shows that
     * later calls read it from storage, since saving an unissued token there makes them fail with
     * 401.
     */
    private void login() throws Exception {
        Reply<String> reply = new Reply<>(String.class);
        new VisaNetSecurityRestImpl().security(reply);
        VisaNetStorage.saveToken(context, (String) reply.await().response);
    }

    private SecurityKeysResponse loginWithKeys() throws Exception {
        Reply<String> reply = new Reply<>(String.class);
        new VisaNetSecurityKeysRestImpl().securityKeys(reply);
        VisaNetStorage.saveToken(context, (String) reply.await().response);
        // Set only after the keys reply has been stored; setUp turns it off again before the next
        // test.
        VisaNet.securityKeys = true;
        // The keys reply is text, parsed here so tests can compare the access token and key token
        // with what was sent.
        return GSON.fromJson((String) reply.response, SecurityKeysResponse.class);
    }

    private static OrderTransaction order() {
        OrderTransaction order = new OrderTransaction();
        order.setPurchaseNumber("2024001");
        order.setAmount(25.5);
        order.setCurrency("PEN");
        return order;
    }

    private static Card card() {
        Card card = new Card();
        card.setCardNumber("4111111111111111");
        card.setExpirationMonth(12);
        card.setExpirationYear(30);
        card.setCvv2("123");
        return card;
    }

    /**
     * Only the holder's first and last names are set; the server's answer joins them in NAME.
     */
    private static ValidationRequest validationRequest() {
        ValidationRequest request = new ValidationRequest();
        request.setOrder(order());
        request.setCard(card());
        CardHolder holder = new CardHolder();
        holder.setFirstName("Ana");
        holder.setLastName("Diaz");
        request.setCardHolder(holder);
        return request;
    }

    private static CurrencyConversionRequest conversionRequest() {
        CurrencyConversionRequest request = new CurrencyConversionRequest();
        request.setAmount(100);
        request.setCurrency("USD");
        return request;
    }

    /**
     * Response classes such as SessionTokenResponse and AuthorizationResponse have no getters, so
     * tests read their fields through Gson's tree.
     */
    private static JsonObject json(Object response) {
        return GSON.toJsonTree(response).getAsJsonObject();
    }

    @Test
    public void securityAsksTheServerUnlessATokenIsCached() throws Exception {
        login();
        assertFalse(VisaNetStorage.getToken(context).isEmpty());

        // The stored token from login stays in place, yet a fresh security call with a wrong
        // password is refused with 401.
        VisaNet.password = "wrong";
        Reply<String> refused = new Reply<>(String.class);
        new VisaNetSecurityRestImpl().security(refused);
        assertEquals(401, refused.await().error.getCode());
        assertTrue(refused.error.getMessage().contains("Invalid credentials"));

        // The password is still wrong here, so getting cached back shows that a non-empty
        // securityToken is returned as the answer instead of a 401.
        VisaNet.securityToken = "cached";
        Reply<String> cached = new Reply<>(String.class);
        new VisaNetSecurityRestImpl().security(cached);
        assertEquals("cached", cached.response);
    }

    @Test
    public void configurationWithTokenAndInKeyMode() throws Exception {
        login();
        Reply<Merchant> merchant = new Reply<>(Merchant.class);
        new VisaNetConfigurationRestImpl().configurationMerchant(context, merchant);
        assertEquals("PEN", ((Merchant) merchant.await().response).getCurrency());

        // In key mode, the merchant request's Authorization header carries the access token from
        // the keys reply, and the server still answers PEN.
        SecurityKeysResponse keys = loginWithKeys();
        assertEquals(1, keys.getKeys().size());
        Reply<Merchant> keyMode = new Reply<>(Merchant.class);
        new VisaNetConfigurationRestImpl().configurationMerchant(context, keyMode);
        assertEquals("PEN", ((Merchant) keyMode.await().response).getCurrency());
        assertEquals(keys.getAccessToken(), TestPaymentApi.lastRequest.header("Authorization"));
    }

    @Test
    public void sessionTokenDropsAnUnsetMaxAmountThenOpensATransaction() throws Exception {
        login();
        SessionTokenRequest request = new SessionTokenRequest();
        request.setChannel("mobile");
        request.setAmount(25.5);
        // The request holds 0.0 while VisaNet.recurrenceMaxAmount is still -1.0 from setUp, so the
        // body goes out without the recurrenceMaxAmount key.
        request.setRecurrenceMaxAmount(0.0);

        Reply<SessionTokenResponse> withoutMax = new Reply<>(SessionTokenResponse.class);
        new VisaNetCreateSessionTokenRestImpl().createSessionToken(context, request, withoutMax);
        withoutMax.await();
        assertFalse(TestPaymentApi.lastBody.contains("recurrenceMaxAmount"));
        assertTrue(TestPaymentApi.lastBody.contains("\"amount\":25.5"));

        // Setting both the global and the request to 500.0 brings the key back into the body.
        VisaNet.recurrenceMaxAmount = 500.0;
        request.setRecurrenceMaxAmount(500.0);
        Reply<SessionTokenResponse> withMax = new Reply<>(SessionTokenResponse.class);
        new VisaNetCreateSessionTokenRestImpl().createSessionToken(context, request, withMax);
        String sessionKey = json(withMax.await().response).get("sessionKey").getAsString();
        assertTrue(TestPaymentApi.lastBody.contains("\"recurrenceMaxAmount\":500.0"));

        TransactionRequest transaction = new TransactionRequest();
        transaction.setOrder(order());
        Reply<JsonObject> refused = new Reply<>(JsonObject.class);
        // No session key has been stored yet, so the transaction is refused with 401.
        new VisaNetCreateTransactionRestImpl().createTransaction(context, transaction, refused);
        assertEquals(401, refused.await().error.getCode());

        // After the session key from the token reply is stored, the same request succeeds and
        // echoes the purchase number with a transactionId.
        VisaNetStorage.saveSessionToken(context, sessionKey);
        Reply<JsonObject> created = new Reply<>(JsonObject.class);
        new VisaNetCreateTransactionRestImpl().createTransaction(context, transaction, created);
        JsonObject answer = (JsonObject) created.await().response;
        assertEquals("2024001", answer.getAsJsonObject("order").get("purchaseNumber").getAsString());
        assertNotNull(answer.get("transactionId"));
    }

    @Test
    public void currencyConversionAnswersTextOrTheServerError() throws Exception {
        login();
        CurrencyConversionRequest request = conversionRequest();
        Reply<String> converted = new Reply<>(String.class);
        new VisaNetCurrencyConversionImpl().conversion(context, request, converted);
        // The server's answer for 100 to USD is 26.67; the check allows 0.001 either way.
        assertEquals(26.67, GSON.fromJson((String) converted.await().response, JsonObject.class).get("amount").getAsDouble(), 0.001);

        request.setCurrency("XYZ");
        Reply<String> unknown = new Reply<>(String.class);
        new VisaNetCurrencyConversionImpl().conversion(context, request, unknown);
        // An unknown currency comes back as the server's 400 with its message.
        assertEquals(400, unknown.await().error.getCode());
        assertTrue(unknown.error.getMessage().contains("Unknown currency"));
    }

    @Test
    public void cancelStopsTheCallbacks() throws Exception {
        login();
        CurrencyConversionRequest request = conversionRequest();
        Reply<String> cancelled = new Reply<>(String.class);
        VisaNetCurrencyConversionImpl conversion = new VisaNetCurrencyConversionImpl();
        conversion.conversion(context, request, cancelled);
        // Cancels right after the call is queued; a second, uncancelled client then sends the same
        // request, and its answer shows the server has replied.
        conversion.cancel();
        Reply<String> other = new Reply<>(String.class);
        new VisaNetCurrencyConversionImpl().conversion(context, request, other);
        assertNotNull(other.await().response);
        // The extra 200 ms and the looper idle give a late callback for the cancelled call a
        // chance to arrive before the nulls are checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cancelled.response);
        assertNull(cancelled.error);
    }

    @Test
    public void queryBinAnswersTheBrand() throws Exception {
        login();
        Reply<JsonObject> reply = new Reply<>(JsonObject.class);
        // Queries the first six digits of the test card; the server answers with the brand.
        new VisaNetQueryBinRestImpl().queryBin(context, "411111", reply);
        assertEquals("visa", ((JsonObject) reply.await().response).get("brand").getAsString());
    }

    @Test
    public void retrieveTokenListPassesTheServerStatus() throws Exception {
        login();
        // Read by the token list call; the server's list for this user includes card-token-1.
        VisaNet.userTokenID = "user-1";
        Reply<JsonObject> reply = new Reply<>(JsonObject.class);
        new VisaNetRetrieveTokenListImpl().retrieveTokenList(context, reply);
        assertTrue(((JsonObject) reply.await().response).get("tokens").toString().contains("card-token-1"));

        // Overwrites the stored token with one the server never issued, so the same call is
        // refused with 401.
        VisaNetStorage.saveToken(context, "not-issued");
        Reply<JsonObject> refused = new Reply<>(JsonObject.class);
        new VisaNetRetrieveTokenListImpl().retrieveTokenList(context, refused);
        assertEquals(401, refused.await().error.getCode());
        assertTrue(refused.error.getMessage().contains("Invalid access token"));
    }

    @Test
    public void removeByTokenRemovesOnce() throws Exception {
        login();
        RemoveByTokenRequest request = new RemoveByTokenRequest();
        request.setToken("card-token-2");
        Reply<String> removed = new Reply<>(String.class);
        new VisaNetRemoveByTokenRestImpl().removeByToken(context, request, removed);
        assertTrue(((String) removed.await().response).contains("card-token-2"));

        Reply<String> again = new Reply<>(String.class);
        // Removal is not repeatable: the second request for the same token is answered with an
        // error.
        new VisaNetRemoveByTokenRestImpl().removeByToken(context, request, again);
        assertTrue(again.await().error.getMessage().contains("Unknown card token"));
    }

    @Test
    public void validatePlainAndEncrypted() throws Exception {
        login();
        Reply<AuthorizationResponse> plain = new Reply<>(AuthorizationResponse.class);
        // Plain mode, as left by setUp: the answer masks the card to its first six and last four
        // digits and puts the holder's names in NAME.
        new VisaNetValidateRestImpl().validate(context, validationRequest(), plain);
        JsonObject data = json(plain.await().response).getAsJsonObject("dataMap");
        assertEquals("411111******1111", data.get("CARD").getAsString());
        assertEquals("Ana Diaz", data.get("NAME").getAsString());

        SecurityKeysResponse keys = loginWithKeys();
        Reply<AuthorizationResponse> encrypted = new Reply<>(AuthorizationResponse.class);
        new VisaNetValidateRestImpl().validate(context, validationRequest(), encrypted);
        JsonObject answer = json(encrypted.await().response);
        assertEquals("411111******1111", answer.getAsJsonObject("dataMap").get("CARD").getAsString());
        assertEquals("2024001", answer.getAsJsonObject("order").get("purchaseNumber").getAsString());
        // The captured body carries the first key's token under key, and the card number appears
        // nowhere in it.
        JsonObject sent = GSON.fromJson(TestPaymentApi.lastBody, JsonObject.class);
        assertEquals(keys.getKeys().get(0).getToken(), sent.get("key").getAsString());
        assertFalse(TestPaymentApi.lastBody.contains("4111"));
        assertEquals(keys.getAccessToken(), TestPaymentApi.lastRequest.header("Authorization"));
    }

    @Test
    public void authorizationAnswersTheMaskedCard() throws Exception {
        login();
        AuthorizationRequest request = new AuthorizationRequest();
        request.setOrder(order());
        request.setCard(card());
        Reply<AuthorizationResponse> reply = new Reply<>(AuthorizationResponse.class);
        // The antifraud part is left unset; the server still authorizes and masks the card the
        // same way.
        new VisaNetAuthorizationRestImpl().authorization(context, request, reply);
        JsonObject data = json(reply.await().response).getAsJsonObject("dataMap");
        assertEquals("411111******1111", data.get("CARD").getAsString());
        assertEquals("Authorized", data.get("STATUS").getAsString());
    }

    @Test
    public void noServerGives404WithTheDetail() throws Exception {
        // Opening and closing a server socket yields a local port with nothing listening once the
        // try block ends.
        try (ServerSocket socket = new ServerSocket(0)) {
            VisaNet.endPointURL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        Reply<Merchant> reply = new Reply<>(Merchant.class);
        new VisaNetQueryBinRestImpl().queryBin(context, "411111", reply);
        // A refused connection gives no HTTP status, so the error uses 404 and carries the
        // exception's name in its message; no login is needed because no request reaches a server.
        assertEquals(404, reply.await().error.getCode());
        assertTrue(reply.error.getMessage().contains("ConnectException"));
    }
}
