/*
 * Shows the card validation form and turns a button press into a validation through
 * VisaNetValidateActivityPresenter. Setup is a chain of callbacks: after the token arrives,
 * merchant data is requested. The merchant returned is stored and customView is called, and
 * onActivityViewMerchant then fills in the amount and makes the form visible. Pressing the button
 * checks every field, and only a complete form reaches the presenter; a successful answer goes
 * back to the caller as JSON and the screen closes.
 */
package lib.visanet.com.pe.visanetlib.presentation.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import lib.visanet.com.pe.visanetlib.R;
import lib.visanet.com.pe.visanetlib.VisaNet;
import lib.visanet.com.pe.visanetlib.data.model.Merchant;
import lib.visanet.com.pe.visanetlib.data.model.response.AuthorizationResponse;
import lib.visanet.com.pe.visanetlib.presentation.presenter.VisaNetValidateActivityPresenter;
import lib.visanet.com.pe.visanetlib.presentation.ui.custom.VisaNetInputField;

/**
 * Card validation screen. A host app starts it for a result: RESULT_OK with the validation answer
 * as JSON under KEY_SUCCESS, or RESULT_CANCELED with the error under KEY_ERROR.
 */
public class VisaNetValidateActivity extends VisaNetBaseActivity implements VisaNetValidateActivityPresenter.View {

    /**
     * Created in onActivityCreated and used by every later callback and by onDestroy.
     */
    private VisaNetValidateActivityPresenter validatePresenter;

    private View form;
    private TextView amount;
    private VisaNetInputField cardNumber, expirationDate, cvv, firstName, lastName, phone, email, documentType, documentNumber;

    /**
     * Both start variants build an explicit intent for this class and leave the launch to
     * startActivityForResultWithAnimation with the caller's request code.
     */
    public static void start(Activity activity, int requestCode) {
        startActivityForResultWithAnimation(activity, new Intent(activity, VisaNetValidateActivity.class), requestCode);
    }

    public static void start(Fragment fragment, int requestCode) {
        startActivityForResultWithAnimation(fragment, new Intent(fragment.getContext(), VisaNetValidateActivity.class), requestCode);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_visanet_validate;
    }

    @Override
    public void onActivityCreated() {
        validatePresenter = new VisaNetValidateActivityPresenter(this);
        // The amount is read from VisaNet.amount here, once, so a change to it after the screen is
        // created does not reach the presenter through this line.
        validatePresenter.setAmount(VisaNet.amount);
    }

    @Override
    public void onFindViews() {
        form = findViewById(R.id.visanet_form);
        amount = findViewById(R.id.visanet_amount);
        cardNumber = findViewById(R.id.visanet_card_number);
        expirationDate = findViewById(R.id.visanet_expiration_date);
        cvv = findViewById(R.id.visanet_cvv);
        firstName = findViewById(R.id.visanet_first_name);
        lastName = findViewById(R.id.visanet_last_name);
        phone = findViewById(R.id.visanet_phone);
        email = findViewById(R.id.visanet_email);
        documentType = findViewById(R.id.visanet_document_type);
        documentNumber = findViewById(R.id.visanet_document_number);
        // The button only runs validate; the presenter is not called unless every field has text.
        findViewById(R.id.visanet_validate).setOnClickListener(view -> validate());
    }

    @Override
    public void onGetJWTSuccess() {
        validatePresenter.actionGetMerchantData();
    }

    @Override
    public void onActivityReady(Merchant merchant) {
        validatePresenter.setMerchant(merchant);
        validatePresenter.customView();
    }

    @Override
    public void onActivityViewMerchant(Merchant merchant, Object custom) {
        // The currency comes from the merchant and the amount from the presenter, both put into
        // the visanet_amount format string.
        amount.setText(getString(R.string.visanet_amount, merchant.getCurrency(), validatePresenter.getAmount()));
        form.setVisibility(View.VISIBLE);
    }

    /**
     * Each empty field shows its error and nothing is sent; with none empty, the card is validated.
     */
    private void validate() {
        boolean complete = true;
        // Uses &= rather than a short-circuit test so that every field gets showError, not just
        // those before the first empty one; for example, an empty CVV and an empty email both show
        // their error after one press.
        for (VisaNetInputField field : new VisaNetInputField[]{cardNumber, expirationDate, cvv, firstName, lastName, phone, email, documentType, documentNumber}) {
            // text trims, so a field holding only spaces counts as empty.
            boolean empty = text(field).isEmpty();
            field.showError(empty);
            complete &= !empty;
        }
        if (complete) {
            validatePresenter.actionValidate(text(cardNumber), text(expirationDate), text(cvv), text(firstName), text(lastName),
                    text(phone), text(email), text(documentType), text(documentNumber));
        }
    }

    private static String text(VisaNetInputField field) {
        return field.getText().toString().trim();
    }

    @Override
    public void onValidateSuccess(AuthorizationResponse authorizationResponse) {
        Intent intent = new Intent();
        // Gson serializes the response's fields, so the caller gets keys such as order and
        // dataMap.
        intent.putExtra(KEY_SUCCESS, new Gson().toJson(authorizationResponse));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        validatePresenter.cancel();
    }
}
