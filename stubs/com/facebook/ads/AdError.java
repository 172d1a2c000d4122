// Stand-in for the ad network SDK's error type: no network, no real ad.
package com.facebook.ads;

/**
 * Carries no error code or message, unlike the SDK's AdError.
 */
public class AdError {
}
