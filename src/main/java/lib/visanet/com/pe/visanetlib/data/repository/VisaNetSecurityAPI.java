/*
 * Declares a security call that takes no context and answers through a string handler.
 */
package lib.visanet.com.pe.visanetlib.data.repository;

import lib.visanet.com.pe.visanetlib.data.config.VisaNetStringResponseHandler;

public interface VisaNetSecurityAPI extends VisaNetBaseAPI {

    void security(VisaNetStringResponseHandler handler);
}
