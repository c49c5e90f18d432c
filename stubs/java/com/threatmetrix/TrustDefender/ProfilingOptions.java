/*
 * Stand-in for the device-profiling SDK's request options.
 */
package com.threatmetrix.TrustDefender;

public class ProfilingOptions {

    private String sessionID;

    public ProfilingOptions setSessionID(String sessionID) {
        this.sessionID = sessionID;
        return this;
    }

    String getSessionID() {
        return sessionID;
    }
}
