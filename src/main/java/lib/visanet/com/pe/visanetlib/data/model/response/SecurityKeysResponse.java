package lib.visanet.com.pe.visanetlib.data.model.response;

import java.util.List;

/**
 * Reply of the security keys call: the access token and the keys to encrypt with.
 */
public class SecurityKeysResponse {

    private String accessToken;
    private List<KeysItem> keys;

    public String getAccessToken() {
        return accessToken;
    }

    public List<KeysItem> getKeys() {
        return keys;
    }
}
