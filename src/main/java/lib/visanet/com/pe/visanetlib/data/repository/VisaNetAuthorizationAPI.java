/*
 * Declares an asynchronous authorization call that takes a request body and delivers the parsed
 * result or an error to a typed handler.
 */
package lib.visanet.com.pe.visanetlib.data.repository;

import android.content.Context;

import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;
import lib.visanet.com.pe.visanetlib.data.model.request.AuthorizationRequest;

public interface VisaNetAuthorizationAPI extends VisaNetBaseAPI{

    <T> void authorization(Context context, AuthorizationRequest body, VisaNetObjectResponseHandler<T> handler);

}
