// Stand-in for the ad network SDK's banner sizes: no network, no real ad.
package com.facebook.ads;

public class AdSize {
    /**
     * Only this size exists here; the SDK defines further banner and rectangle sizes.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
