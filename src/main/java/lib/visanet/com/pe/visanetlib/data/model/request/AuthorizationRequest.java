/*
 * Combines an order, a card and billing-address antifraud data into one authorization body.
 */
package lib.visanet.com.pe.visanetlib.data.model.request;

import lib.visanet.com.pe.visanetlib.data.model.Card;
import lib.visanet.com.pe.visanetlib.data.model.CyberSource;
import lib.visanet.com.pe.visanetlib.data.model.OrderTransaction;

/**
 * Body of a card authorization.
 */
public class AuthorizationRequest {

    private OrderTransaction order;
    private Card card;
    private CyberSource antifraud;

    public void setOrder(OrderTransaction order) {
        this.order = order;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    /**
     * Takes the billing-address antifraud type, not the Antifraud class of session token requests;
     * the test leaves it unset.
     */
    public void setAntifraud(CyberSource antifraud) {
        this.antifraud = antifraud;
    }
}
