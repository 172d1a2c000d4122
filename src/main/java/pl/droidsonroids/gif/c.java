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
class c extends View.BaseSavedState {
    public static final Creator<c> CREATOR = new Creator<c>() {
        @Override
        public c createFromParcel(Parcel in) {
            return new c(in);
        }

        @Override
        public c[] newArray(int size) {
            return new c[size];
        }
    };

    final long[][] a;

    /**
     * Single-slot form that wraps one playback state the caller already took.
     */
    c(Parcelable superState, long[] playbackState) {
        super(superState);
        a = new long[1][];
        a[0] = playbackState;
    }

    c(Parcelable superState, Drawable... drawables) {
        super(superState);
        a = new long[drawables.length][];
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            if (drawable instanceof GifDrawable) {
                a[i] = ((GifDrawable) drawable).e.r();
            } else {
                a[i] = null;
            }
        }
    }

    private c(Parcel in) {
        super(in);
        // Reads in the same order writeToParcel writes: the count, then each array. A null array
        // written by writeLongArray comes back as null.
        a = new long[in.readInt()][];
        for (int i = 0; i < a.length; i++) {
            a[i] = in.createLongArray();
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(a.length);
        for (long[] instanceData : a) {
            dest.writeLongArray(instanceData);
        }
    }

    /**
     * i must be within a's bounds. Does nothing when the slot was saved as null or the drawable is
     * not a GifDrawable.
     */
    void a(Drawable drawable, int i) {
        if (a[i] != null && drawable instanceof GifDrawable) {
            final GifDrawable gifDrawable = (GifDrawable) drawable;
            gifDrawable.a(gifDrawable.e.a(a[i], gifDrawable.d_2));
        }
    }
}
