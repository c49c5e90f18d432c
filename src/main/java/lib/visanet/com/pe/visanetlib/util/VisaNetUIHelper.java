package lib.visanet.com.pe.visanetlib.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Small helpers for the values the screens send.
 */
public class VisaNetUIHelper {

    /**
     * Returns "" in place of null.
     */
    public static String noNullString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Returns the first non-loopback address of the family asked for, or "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            VisaNetLog.logError("getIPAddress: " + e);
        }
        return "";
    }
}
