/*
 * Holds the card number and CVV as text and the expiration month and year as numbers.
 */
package lib.visanet.com.pe.visanetlib.data.model;

/**
 * The card data of a validation.
 */
public class Card {

    private String cardNumber;
    private int expirationMonth;
    private int expirationYear;
    private String cvv2;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpirationMonth(int expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    /**
     * The tests pass the two-digit year 30 here; nothing in this class checks the range.
     */
    public void setExpirationYear(int expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }
}
