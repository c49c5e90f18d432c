/*
 * Builds and sends a card validation request from the entered card and holder data, and reports
 * the authorization result to its view. The screen first supplies the amount and the merchant,
 * either through setMerchant or through actionGetMerchantData; the order's currency is read from
 * that merchant. actionValidate then assembles channel, order, card and holder into one request.
 * The class also reloads merchant configuration, switches the app's locale, and passes the
 * merchant and custom view settings back to the view for rendering; cancel stops pending work on
 * both clients.
 */
package lib.visanet.com.pe.visanetlib.presentation.presenter;

import android.content.res.Configuration;

import java.util.Locale;

import lib.visanet.com.pe.visanetlib.VisaNet;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetError;
import lib.visanet.com.pe.visanetlib.data.config.VisaNetObjectResponseHandler;
import lib.visanet.com.pe.visanetlib.data.model.Card;
import lib.visanet.com.pe.visanetlib.data.model.CardHolder;
import lib.visanet.com.pe.visanetlib.data.model.Merchant;
import lib.visanet.com.pe.visanetlib.data.model.OrderTransaction;
import lib.visanet.com.pe.visanetlib.data.model.request.ValidationRequest;
import lib.visanet.com.pe.visanetlib.data.model.response.AuthorizationResponse;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetConfigurationAPI;
import lib.visanet.com.pe.visanetlib.data.repository.VisaNetValidateAPI;
import lib.visanet.com.pe.visanetlib.data.rest.VisaNetConfigurationRestImpl;
import lib.visanet.com.pe.visanetlib.data.rest.VisaNetValidateRestImpl;
import lib.visanet.com.pe.visanetlib.presentation.custom.VisaNetViewValidateCustom;

public class VisaNetValidateActivityPresenter {

    View mView;

    VisaNetValidateAPI visaNetValidateAPI;

    Merchant merchant;

    /**
     * Order amount sent with each validation; it stays 0.0 until setAmount is called.
     */
    double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Custom view settings handed back to the view, together with the merchant, by customView.
     */
    VisaNetViewValidateCustom custom;

    public VisaNetViewValidateCustom getCustom() {
        return custom;
    }

    public void setCustom(VisaNetViewValidateCustom custom) {
        this.custom = custom;
    }

    VisaNetConfigurationAPI visaNetConfigurationAPI;

    public VisaNetValidateActivityPresenter(View mView) {
        this.mView = mView;
        visaNetValidateAPI = new VisaNetValidateRestImpl();
        visaNetConfigurationAPI = new VisaNetConfigurationRestImpl();
    }


    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }


    /**
     * Screen contract: the base callbacks plus the result of a successful validation.
     */
    public interface View extends VisaNetBaseView {
        void onValidateSuccess(AuthorizationResponse authorizationResponse);
    }

    /**
     * The merchant must be set before this call, because the order currency is read from it. The
     * purchase number comes from the static VisaNet.purchaseNumber.
     */
    public void actionValidate(String cardNumber, String expirationDate, String cvv, String nameHolder, String lastNameHolder, String phone, String email, String documentType, String documentNumber) {

        mView.showProgressIndicator();

        ValidationRequest validationRequest = new ValidationRequest();
        // Fixed request metadata: every validation from this presenter is sent with the same
        // channel, capture type and terminal id.
        validationRequest.setChannel("mobile");
        validationRequest.setCaptureType("contactless");
        validationRequest.setTerminalId("1");

        OrderTransaction orderTransaction = new OrderTransaction();
        orderTransaction.setPurchaseNumber(VisaNet.purchaseNumber);
        orderTransaction.setAmount(amount);
        orderTransaction.setCurrency(merchant.getCurrency());

        Card card = new Card();
        // Dashes and spaces are removed, so formatted input such as "4000-0000 0000" is sent as
        // "400000000000".
        cardNumber = cardNumber.replace("-", "");
        cardNumber = cardNumber.replace(" ", "");
        card.setCardNumber(cardNumber);
        // Expects expirationDate in a fixed two-digit layout: a value like "12/34" gives month
        // parseInt("12") = 12 and year parseInt("34") = 34, and the character at index 2 is
        // skipped. Input that is shorter or not numeric throws before any request is sent.
        card.setExpirationMonth(Integer.parseInt(expirationDate.substring(0,2)));
        card.setExpirationYear(Integer.parseInt(expirationDate.substring(3,5)));
        card.setCvv2(cvv);

        CardHolder cardHolder = new CardHolder();
        cardHolder.setFirstName(nameHolder);
        cardHolder.setLastName(lastNameHolder);
        cardHolder.setEmail(email);
        cardHolder.setDocumentNumber(documentNumber);
        cardHolder.setDocumentType(documentType);
        cardHolder.setPhoneNumber(phone);

        validationRequest.setOrder(orderTransaction);
        validationRequest.setCard(card);
        validationRequest.setCardHolder(cardHolder);

        // On either outcome progress is hidden before the view is told, unlike the error path of
        // the base presenter.
        visaNetValidateAPI.validate(mView.getContext(), validationRequest, new VisaNetObjectResponseHandler<AuthorizationResponse>() {
            @Override
            public void onSuccess(AuthorizationResponse response) {
                mView.hideProgressIndicator();
                mView.onValidateSuccess(response);
            }

            @Override
            public void onError(VisaNetError error) {
                mView.hideProgressIndicator();
                mView.onError(error.getMessage());
            }

            @Override
            public Class<AuthorizationResponse> getResponseClass() {
                return AuthorizationResponse.class;
            }
        });

    }

    public void actionGetMerchantData() {
        mView.showProgressIndicator();

        visaNetConfigurationAPI.configurationMerchant(mView.getContext(), new VisaNetObjectResponseHandler<Merchant>() {
            @Override
            public void onSuccess(Merchant response) {
                mView.hideProgressIndicator();
                // As in the base presenter, the view is notified before the merchant field
                // changes, so an actionValidate started from inside onGetMerchant would still see
                // the old merchant.
                mView.onGetMerchant(response);
                setMerchant(response);
            }

            @Override
            public void onError(VisaNetError error) {
                mView.hideProgressIndicator();
                mView.onError(error.getMessage());
            }

            @Override
            public Class<Merchant> getResponseClass() {
                return Merchant.class;
            }
        });
    }

    public void cancel() {
        visaNetValidateAPI.cancel();
        visaNetConfigurationAPI.cancel();
    }

    /**
     * Only "es" and "en" build a locale and change the JVM default. Any other code leaves the
     * default unchanged and passes null to the configuration.
     */
    public void changeLanguage(String language) {

        Locale locale = null;
        switch (language) {
            case "es":
                locale = new Locale("es", "ES");
                Locale.setDefault(locale);
                break;
            case "en":
                locale = new Locale("en", "EN");
                Locale.setDefault(locale);
                break;
            default:
                break;
        }

        // The configuration is updated in place on the resources of the view's context, so strings
        // loaded from that context afterwards use the new locale.
        Configuration config = mView.getContext().getResources().getConfiguration();
        config.locale = locale;
        mView.getContext().getResources().updateConfiguration(config, mView.getContext().getResources().getDisplayMetrics());
    }

    public void validateAmount(){
    }

    /**
     * Hands the current merchant, which is null if none was set, and the custom settings to the
     * view.
     */
    public void customView() {
        mView.onActivityViewMerchant(merchant,custom);
    }
}
