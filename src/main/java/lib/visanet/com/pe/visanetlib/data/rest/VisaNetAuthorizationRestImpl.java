/*
 * Sends an authorization request as a JSON POST and relays the outcome to the caller's handler.
 * The host is a built-in default unless VisaNet.endPointURL is non-empty, the path ends with
 * VisaNet.merchantID, and the Authorization header carries the token read from VisaNetStorage.
 * Replies are parsed into handler.getResponseClass(), and failures become a VisaNetError. Each
 * request is tagged with this instance so cancel() can stop it.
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
import lib.visanet.com.pe.visanetlib.data.model.request.AuthorizationRequest;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetAuthorizationAPI;
import lib.visanet.com.pe.visanetlib.data.storage.VisaNetStorage;
import lib.visanet.com.pe.visanetlib.util.VisaNetLog;

public class VisaNetAuthorizationRestImpl implements VisaNetAuthorizationAPI {

    private static final String TAG = "VisaNetAuthorizationRes";

    @Override
    public <T> void authorization(Context context, AuthorizationRequest body, final VisaNetObjectResponseHandler<T> handler) {
        String dominio = "https://apitestenv.vnforapps.com/";
        // An empty endPointURL keeps the default host. Any other value replaces the whole host
        // prefix and must end with '/', because the path is appended directly: "X/" gives
        // "X/api.authorization/...".
        if (!VisaNet.endPointURL.equals("")){
            dominio = VisaNet.endPointURL;
        }
        VisaNetLog.log("Cybert  : "+body.toString());
        AndroidNetworking.post(dominio +"api.authorization/v3/authorization/mobile/"+VisaNet.merchantID)
                .addHeaders("Authorization", VisaNetStorage.getToken(context))
                .setTag(this)
                .addApplicationJsonBody(body)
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
                        // A nonzero code is the HTTP status of a server reply and is passed on
                        // with its body. Zero means no status was received, as with a connection
                        // or parse failure, and is reported as 404 with the library's error
                        // detail.
                        if (anError.getErrorCode() != 0) {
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
        // Cancels every pending request tagged with this instance; requests made through other
        // instances keep running.
        AndroidNetworking.cancel(this);
    }
}
