/*
 * Shared parent of the request interfaces here: one cancel() for pending calls.
 */
package lib.visanet.com.pe.visanetlib.data.repository;

public interface VisaNetBaseAPI {

    void cancel();

}
