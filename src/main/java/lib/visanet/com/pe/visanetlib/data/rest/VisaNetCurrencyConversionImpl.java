/*
 * Posts a currency conversion request as JSON to a path ending in VisaNet.merchantID, authorized
 * by the stored token. Unlike the parsed-object calls, it reads the reply as plain text. As a
 * result, handler.onSuccess receives the raw response String and the handler's response class is
 * never consulted. Errors become a VisaNetError under the shared status rule.
 */
package lib.visanet.com.pe.visanetlib.data.rest;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import lib.visanet.com.pe.visanetlib.VisaNet;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetError;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;
import lib.visanet.com.pe.visanetlib.data.model.request.CurrencyConversionRequest;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetCurrencyConversion;
import lib.visanet.com.pe.visanetlib.data.storage.VisaNetStorage;
import lib.visanet.com.pe.visanetlib.util.VisaNetLog;

public class VisaNetCurrencyConversionImpl implements VisaNetCurrencyConversion {

    @Override
    public <T> void conversion(Context context, CurrencyConversionRequest request, VisaNetObjectResponseHandler handler) {
        String dominio = "https://apitestenv.vnforapps.com/";
        if (!VisaNet.endPointURL.equals("")) {
            dominio = VisaNet.endPointURL;
        }

        AndroidNetworking.post(dominio + "api.ecommerce/v2/currency/conversion/" + VisaNet.merchantID)
                .addHeaders("Authorization", VisaNetStorage.getToken(context))
                .addHeaders("Content-Type", "application/json")
                .setTag(this)
                .addApplicationJsonBody(request)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        handler.onSuccess(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        VisaNetError error;
                        // A nonzero code is the server's HTTP status and is sent with its body.
                        // Zero means no status arrived and is sent as 404 with the error detail.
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
        // Cancels only requests tagged with this instance.
        AndroidNetworking.cancel(this);
    }
}
