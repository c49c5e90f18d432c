/*
 * Stand-in for the device-profiling SDK's settings: kept, not used by the stand-in.
 */
package com.threatmetrix.TrustDefender;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class Config {

    private long timeoutMillis;
    private boolean registerForLocationServices;
    private Context context;
    private String orgId;

    public Config setTimeout(int timeout, TimeUnit unit) {
        timeoutMillis = unit.toMillis(timeout);
        return this;
    }

    public Config setRegisterForLocationServices(boolean register) {
        registerForLocationServices = register;
        return this;
    }

    public Config setContext(Context context) {
        this.context = context;
        return this;
    }

    public Config setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }
}
