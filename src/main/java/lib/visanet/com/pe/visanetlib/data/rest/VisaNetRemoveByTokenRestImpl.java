/*
 * Sends a DELETE request carrying the RemoveByTokenRequest as its JSON body, to a path ending in
 * VisaNet.merchantID and authorized by the token from VisaNetStorage. The reply is read as plain
 * text and handed to handler.onSuccess as a String, which the raw handler type allows. Failures
 * become a VisaNetError.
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
import lib.visanet.com.pe.visanetlib.data.model.request.RemoveByTokenRequest;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetRemoveByTokenAPI;
import lib.visanet.com.pe.visanetlib.data.storage.VisaNetStorage;
import lib.visanet.com.pe.visanetlib.util.VisaNetLog;

public class VisaNetRemoveByTokenRestImpl implements VisaNetRemoveByTokenAPI
{

    @Override
    public <T> void removeByToken(Context context, RemoveByTokenRequest request, VisaNetObjectResponseHandler handler)
    {
        String dominio = "https://apitestenv.vnforapps.com/";
        // An empty endPointURL keeps the built-in host. Any other value replaces it and needs a
        // trailing '/', because the path is appended directly.
        if (!VisaNet.endPointURL.equals(""))
        {
            dominio = VisaNet.endPointURL;
        }

        AndroidNetworking.delete(dominio + "api.ecommerce/v2/card/management/remove/" + VisaNet.merchantID)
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
                        // A nonzero code is the HTTP status of a server reply and is forwarded
                        // with its body. Zero means no status was received and becomes 404 with
                        // the error detail.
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
    public void cancel()
    {
        // Cancels only requests tagged with this instance.
        AndroidNetworking.cancel(this);
    }
}
