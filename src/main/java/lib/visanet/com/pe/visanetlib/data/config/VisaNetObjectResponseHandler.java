package lib.visanet.com.pe.visanetlib.data.config;

/**
 * Receives a reply parsed into the class that getResponseClass gives.
 */
public interface VisaNetObjectResponseHandler<T> {

    void onSuccess(T response);

    void onError(VisaNetError error);

    Class<T> getResponseClass();
}
