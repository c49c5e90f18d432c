/*
 * Requests a session token with a JSON POST to a path ending in VisaNet.merchantID, authorized by
 * the token from VisaNetStorage. Before sending, it picks the body: the caller's
 * SessionTokenRequest as given, or a SessionTokenWithoutMaxAmountRequest copy when
 * VisaNet.recurrenceMaxAmount is -1. The parsed reply goes to handler.onSuccess, and any failure
 * goes to handler.onError as a VisaNetError.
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
import lib.visanet.com.pe.visanetlib.data.model.request.SessionTokenRequest;
import lib.visanet.com.pe.visanetlib.data.model.request.SessionTokenWithoutMaxAmountRequest;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetCreateSessionTokenAPI;
import lib.visanet.com.pe.visanetlib.data.storage.VisaNetStorage;
import lib.visanet.com.pe.visanetlib.util.VisaNetLog;

public class VisaNetCreateSessionTokenRestImpl implements VisaNetCreateSessionTokenAPI {

    @Override
    public <T> void createSessionToken(Context context, SessionTokenRequest request, final VisaNetObjectResponseHandler<T> handler) {
        String dominio = "https://apitestenv.vnforapps.com/";
        if (!VisaNet.endPointURL.equals("")) {
            dominio = VisaNet.endPointURL;
        }
        // Typed as Object because either request class may be serialized as the body.
        Object requestSession;
        // -1 means no recurrence max amount: send the request without it
        if (VisaNet.recurrenceMaxAmount.doubleValue() != -1.0) {
            requestSession = request;
        } else {
            // Only amount, channel and antifraud are copied; any other data on the original
            // request is not sent.
            SessionTokenWithoutMaxAmountRequest mappedRequest = new SessionTokenWithoutMaxAmountRequest();
            mappedRequest.setAmount(request.getAmount());
            mappedRequest.setChannel(request.getChannel());
            mappedRequest.setAntifraud(request.getAntifraud());
            requestSession = mappedRequest;
        }
        AndroidNetworking.post(dominio + "api.ecommerce/v2/ecommerce/token/session/" + VisaNet.merchantID)
                .setTag(this)
                .addHeaders("Authorization", VisaNetStorage.getToken(context))
                .addHeaders("Content-Type", "application/json")
                .addApplicationJsonBody(requestSession)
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
                        // A nonzero code carries the server's HTTP status and body. Zero means no
                        // status was received and is reported as 404 with the error detail.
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
        // Cancels pending requests tagged with this instance only.
        AndroidNetworking.cancel(this);
    }
}
