/*
 * Declares removal by a RemoveByTokenRequest; as in the conversion call, the handler is raw, so T
 * is not tied to it.
 */
package lib.visanet.com.pe.visanetlib.data.repository;

import android.content.Context;

import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;
import lib.visanet.com.pe.visanetlib.data.model.request.RemoveByTokenRequest;

public interface VisaNetRemoveByTokenAPI extends VisaNetBaseAPI {

    <T> void removeByToken(Context context, RemoveByTokenRequest request, VisaNetObjectResponseHandler handler);

}
