/*
 * Stand-in for the device-profiling SDK's profile result.
 */
package com.threatmetrix.TrustDefender;

public class Profile {

    public static class Result {
        private final THMStatusCode status;
        private final String sessionID;

        Result(THMStatusCode status, String sessionID) {
            this.status = status;
            this.sessionID = sessionID;
        }

        public THMStatusCode getStatus() {
            return status;
        }

        public String getSessionID() {
            return sessionID;
        }
    }
}
