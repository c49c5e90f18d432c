package lib.visanet.com.pe.visanetlib.data.model.request;

import lib.visanet.com.pe.visanetlib.data.model.OrderTransaction;

/**
 * Body of a transaction created with the session key.
 */
public class TransactionRequest {

    private OrderTransaction order;

    public void setOrder(OrderTransaction order) {
        this.order = order;
    }
}
