/*
 * Holds the channel, amount, recurrence max amount and antifraud data of a session token request,
 * with getters for all but the max amount.
 */
package lib.visanet.com.pe.visanetlib.data.model.request;

import lib.visanet.com.pe.visanetlib.data.model.Antifraud;

/**
 * Body of a session token request.
 */
public class SessionTokenRequest {

    private String channel;
    private double amount;
    /**
     * A primitive, so an unset value reads 0.0; the test shows the key left out of the body while
     * VisaNet.recurrenceMaxAmount is -1.0 and kept when it is 500.0.
     */
    private double recurrenceMaxAmount;
    private Antifraud antifraud;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setRecurrenceMaxAmount(double recurrenceMaxAmount) {
        this.recurrenceMaxAmount = recurrenceMaxAmount;
    }

    public void setAntifraud(Antifraud antifraud) {
        this.antifraud = antifraud;
    }

    public Antifraud getAntifraud() {
        return antifraud;
    }
}
