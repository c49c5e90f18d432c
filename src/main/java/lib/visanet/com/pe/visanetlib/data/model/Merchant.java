package lib.visanet.com.pe.visanetlib.data.model;

/**
 * A merchant's configuration, as the server returns it.
 */
public class Merchant {

    private String currency;

    public String getCurrency() {
        return currency;
    }
}
