package lib.visanet.com.pe.visanetlib;

import java.util.Map;

/**
 * Settings a host app sets before it starts a payment screen. Every request reads them from here.
 */
public class VisaNet {

    /**
     * Replaces the default host when not empty; it must end with a slash.
     */
    public static String endPointURL = "";
    public static String merchantID;
    public static String username;
    public static String password;
    /**
     * A token to use instead of asking the server for one; empty asks the server.
     */
    public static String securityToken = "";
    public static String userTokenID;
    public static String purchaseNumber;
    /**
     * On, the token comes from the security keys endpoint and validations are sent encrypted.
     */
    public static boolean securityKeys;
    public static boolean recurrence;
    /**
     * -1.0 means no recurrence max amount.
     */
    public static Double recurrenceMaxAmount = -1.0;
    public static double amount;
    public static String channel = "mobile";
    /**
     * Merchant-defined data, sent with the session token request.
     */
    public static Map<String, String> mdds;
}
