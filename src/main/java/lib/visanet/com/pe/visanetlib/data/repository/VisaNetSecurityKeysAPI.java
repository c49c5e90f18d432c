/*
 * Declares a security keys call whose result arrives as a string rather than a parsed object.
 */
package lib.visanet.com.pe.visanetlib.data.repository;

import lib.visanet.com.pe.visanetlib.data.config.VisaNetStringResponseHandler;

public interface VisaNetSecurityKeysAPI extends VisaNetBaseAPI {

    void securityKeys(VisaNetStringResponseHandler handler);
}
