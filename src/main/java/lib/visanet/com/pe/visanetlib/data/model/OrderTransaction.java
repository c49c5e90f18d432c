/*
 * One object of this type goes into each of ValidationRequest, AuthorizationRequest and
 * TransactionRequest; the tests fill it with 2024001, 25.5 and PEN.
 */
package lib.visanet.com.pe.visanetlib.data.model;

/**
 * The order a validation, authorization or transaction is for.
 */
public class OrderTransaction {

    private String purchaseNumber;
    private double amount;
    private String currency;

    public void setPurchaseNumber(String purchaseNumber) {
        this.purchaseNumber = purchaseNumber;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
