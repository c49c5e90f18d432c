package lib.visanet.com.pe.visanetlib.data.model;

/**
 * An encrypted request: the token of the key it is encrypted with and the ciphertext.
 */
public class PayloadEncrypted {

    private String key;
    private String payload;

    public void setKey(String key) {
        this.key = key;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
