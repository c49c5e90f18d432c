package lib.visanet.com.pe.visanetlib.data.config;

/**
 * Receives a reply as text.
 */
public interface VisaNetStringResponseHandler {

    void onSuccess(String response);

    void onError(VisaNetError error);
}
