/*
 * Collects channel, capture type, terminal id, order, card and card holder into one validation
 * body; it is write-only.
 */
package lib.visanet.com.pe.visanetlib.data.model.request;

import lib.visanet.com.pe.visanetlib.data.model.Card;
import lib.visanet.com.pe.visanetlib.data.model.CardHolder;
import lib.visanet.com.pe.visanetlib.data.model.OrderTransaction;

/**
 * Body of a card validation.
 */
public class ValidationRequest {

    /**
     * The tests leave channel, capture type and terminal id unset, so the request goes out with
     * them null.
     */
    private String channel;
    private String captureType;
    private String terminalId;
    /**
     * The order, card and holder are kept by reference, so changing them after setting also
     * changes this request.
     */
    private OrderTransaction order;
    private Card card;
    private CardHolder cardHolder;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCaptureType(String captureType) {
        this.captureType = captureType;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setOrder(OrderTransaction order) {
        this.order = order;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setCardHolder(CardHolder cardHolder) {
        this.cardHolder = cardHolder;
    }
}
