package lib.visanet.com.pe.visanetlib.data.model.request;

import lib.visanet.com.pe.visanetlib.data.model.Antifraud;

/**
 * Body of a session token request with no recurrence max amount.
 */
public class SessionTokenWithoutMaxAmountRequest {

    private String channel;
    private double amount;
    private Antifraud antifraud;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAntifraud(Antifraud antifraud) {
        this.antifraud = antifraud;
    }
}
