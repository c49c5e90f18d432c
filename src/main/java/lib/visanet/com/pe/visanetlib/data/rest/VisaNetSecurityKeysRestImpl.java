/*
 * Requests the gateway's security keys using HTTP Basic credentials built from VisaNet.username
 * and VisaNet.password. The raw response string goes to the handler without any parsing. Errors
 * follow the same mapping as the other REST classes: the server status and body when a status
 * exists, and otherwise 404 with the error detail.
 */
package lib.visanet.com.pe.visanetlib.data.rest;

import android.util.Base64;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import lib.visanet.com.pe.visanetlib.VisaNet;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetError;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetStringResponseHandler;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetSecurityKeysAPI;
import lib.visanet.com.pe.visanetlib.util.VisaNetLog;

public class VisaNetSecurityKeysRestImpl implements VisaNetSecurityKeysAPI {


    @Override
    public void securityKeys( final VisaNetStringResponseHandler handler) {
        String url = "https://apitestenv.vnforapps.com/";
        // The credentials take the Basic form "user:password". getBytes uses the platform default
        // charset, so how non-ASCII characters are encoded depends on the device.
        String credentials = VisaNet.username + ":" + VisaNet.password;
        byte[] data = credentials.getBytes();

        if(!VisaNet.endPointURL.equals("")) {
                url = VisaNet.endPointURL;
        }


        // NO_WRAP keeps the Base64 text on one line, because the default flags add line breaks
        // that cannot appear inside a header value.
        AndroidNetworking.get(url + "api.security/v2/security/keys")
                .addHeaders("Authorization", "Basic " + Base64.encodeToString(data, Base64.NO_WRAP))
                .setTag(this)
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
                        // Code 0 means no HTTP status was received, so it is mapped to 404 with
                        // the detail text instead of a server body.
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
        // This cancels only the requests this instance tagged.
        AndroidNetworking.cancel(this);
    }

}
