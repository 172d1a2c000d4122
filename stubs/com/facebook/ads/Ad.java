// Stand-in for the ad network SDK's ad type: no network, no real ad.
package com.facebook.ads;

/**
 * No methods are declared here, while the SDK's Ad declares loadAd and destroy.
 */
public interface Ad {
}
