/*
 * Fetches a user's stored card token list from the payment gateway and hands the parsed result to
 * a caller-supplied handler. retrieveTokenList builds a GET path from the base URL,
 * VisaNet.merchantID and VisaNet.userTokenID. It authorizes the request with the token kept in
 * VisaNetStorage and parses the body into the handler's response class. Failures are turned into a
 * VisaNetError before they reach the handler. Requests are tagged with this instance so that
 * cancel can abort them.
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
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetRetrieveTokenListAPI;
import lib.visanet.com.pe.visanetlib.data.storage.VisaNetStorage;
import lib.visanet.com.pe.visanetlib.util.VisaNetLog;
import lib.visanet.com.pe.visanetlib.util.VisaNetUIHelper;

public class VisaNetRetrieveTokenListImpl implements VisaNetRetrieveTokenListAPI {

    @Override
    public <T> void retrieveTokenList(Context context, VisaNetObjectResponseHandler<T> handler) {
        // This is the default base URL. A non-empty VisaNet.endPointURL replaces it; that field
        // must not be null, because equals is called on it, and it must end with a slash, because
        // the API path is appended directly.
        String url = "https://apitestenv.vnforapps.com/";
        if(!VisaNet.endPointURL.equals("")) {
            url = VisaNet.endPointURL;
        }
        // Both ids pass through VisaNetUIHelper.noNullString before they go into the path. The
        // Authorization header is the raw stored token with no scheme prefix, and it is null if
        // nothing was saved.
        AndroidNetworking.get(url + "api.ecommerce/v2/card/management/retrieve/" + VisaNetUIHelper.noNullString(VisaNet.merchantID) + "/" + VisaNetUIHelper.noNullString(VisaNet.userTokenID))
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
                        // A nonzero code carries the server's HTTP status, so that status and the
                        // raw body are forwarded. Code 0 means no status came back, and the error
                        // is then reported as 404 with the library's detail text.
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
        // This aborts only requests tagged with this same instance, so it must be called on the
        // object that started the request.
        AndroidNetworking.cancel(this);
    }
}
