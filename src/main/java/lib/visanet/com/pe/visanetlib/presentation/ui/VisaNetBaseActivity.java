/*
 * Base screen for the payment flow. onCreate clears the stored tokens, inflates the subclass
 * layout, sets up the HTTP library and the presenter, then requests a token, using the keys
 * endpoint when VisaNet.securityKeys is set. When a session token arrives, it starts device
 * profiling with that token as the session id and loads merchant data, whose arrival is passed to
 * onActivityReady. Profiling finishes asynchronously and leaves its result in a field that
 * getAntifraud reads. Any error ends the screen with a cancelled result, and each start and finish
 * plays the library's transition.
 */
package lib.visanet.com.pe.visanetlib.presentation.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.threatmetrix.TrustDefender.Config;
import com.threatmetrix.TrustDefender.EndNotifier;
import com.threatmetrix.TrustDefender.Profile;
import com.threatmetrix.TrustDefender.ProfilingOptions;
import com.threatmetrix.TrustDefender.THMStatusCode;
import com.threatmetrix.TrustDefender.TrustDefender;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.visanet.com.pe.visanetlib.R;
import lib.visanet.com.pe.visanetlib.VisaNet;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetHttpConfiguration;
import lib.visanet.com.pe.visanetlib.data.model.Address;
import lib.visanet.com.pe.visanetlib.data.model.Antifraud;
import lib.visanet.com.pe.visanetlib.data.model.CyberSource;
import lib.visanet.com.pe.visanetlib.data.model.Merchant;
import lib.visanet.com.pe.visanetlib.data.model.request.SessionTokenRequest;
import lib.visanet.com.pe.visanetlib.data.model.response.SessionTokenResponse;
import lib.visanet.com.pe.visanetlib.data.storage.VisaNetStorage;
import lib.visanet.com.pe.visanetlib.presentation.presenter.VisaNetBaseActivityPresenter;
import lib.visanet.com.pe.visanetlib.presentation.presenter.VisaNetBaseView;
import lib.visanet.com.pe.visanetlib.util.VisaNetLog;
import lib.visanet.com.pe.visanetlib.util.VisaNetUIHelper;

abstract class VisaNetBaseActivity extends AppCompatActivity implements VisaNetBaseView {

    /**
     * Intent extra keys for returned results; onError puts its message under KEY_ERROR.
     */
    public static final String KEY_SUCCESS = "keySuccess";
    public static final String KEY_ERROR = "keyError";

    private static final String TAG = "VisaNetLib";

    // UI Variables
    @Nullable
    View loadingView;


    // Visa Network Variables
    private VisaNetBaseActivityPresenter presenter;

    // CyberSource Variables
    private String cyberSourceSessionId;
    /**
     * Profiling state: profile is the library singleton set in initProfiling, and profileResult is
     * written by its completion callback, so it stays null until profiling completes.
     */
    private TrustDefender profile;
    private Profile.Result profileResult;

    private static final String CYBERSOURCE_MERCHANTID = "YOUR_CYBERSOURCE_MERCHANT_ID";
    private static final String CYBERSOURCE_ORGID_TEST = "YOUR_CYBERSOURCE_ORG_ID_TEST";
    private static final String CYBERSOURCE_ORGID_PROD = "YOUR_CYBERSOURCE_ORG_ID_PROD";
    private static final String CYBERSOURCE_BILLTO_CITY = "Mountain View";
    private static final String CYBERSOURCE_BILLTO_STREET1 = "1295 Charleston Road";
    private static final String CYBERSOURCE_BILLTO_COUNTRY = "US";
    private static final String CYBERSOURCE_BILLTO_STATE = "CA";
    private static final String CYBERSOURCE_BILLTO_POSTAL_CODE = "94043";
    /**
     * Profiling timeout in seconds, passed to the library config.
     */
    private static final int CYBERSOURCE_TIMEOUT = 10;


    /**
     * Each start helper launches the intent and then overrides the pending transition; the
     * override has to follow the start call to apply to it.
     */
    protected static void startActivityForResultWithAnimation(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.anim_visanet_growing_in, R.anim.anim_visanet_growing_out);
    }

    protected static void startActivityForResultWithAnimation(Fragment fragment, Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
        // For a fragment the transition is set on its host activity, so the fragment must be
        // attached when this is called.
        fragment.getActivity().overridePendingTransition(R.anim.anim_visanet_growing_in, R.anim.anim_visanet_growing_out);
    }

    protected static void startActivityWithAnimation(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_visanet_growing_in, R.anim.anim_visanet_growing_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tokens from an earlier run are cleared before any request, so later reads from storage
        // only see values fetched by this screen.
        VisaNetStorage.saveToken(this, "");
        VisaNetStorage.saveSessionToken(this, "");
        setContentView(getLayoutResource());
        initializeNetWorkLibrary();
        presenter = new VisaNetBaseActivityPresenter(this);
        loadingView = findViewById(R.id.loading_view);
        // The subclass hooks run after the layout and presenter exist but before the token request
        // starts.
        onActivityCreated();
        onFindViews();
        Log.i(TAG, "onCreate: CREAR SESSION");
        // Chooses which token endpoint to call. Both paths store the response as the token and
        // then call onGetJWTSuccess.
        if(VisaNet.securityKeys){
            presenter.actionGetJWTKeys();
        } else {
            presenter.actionGetJWT();
        }
    }


    /**
     * Permission results are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }


    public abstract int getLayoutResource();

    public abstract void onActivityCreated();

    /**
     * Called once merchant configuration has arrived, with the merchant returned by the server.
     */
    public abstract void onActivityReady(Merchant merchant);

    public abstract void onFindViews();


    /**
     * Configura e inizializa la implementacion de libreria fast networking
     */
    protected void initializeNetWorkLibrary() {
        // Builds the HTTP client from the library's configuration and installs it in
        // AndroidNetworking before the presenter issues any request.
        AndroidNetworking.initialize(getApplicationContext(), VisaNetHttpConfiguration.getInstance(this).buildCustomHttpClient());
    }


    /**
     * Despliega un dialogo de progreso
     */
    @Override
    public void showProgressIndicator() {
        // The layout may have no loading view, and the progress methods and back handling all
        // accept that.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Oculta el dialogo de progreso
     */
    @Override
    public void hideProgressIndicator() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Lanza la accion cuando el proceso arrojo un error
     */
    @Override
    public void onError(String message) {
        // The message is returned to the caller in the result intent under KEY_ERROR with
        // RESULT_CANCELED, and finish also plays the closing transition.
        Intent intent = new Intent();
        intent.putExtra(KEY_ERROR, message);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onGetSessionTokenSuccess(SessionTokenResponse sessionTokenResponse) {
        // Profiling uses the stored session token as its session id, which later becomes the
        // device fingerprint. Merchant data is requested right after, without waiting for
        // profiling to finish.
        initProfiling(VisaNetStorage.getSessionToken(this));
        presenter.actionGetMerchantData();
    }



    protected SessionTokenRequest getSessionTokenRequest() {
        // This local shadows the field and is read from storage, so the fingerprint is whatever
        // session token is stored when this runs.
        String cyberSourceSessionId = VisaNetStorage.getSessionToken(this);

        SessionTokenRequest sessionTokenRequest = new SessionTokenRequest();
        sessionTokenRequest.setChannel(VisaNet.channel.toString());
        sessionTokenRequest.setAmount(VisaNet.amount);

        // The recurrence limit defaults to 0.0 and is replaced only when VisaNet.recurrence is on
        // and the limit is positive. For example, a limit of 250.0 is sent as 250.0, while a limit
        // of 0 or recurrence off stays 0.0.
        sessionTokenRequest.setRecurrenceMaxAmount(0.0);
        if (VisaNet.recurrence && VisaNet.recurrenceMaxAmount > 0) {
            sessionTokenRequest.setRecurrenceMaxAmount(VisaNet.recurrenceMaxAmount);
        }

        Antifraud antifraud = new Antifraud();
        antifraud.setDeviceFingerprintId(cyberSourceSessionId);
        antifraud.setClientIp(VisaNetUIHelper.getIPAddress(true));
        if (VisaNet.mdds != null) {
            HashMap<String, String> tempMdds = new HashMap<>();
            // Each merchant-defined entry is copied with "MDD" prefixed to its key, so key "4"
            // becomes "MDD4" with the same value. When mdds is null, no map is set.
            Iterator iterator = VisaNet.mdds.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> element = (Map.Entry<String, String>) iterator.next();
                String key = element.getKey();
                String val = element.getValue();
                tempMdds.put("MDD" + key, val);
            }
            antifraud.setMerchantDefineData(tempMdds);
        }


        // The billing address always carries an empty city and country.
        Address billingAddress = new Address();
        billingAddress.setCity("");
        billingAddress.setCountry("");
        antifraud.setBillingAddress(billingAddress);
        sessionTokenRequest.setAntifraud(antifraud);
        return sessionTokenRequest;
    }

    @Override
    public void onGetMerchant(Merchant merchant) {
        onActivityReady(merchant);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void finish() {
        // The closing transition is applied after every finish, including the one in onError.
        super.finish();
        overridePendingTransition(R.anim.anim_visanet_growing_in, R.anim.anim_visanet_growing_out);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading view is visible, so a request in progress cannot be
        // left by pressing back. A layout without a loading view never blocks it.
        if (loadingView == null || loadingView.getVisibility() == View.GONE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's pending requests once the screen is destroyed.
        presenter.cancel();
    }


    /**
     * Stores the token as cyberSourceSessionId, configures the profiling singleton and starts an
     * asynchronous profile request. The result is known only when the notifier's complete method
     * runs.
     */
    public void initProfiling(String session_token) {
        cyberSourceSessionId = session_token;
        Log.i(TAG, "initProfiling: initial");
        Log.i(TAG, "initProfiling: 5.0-96");
        VisaNetLog.log("VisaNet Version 10.0");
        VisaNetLog.log("CyberSource Version 5.0-96");
        VisaNetLog.log("Starting CyberSource profiling - Timeout " + CYBERSOURCE_TIMEOUT);

        // The flag is fixed at false, so the production organization id is always the one
        // configured.
        boolean mIsTesting = false;

        // get the singleton object
        profile = TrustDefender.getInstance();

        Config config = new Config()
                .setTimeout(CYBERSOURCE_TIMEOUT, TimeUnit.SECONDS) //optional
                .setRegisterForLocationServices(false)  //optional
                .setContext(this.getApplicationContext()) // Context required.
                .setOrgId(mIsTesting ? CYBERSOURCE_ORGID_TEST : CYBERSOURCE_ORGID_PROD);

        // call this to init the parameters.
        profile.init(config);

        // set up the profiling parameters
        VisaNetLog.log("Setting profile request options. SessionId: " + cyberSourceSessionId);

        ProfilingOptions options = new ProfilingOptions().setSessionID(cyberSourceSessionId);

        // Profile profile and handle asynchronous response.
        EndNotifier n = new EndNotifier() {
            // Called on completion of profile request.
            public void complete(Profile.Result result) {
                // Records the result for checkProfile, then logs the session id on success or the
                // status description otherwise.
                Log.i(TAG, "On complete: ");
                profileResult = result;
                VisaNetLog.log("On complete");
                if (result.getStatus() == THMStatusCode.THM_OK) {
                    Log.i(TAG, "Session ID " + result.getSessionID());
                    VisaNetLog.log("Session ID " + result.getSessionID());
                } else {
                    Log.i(TAG, "Error: " + result.getStatus().getDesc());
                    VisaNetLog.log(result.getStatus().getDesc());
                }
            }
        };

        // The notifier is called with the results.
        profile.doProfileRequest(options, n);

    }

    /**
     * Reads the result saved by the profiling callback, so it needs profiling to have completed.
     * It returns true only for THM_OK.
     */
    private boolean checkProfile() {
        Profile.Result profileResult = this.profileResult;

        if (profileResult.getStatus() == THMStatusCode.THM_OK) {

            VisaNetLog.log("Profile sessionId: " + profileResult.getSessionID());
            VisaNetLog.log("CyberSource sessionId: " + cyberSourceSessionId);
            VisaNetLog.log("5.0-96");
            return true;
        }
        VisaNetLog.logError("CyberSource Profiling failed:" + profileResult.getStatus().getDesc());
        VisaNetLog.log("Forcing package scan");
        return false;
    }


    @Override
    public CyberSource getAntifraud() {
        // A successful profile gives a CyberSource carrying the session id as its fingerprint plus
        // the fixed billing fields; otherwise an empty CyberSource is returned.
        if (checkProfile()) {
            CyberSource antifraud = new CyberSource();
            antifraud.setDeviceFingerprintId(cyberSourceSessionId);
            antifraud.setBillTo_city(CYBERSOURCE_BILLTO_CITY);
            antifraud.setBillTo_street1(CYBERSOURCE_BILLTO_STREET1);
            antifraud.setBillTo_country(CYBERSOURCE_BILLTO_COUNTRY);
            antifraud.setBillTo_state(CYBERSOURCE_BILLTO_STATE);
            antifraud.setBillTo_postalCode(CYBERSOURCE_BILLTO_POSTAL_CODE);
            return antifraud;
        }
        return new CyberSource();
    }

}
