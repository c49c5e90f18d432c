/*
 * Declares a lookup keyed by a bin string, answered asynchronously through a typed handler.
 */
package lib.visanet.com.pe.visanetlib.data.repository;

import android.content.Context;

import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;

public interface VisaNetQueryBinAPI extends VisaNetBaseAPI {

    <T> void queryBin(Context context, String bin, VisaNetObjectResponseHandler<T> handler);

}
