package com.facebook;

/**
 * Stand-in for the Facebook SDK's ProfileTracker (no Facebook service here): no profile changes
 * arrive from outside, so it is never called back.
 */
public abstract class ProfileTracker {

    public ProfileTracker() {
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
