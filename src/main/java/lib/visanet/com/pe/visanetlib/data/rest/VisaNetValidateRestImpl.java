/*
 * Posts a validation request to the gateway's validate endpoint for VisaNet.merchantID, encrypting
 * the body first when security keys are on. In plain mode, the ValidationRequest is sent as JSON
 * with the stored token as Authorization. When VisaNet.securityKeys is set, the stored value is
 * read instead as SecurityKeysResponse JSON. Its access token becomes the header, and the request
 * JSON is encrypted with its first key and wrapped in a PayloadEncrypted. So in that mode the
 * security-keys response must already be saved through VisaNetStorage.saveToken before validate
 * runs.
 */
package lib.visanet.com.pe.visanetlib.data.rest;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;

import lib.visanet.com.pe.visanetlib.VisaNet;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetError;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;
import lib.visanet.com.pe.visanetlib.data.model.PayloadEncrypted;
import lib.visanet.com.pe.visanetlib.data.model.request.ValidationRequest;
import lib.visanet.com.pe.visanetlib.data.model.response.KeysItem;
import lib.visanet.com.pe.visanetlib.data.model.response.SecurityKeysResponse;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetValidateAPI;
import lib.visanet.com.pe.visanetlib.data.storage.VisaNetStorage;
import lib.visanet.com.pe.visanetlib.util.VisaNetEncryp;
import lib.visanet.com.pe.visanetlib.util.VisaNetLog;

public class VisaNetValidateRestImpl implements VisaNetValidateAPI {
    private static final String TAG = "VisaNetValidateRestImpl";

    /**
     * These fields persist across calls, and encryptedRequest and response are overwritten by
     * every encrypted validate call.
     */
    private Gson GSON = new Gson();
    private PayloadEncrypted encryptedRequest;
    private SecurityKeysResponse response;

    @Override
    public <T> void validate(Context context, ValidationRequest request, VisaNetObjectResponseHandler<T> handler) {
        String url = "https://apitestenv.vnforapps.com/";
        String token = VisaNetStorage.getToken(context);
        // This starts as the plain request and is swapped for the encrypted wrapper when security
        // keys are on. Whichever object it ends up as is serialized as the JSON body.
        Object tempRequest = request;

        if(!VisaNet.endPointURL.equals("")) {
            url = VisaNet.endPointURL;
        }

        if (VisaNet.securityKeys) {

            String json = GSON.toJson(request);
            String securityKeysToken = VisaNetStorage.getToken(context);
            // Here the stored token must be the JSON of a SecurityKeysResponse. If nothing is
            // stored, Gson returns null and getAccessToken then throws.
            response = GSON.fromJson(securityKeysToken, SecurityKeysResponse.class);
            token = response.getAccessToken();
            // Only the first key is used, and an empty key list throws IndexOutOfBoundsException.
            KeysItem key = response.getKeys().get(0);
            String payload = VisaNetEncryp.encrypt(key.getBaseKey(), key.getIv(), json);
            encryptedRequest = new PayloadEncrypted();
            // The wrapper carries the key's token plus the ciphertext, so the plain request fields
            // are not sent in this mode.
            encryptedRequest.setKey(key.getToken());
            encryptedRequest.setPayload(payload);
            tempRequest = encryptedRequest;
        }

        // merchantID is concatenated without a null guard, so a null value becomes the text "null"
        // in the path.
        AndroidNetworking.post(url +"api.validate/v1/validate/oct/" + VisaNet.merchantID)
                .addHeaders("Authorization", token)
                .addHeaders("Content-Type", "application/json")
                .setTag(this)
                .addApplicationJsonBody(tempRequest)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(handler.getResponseClass(), new ParsedRequestListener<T>() {
                    @Override
                    public void onResponse(T response) {
                        handler.onSuccess(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        VisaNetError error;
                        // A nonzero code forwards the server status and body. Code 0, where no
                        // status was received, is reported as 404 with the detail text.
                        if (anError.getErrorCode() != 0) {
                            VisaNetLog.log("onError errorCode : " + anError.getErrorCode());
                            VisaNetLog.log("onError errorBody : " + anError.getErrorBody());
                            VisaNetLog.log("onError errorDetail : " + anError.getErrorDetail());
                            error = new VisaNetError(anError.getErrorCode(), anError.getErrorBody());
                        } else {
                            VisaNetLog.log("onError  : " + anError);
                            error = new VisaNetError(404,anError.getErrorDetail());
                        }
                        handler.onError(error);
                    }
                });
    }

    @Override
    public void cancel() {
        // This aborts only requests tagged with this same instance.
        AndroidNetworking.cancel(this);
    }

}
