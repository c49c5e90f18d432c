/*
 * Fetches the merchant configuration with a GET whose path ends with VisaNet.merchantID. The
 * Authorization header is normally the raw token from VisaNetStorage. When VisaNet.securityKeys is
 * set, that stored value is parsed as a SecurityKeysResponse and its access token is sent instead.
 * The JSON reply is parsed into handler.getResponseClass(), and failures become a VisaNetError
 * under the same status rule as the other request classes.
 */
package lib.visanet.com.pe.visanetlib.data.rest;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;

import lib.visanet.com.pe.visanetlib.VisaNet;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetError;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;
import lib.visanet.com.pe.visanetlib.data.model.response.SecurityKeysResponse;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetConfigurationAPI;
import lib.visanet.com.pe.visanetlib.data.storage.VisaNetStorage;
import lib.visanet.com.pe.visanetlib.util.VisaNetLog;

public class VisaNetConfigurationRestImpl implements VisaNetConfigurationAPI {

    private static final String TAG = "VisaNetConfigurationRes";
    /**
     * Holds the last parsed security keys payload and is overwritten on each call made with
     * securityKeys set. Inside onResponse, the listener's response parameter shadows it.
     */
    private SecurityKeysResponse response;

    @Override
    public <T> void configurationMerchant(Context context, final VisaNetObjectResponseHandler<T> handler) {
        String dominio = "https://apitestenv.vnforapps.com/";
        // This is the default header value; it is replaced below only in security keys mode.
        String headerAuthorization = VisaNetStorage.getToken(context);

        if (!VisaNet.endPointURL.equals("")) {
            dominio = VisaNet.endPointURL;
        }

        if (VisaNet.securityKeys) {
            // The stored token holds the security keys payload as JSON
            String payloadKeys = VisaNetStorage.getToken(context);
            // If the stored string is not valid JSON, Gson throws here and no request is sent.
            response = new Gson().fromJson(payloadKeys, SecurityKeysResponse.class);
            Log.i(TAG, "configurationMerchant: security keys loaded");
            headerAuthorization = response.getAccessToken();
        }

        AndroidNetworking.get(dominio + "api.ecommerce/v2/configuration/merchant/" + VisaNet.merchantID)
                .addHeaders("Authorization", headerAuthorization)
                .setTag(this)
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
                        // A nonzero code means an HTTP status arrived. Zero means none did, and
                        // that case is reported as 404 with the error detail.
                        if (anError.getErrorCode() != 0) {
                            VisaNetLog.log("onError errorCode : " + anError.getErrorCode());
                            VisaNetLog.log("onError errorBody : " + anError.getErrorBody());
                            VisaNetLog.log("onError errorDetail : " + anError.getErrorDetail());
                            error = new VisaNetError(anError.getErrorCode(), anError.getErrorBody());
                        } else {
                            VisaNetLog.log("onError  : " + anError);
                            error = new VisaNetError(404, anError.getErrorDetail());
                        }
                        handler.onError(error);
                    }
                });
    }

    @Override
    public void cancel() {
        // Stops only the requests tagged with this instance.
        AndroidNetworking.cancel(this);
    }
}
