package lib.visanet.com.pe.visanetlib.data.config;

/**
 * An error of a request: the HTTP status, or 404 when no reply came, and its message.
 */
public class VisaNetError {

    private final int code;
    private final String message;

    public VisaNetError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
