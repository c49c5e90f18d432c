/*
 * Declares fetching a token list with only a context and a typed result handler.
 */
package lib.visanet.com.pe.visanetlib.data.repository;

import android.content.Context;

import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;

public interface VisaNetRetrieveTokenListAPI extends VisaNetBaseAPI {

    <T> void retrieveTokenList(Context context, VisaNetObjectResponseHandler<T> handler);

}
