/*
 * Declares a validation call taking a ValidationRequest, with the typed response or an error
 * delivered to the handler.
 */
package lib.visanet.com.pe.visanetlib.data.repository;

import android.content.Context;

import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;
import lib.visanet.com.pe.visanetlib.data.model.request.ValidationRequest;

public interface VisaNetValidateAPI extends VisaNetBaseAPI {

    <T> void validate(Context context, ValidationRequest request, VisaNetObjectResponseHandler<T> handler);

}
