package lib.visanet.com.pe.visanetlib.data.model.request;

/**
 * Body of a card token removal: the token to remove.
 */
public class RemoveByTokenRequest {

    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
