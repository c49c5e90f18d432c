/*
 * Declares a currency conversion call; the handler is a raw type, so the method's type parameter T
 * is not tied to it.
 */
package lib.visanet.com.pe.visanetlib.data.repository;

import android.content.Context;

import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;
import lib.visanet.com.pe.visanetlib.data.model.request.CurrencyConversionRequest;

public interface VisaNetCurrencyConversion extends VisaNetBaseAPI {

    <T> void conversion(Context context, CurrencyConversionRequest request, VisaNetObjectResponseHandler handler);

}
