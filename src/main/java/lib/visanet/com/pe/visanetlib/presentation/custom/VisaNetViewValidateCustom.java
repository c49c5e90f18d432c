package lib.visanet.com.pe.visanetlib.presentation.custom;

/**
 * Custom view settings a host app may give the validation screen; the presenter passes them on
 * with the merchant.
 */
public class VisaNetViewValidateCustom {
}
