/*
 * Contract between the presenters and their screens: progress display, a context for storage and
 * requests, a callback for each request result, and access to the device-profiling data used for
 * antifraud.
 */
package lib.visanet.com.pe.visanetlib.presentation.presenter;

import android.content.Context;

import lib.visanet.com.pe.visanetlib.data.model.CyberSource;
import lib.visanet.com.pe.visanetlib.data.model.Merchant;
import lib.visanet.com.pe.visanetlib.data.model.response.SessionTokenResponse;

public interface VisaNetBaseView {
    void showProgressIndicator();
    void hideProgressIndicator();
    Context getContext();

    void onError(String message);
    void onGetJWTSuccess();
    void onGetSessionTokenSuccess(SessionTokenResponse sessionTokenResponse);
    void onGetMerchant(Merchant merchant);
    CyberSource getAntifraud();
    void onActivityViewMerchant(Merchant merchant, Object custom);
}
