/*
 * Holds the card holder's names, email, document type and number and phone, all as text;
 * ValidationRequest carries it.
 */
package lib.visanet.com.pe.visanetlib.data.model;

/**
 * The card holder's data of a validation.
 */
public class CardHolder {

    private String firstName;
    private String lastName;
    private String email;
    private String documentNumber;
    private String documentType;
    private String phoneNumber;

    /**
     * The tests set only the first and last names, leaving the other four fields null.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
