/*
 * Carries GifDrawable playback positions through a view's save and restore of its state. A view
 * builds it either from its drawables or from one state it has already taken. The framework writes
 * it with writeToParcel and rebuilds it through CREATOR. The view then calls restoreState with
 * each slot index, in the same order in which it passed the drawables. The parent BaseSavedState
 * is written first and read first, so the long arrays follow it in the parcel.
 */
package pl.droidsonroids.gif;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Saved view state holding one long array per drawable slot. A slot that held no GifDrawable is
 * saved as null.
 */
class GifViewSavedState extends View.BaseSavedState {
    /**
     * Parcelable types must expose this CREATOR field so the framework can rebuild the saved state
     * from a Parcel.
     */
    public static final Creator<GifViewSavedState> CREATOR = new Creator<GifViewSavedState>() {
        @Override
        public GifViewSavedState createFromParcel(Parcel in) {
            return new GifViewSavedState(in);
        }

        @Override
        public GifViewSavedState[] newArray(int size) {
            return new GifViewSavedState[size];
        }
    };

    /**
     * Index i belongs to the i-th drawable passed to the varargs constructor, and any entry may be
     * null.
     */
    final long[][] states;

    /**
     * Single-slot form that wraps one playback state the caller already took.
     */
    GifViewSavedState(Parcelable superState, long[] playbackState) {
        super(superState);
        states = new long[1][];
        states[0] = playbackState;
    }

    GifViewSavedState(Parcelable superState, Drawable... drawables) {
        super(superState);
        states = new long[drawables.length][];
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            if (drawable instanceof GifDrawable) {
                states[i] = ((GifDrawable) drawable).infoHandle.getSavedState();
            } else {
                states[i] = null;
            }
        }
    }

    private GifViewSavedState(Parcel in) {
        super(in);
        // Reads in the same order writeToParcel writes: the count, then each array. A null array
        // written by writeLongArray comes back as null.
        states = new long[in.readInt()][];
        for (int i = 0; i < states.length; i++) {
            states[i] = in.createLongArray();
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The parent state must go first because the Parcel constructor reads it back with
        // super(in) before it reads the count.
        super.writeToParcel(dest, flags);
        dest.writeInt(states.length);
        for (long[] instanceData : states) {
            dest.writeLongArray(instanceData);
        }
    }

    /**
     * i must be within states' bounds. Does nothing when the slot was saved as null or the drawable
     * is not a GifDrawable.
     */
    void restoreState(Drawable drawable, int i) {
        if (states[i] != null && drawable instanceof GifDrawable) {
            final GifDrawable gifDrawable = (GifDrawable) drawable;
            // The saved state is restored into the drawable's own buffer, and the result is passed
            // to startAnimation.
            gifDrawable.startAnimation(gifDrawable.infoHandle.restoreSavedState(states[i], gifDrawable.buffer));
        }
    }
}
