/*
 * Looks up a bin with a GET request and passes the parsed reply, typed by
 * handler.getResponseClass(), to the handler. The path ends with the bin itself rather than a
 * merchant ID, and the Authorization header is the token from VisaNetStorage. Failures become a
 * VisaNetError under the same status rule as the sibling request classes.
 */
package lib.visanet.com.pe.visanetlib.data.rest;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

import lib.visanet.com.pe.visanetlib.VisaNet;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetError;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetQueryBinAPI;
import lib.visanet.com.pe.visanetlib.data.storage.VisaNetStorage;
import lib.visanet.com.pe.visanetlib.util.VisaNetLog;

public class VisaNetQueryBinRestImpl implements VisaNetQueryBinAPI {

    @Override
    public <T> void queryBin(Context context, String bin, final VisaNetObjectResponseHandler<T> handler) {
        String dominio = "https://apitestenv.vnforapps.com/";
        if (!VisaNet.endPointURL.equals("")) {
            dominio = VisaNet.endPointURL;
        }
        // The bin is appended as given, as the last path segment: bin "123456" yields
        // "<host>api.ecommerce/v2/queryBin/123456".
        AndroidNetworking.get(dominio + "api.ecommerce/v2/queryBin/" + bin)
                .addHeaders("Authorization", VisaNetStorage.getToken(context))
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
                        // A nonzero code is the HTTP status of a server reply. Zero means none
                        // arrived and is reported as 404 with the error detail.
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
        // Stops pending requests tagged with this instance.
        AndroidNetworking.cancel(this);
    }
}
