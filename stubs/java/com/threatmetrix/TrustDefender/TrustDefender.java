/*
 * Stand-in for a device-profiling SDK that no registry serves. It profiles nothing: a profile
 * request completes on another thread with THM_OK and the session id it was given.
 */
package com.threatmetrix.TrustDefender;

public class TrustDefender {

    private static final TrustDefender INSTANCE = new TrustDefender();

    private Config config;

    public static TrustDefender getInstance() {
        return INSTANCE;
    }

    public void init(Config config) {
        this.config = config;
    }

    public void doProfileRequest(final ProfilingOptions options, final EndNotifier notifier) {
        new Thread(() -> notifier.complete(new Profile.Result(THMStatusCode.THM_OK, options.getSessionID()))).start();
    }
}
