/*
 * Holds a billing city and country, set one at a time; nothing here reads them back.
 */
package lib.visanet.com.pe.visanetlib.data.model;

/**
 * A billing address.
 */
public class Address {

    private String city;
    private String country;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
