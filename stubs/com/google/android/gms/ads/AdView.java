// Stand-in for the mobile ads SDK's banner view: a plain empty view that layouts can inflate.
// It makes no network call and serves no real ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, not a ViewGroup as in the SDK.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
