package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad (no ad service here): what the ad callbacks name.
 */
public interface Ad {
}
