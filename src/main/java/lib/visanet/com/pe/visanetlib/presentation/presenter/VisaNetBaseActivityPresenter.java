/*
 * Drives the shared startup requests of a payment screen: it fetches a token, then merchant
 * configuration, through four REST clients built in the constructor, and reports each outcome back
 * to the view. Each action shows the view's progress indicator before its request and hides it in
 * both callbacks. On success it stores the data or passes it on, and on failure it hands the error
 * message to the view. The merchant received last is kept in a field for subclasses, and cancel
 * stops the clients' pending work.
 */
package lib.visanet.com.pe.visanetlib.presentation.presenter;

import android.content.Context;

import lib.visanet.com.pe.visanetlib.data.config.VisaNetError;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetStringResponseHandler;
import lib.visanet.com.pe.visanetlib.data.model.Merchant;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetConfigurationAPI;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetCreateSessionTokenAPI;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetSecurityAPI;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetSecurityKeysAPI;
import lib.visanet.com.pe.visanetlib.data.rest.VisaNetConfigurationRestImpl;
import lib.visanet.com.pe.visanetlib.data.rest.VisaNetCreateSessionTokenRestImpl;
import lib.visanet.com.pe.visanetlib.data.rest.VisaNetSecurityKeysRestImpl;
import lib.visanet.com.pe.visanetlib.data.rest.VisaNetSecurityRestImpl;
import lib.visanet.com.pe.visanetlib.data.storage.VisaNetStorage;

public class VisaNetBaseActivityPresenter {

    private static final String TAG = "VisaNetBaseActivityPres";
    VisaNetBaseView mView;
    Context context;
    private int form;
    protected VisaNetSecurityAPI visaNetSecurityAPI;
    protected VisaNetSecurityKeysAPI visaNetSecurityKeysAPI;
    protected VisaNetConfigurationAPI visaNetConfigurationAPI;
    protected VisaNetCreateSessionTokenAPI visaNetCreateSessionTokenAPI;

    protected Merchant merchant;

    /**
     * The view must already be usable here, because its context is read at once and kept for the
     * presenter's lifetime.
     */
    public VisaNetBaseActivityPresenter(VisaNetBaseView mView) {
        this.mView = mView;
        context = mView.getContext();
        visaNetSecurityAPI = new VisaNetSecurityRestImpl();
        visaNetSecurityKeysAPI = new VisaNetSecurityKeysRestImpl();
        visaNetConfigurationAPI = new VisaNetConfigurationRestImpl();
        visaNetCreateSessionTokenAPI = new VisaNetCreateSessionTokenRestImpl();
    }


    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public void actionGetJWT() {
        mView.showProgressIndicator();

        // On success the response string is saved as the stored token before the view is told, so
        // the view's callback can read it from storage. In this method progress is hidden first.
        visaNetSecurityAPI.security(new VisaNetStringResponseHandler() {
            @Override
            public void onSuccess(String response) {
                mView.hideProgressIndicator();
                VisaNetStorage.saveToken(mView.getContext(), response);
                mView.onGetJWTSuccess();
            }

            @Override
            public void onError(VisaNetError error) {
                // The error message reaches the view while the progress indicator is still
                // showing; it is hidden only afterwards.
                mView.onError(error.getMessage());
                mView.hideProgressIndicator();
            }
        });
    }

    public void actionGetJWTKeys(){
        mView.showProgressIndicator();

        // Same flow as actionGetJWT but against the keys endpoint, except that progress is hidden
        // only after the view has been notified.
        visaNetSecurityKeysAPI.securityKeys(new VisaNetStringResponseHandler() {
            @Override
            public void onSuccess(String response) {
                VisaNetStorage.saveToken(mView.getContext(), response);
                mView.onGetJWTSuccess();
                mView.hideProgressIndicator();
            }

            @Override
            public void onError(VisaNetError error) {
                mView.onError(error.getMessage());
                mView.hideProgressIndicator();
            }
        });
    }


    public void actionGetMerchantData() {
        mView.showProgressIndicator();

        visaNetConfigurationAPI.configurationMerchant(mView.getContext(), new VisaNetObjectResponseHandler<Merchant>() {
            @Override
            public void onSuccess(Merchant response) {
                mView.hideProgressIndicator();
                // The view is notified before the field is updated, so during onGetMerchant the
                // presenter still holds the previous merchant, which is null on the first call.
                mView.onGetMerchant(response);
                setMerchant(response);
            }

            @Override
            public void onError(VisaNetError error) {
                mView.onError(error.getMessage());
                mView.hideProgressIndicator();
            }

            // Tells the handler which type to deserialize the response body into.
            @Override
            public Class<Merchant> getResponseClass() {
                return Merchant.class;
            }
        });
    }


    /**
     * Stops pending requests on each of the four clients; the activity calls this from onDestroy
     * so that work started by this presenter is cancelled when the screen goes away.
     */
    public void cancel() {
        visaNetSecurityAPI.cancel();
        visaNetSecurityKeysAPI.cancel();
        visaNetConfigurationAPI.cancel();
        visaNetCreateSessionTokenAPI.cancel();
    }

}
