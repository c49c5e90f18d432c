/*
 * Creates a transaction with a JSON POST. Unlike the merchant-scoped calls, its path has no
 * merchant ID and it sends no Authorization header. Its only credential is the VisaNet-Session-Key
 * header, read from VisaNetStorage.getSessionToken, so a session token must already be saved there
 * before this is called. The parsed reply, or a VisaNetError, goes to the handler.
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
import lib.visanet.com.pe.visanetlib.data.model.request.TransactionRequest;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetCreateTransactionAPI;
import lib.visanet.com.pe.visanetlib.data.storage.VisaNetStorage;
import lib.visanet.com.pe.visanetlib.util.VisaNetLog;

public class VisaNetCreateTransactionRestImpl implements VisaNetCreateTransactionAPI {

    @Override
    public <T> void createTransaction(Context context, TransactionRequest request, final VisaNetObjectResponseHandler<T> handler) {
        String dominio = "https://apitestenv.vnforapps.com/";
        // An empty endPointURL keeps the built-in host. Otherwise that value replaces it and must
        // end with '/', because the path is appended directly.
        if (!VisaNet.endPointURL.equals("")) {
            dominio = VisaNet.endPointURL;
        }

        AndroidNetworking.post(dominio + "api.ecommerce/v2/ecommerce/token/transaction")
                .setTag(this)
                .addHeaders("Content-Type", "application/json")
                .addHeaders("VisaNet-Session-Key", VisaNetStorage.getSessionToken(context))
                .addApplicationJsonBody(request)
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
    public void cancel() {
        // Cancels requests tagged with this instance, not those of other instances.
        AndroidNetworking.cancel(this);
    }
}
