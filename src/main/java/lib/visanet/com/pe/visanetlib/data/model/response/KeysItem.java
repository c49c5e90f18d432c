package lib.visanet.com.pe.visanetlib.data.model.response;

/**
 * One encryption key: its token, and the AES key and IV as Base64.
 */
public class KeysItem {

    private String token;
    private String baseKey;
    private String iv;

    public String getToken() {
        return token;
    }

    public String getBaseKey() {
        return baseKey;
    }

    public String getIv() {
        return iv;
    }
}
