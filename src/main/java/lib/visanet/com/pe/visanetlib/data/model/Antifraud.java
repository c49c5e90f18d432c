/*
 * Groups the device fingerprint, client IP, merchant-defined data and billing address that a
 * session token request carries; it has setters only.
 */
package lib.visanet.com.pe.visanetlib.data.model;

import java.util.HashMap;

/**
 * Antifraud data sent with a session token request.
 */
public class Antifraud {

    private String deviceFingerprintId;
    private String clientIp;
    private HashMap<String, String> merchantDefineData;
    private Address billingAddress;

    public void setDeviceFingerprintId(String deviceFingerprintId) {
        this.deviceFingerprintId = deviceFingerprintId;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    /**
     * Takes a HashMap, so the Map in VisaNet.mdds has to be copied or cast before it fits.
     */
    public void setMerchantDefineData(HashMap<String, String> merchantDefineData) {
        this.merchantDefineData = merchantDefineData;
    }

    public void setBillingAddress(Address billingAddress) {
        this.billingAddress = billingAddress;
    }
}
