/*
 * Stand-in for the device-profiling SDK's status codes: the stand-in only ever succeeds.
 */
package com.threatmetrix.TrustDefender;

public enum THMStatusCode {
    THM_OK("Okay");

    private final String desc;

    THMStatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
