/*
 * Declares creating a session token from a SessionTokenRequest; the handler's type parameter ties
 * the parsed response type to the call.
 */
package lib.visanet.com.pe.visanetlib.data.repository;

import android.content.Context;

import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;
import lib.visanet.com.pe.visanetlib.data.model.request.SessionTokenRequest;

public interface VisaNetCreateSessionTokenAPI extends VisaNetBaseAPI {

    <T> void createSessionToken(Context context, SessionTokenRequest request, VisaNetObjectResponseHandler<T> handler);

}
