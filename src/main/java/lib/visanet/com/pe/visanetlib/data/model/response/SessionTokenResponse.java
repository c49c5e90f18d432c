package lib.visanet.com.pe.visanetlib.data.model.response;

/**
 * Reply of a session token request: the session key and when it expires.
 */
public class SessionTokenResponse {

    private String sessionKey;
    private long expirationTime;
}
