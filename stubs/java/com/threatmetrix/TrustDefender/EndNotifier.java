/*
 * Stand-in for the device-profiling SDK's completion callback.
 */
package com.threatmetrix.TrustDefender;

public interface EndNotifier {

    void complete(Profile.Result result);
}
