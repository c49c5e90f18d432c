/*
 * Declares creating a transaction from a TransactionRequest, with the outcome delivered
 * asynchronously to a handler typed by the expected response.
 */
package lib.visanet.com.pe.visanetlib.data.repository;

import android.content.Context;

import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;
import lib.visanet.com.pe.visanetlib.data.model.request.TransactionRequest;

public interface VisaNetCreateTransactionAPI extends VisaNetBaseAPI {

    <T> void createTransaction(Context context, TransactionRequest request, VisaNetObjectResponseHandler<T> handler);

}
