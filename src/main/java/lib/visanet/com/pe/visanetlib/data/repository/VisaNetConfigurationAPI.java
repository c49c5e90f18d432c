/*
 * Declares a merchant configuration fetch that needs only a context and answers through a typed
 * handler.
 */
package lib.visanet.com.pe.visanetlib.data.repository;

import android.content.Context;

import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;

public interface VisaNetConfigurationAPI extends VisaNetBaseAPI {

    <T> void configurationMerchant(Context context, VisaNetObjectResponseHandler<T> handler);

}
