/*
 * Supplies the session security token that authorizes later calls. The token comes either from the
 * cached VisaNet.securityToken or from a Basic-authenticated GET to the v1 security endpoint. With
 * a cached value, the handler's onSuccess runs synchronously on the caller's thread and no request
 * is made. Otherwise the response body is passed on as a string once the request completes.
 * Storing the result is left to the caller.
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
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetSecurityAPI;
import lib.visanet.com.pe.visanetlib.util.VisaNetLog;

public class VisaNetSecurityRestImpl implements VisaNetSecurityAPI {


    @Override
    public void security( final VisaNetStringResponseHandler handler) {
        String url = "https://apitestenv.vnforapps.com/";
        // An empty securityToken means nothing is cached. The field must not be null, since equals
        // is called on it.
        if (VisaNet.securityToken.equals("")){


            String credentials = VisaNet.username + ":" + VisaNet.password;
            // getBytes uses the platform default charset, and NO_WRAP below keeps the encoded
            // credentials on one header line.
            byte[] data = credentials.getBytes();

            if(!VisaNet.endPointURL.equals("")) {

                url = VisaNet.endPointURL;
            }

            AndroidNetworking.get(url + "api.security/v1/security")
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
                            // A nonzero code forwards the server status and body. Code 0, where no
                            // status was received, becomes 404 with the detail text.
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
        }else{
            // On the cached path no request is tagged, so cancel has nothing to abort.
            handler.onSuccess(VisaNet.securityToken);

        }
    }

    @Override
    public void cancel() {
        // This aborts only requests tagged with this instance.
        AndroidNetworking.cancel(this);
    }

}
