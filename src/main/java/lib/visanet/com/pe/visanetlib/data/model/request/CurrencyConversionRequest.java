package lib.visanet.com.pe.visanetlib.data.model.request;

/**
 * Body of a currency conversion: the amount and the currency to convert it to.
 */
public class CurrencyConversionRequest {

    private double amount;
    private String currency;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
