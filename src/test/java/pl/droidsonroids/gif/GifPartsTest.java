/*
 * Tests the GIF helpers on a small two-frame GIF written to the cache folder. It covers loading
 * through a uri or a resource, applying a loopCount attribute and the density scale under xhdpi.
 * It also checks that RenderTask moves to the second frame and then stops, and that a
 * GifViewSavedState survives a round trip through a Parcel and restores the frame position. Each
 * call to gif() decodes a new drawable from a new temp file, so drawables share no state.
 */
package pl.droidsonroids.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ScheduledFuture;

import com.meldeLio.statusSaver.videoimage.R;

@RunWith(RobolectricTestRunner.class)
public class GifPartsTest {
    /** A 1x1 GIF of two frames, red then blue, each shown 10 s, played once. */
    private static final byte[] TWO_FRAMES = {
            'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xFF, 0, 0, 0, 0, (byte) 0xFF,
            0x21, (byte) 0xF9, 4, 0, (byte) 0xE8, 3, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
            0x21, (byte) 0xF9, 4, 0, (byte) 0xE8, 3, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 1, 0,
            0x3B};

    private static Uri file(byte[] bytes) throws IOException {
        // createTempFile gives each call a unique file name.
        File file = File.createTempFile("status", ".gif", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return Uri.fromFile(file);
    }

    private static GifDrawable gif() throws IOException {
        return new GifDrawable(RuntimeEnvironment.getApplication().getContentResolver(), file(TWO_FRAMES));
    }

    @Test
    public void loadsGifsIntoImageViewsAndAppliesTheLoopCount() throws IOException {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Text bytes are not a GIF, so the load fails and the view keeps no drawable.
        assertFalse(GifViewUtils.setGifImageUri(view, file("not a gif".getBytes())));
        // status_ad is a drawable resource that does not decode as a GIF, so setResource returns
        // false.
        assertFalse(GifViewUtils.setResource(view, true, R.drawable.status_ad));
        assertNull(view.getDrawable());

        assertTrue(GifViewUtils.setGifImageUri(view, file(TWO_FRAMES)));
        GifDrawable drawable = (GifDrawable) view.getDrawable();
        // Right after loading, the buffer holds the first frame.
        assertEquals(Color.RED, drawable.buffer.getPixel(0, 0));

        // initImageView reads loopCount from the attribute set and applies it to the GifDrawable
        // already on the view.
        GifViewUtils.GifImageViewAttributes attributes = GifViewUtils.initImageView(view, Robolectric.buildAttributeSet().addAttribute(R.attr.loopCount, "3").build(), 0, 0);
        assertEquals(3, attributes.loopCount);
        assertEquals(3, drawable.infoHandle.loopCount);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void densityScaleIsScreenOverResourceDensity() {
        // The expected 2 comes from an xhdpi screen at 320 dpi over a resource density of 160.
        assertEquals(2f, GifViewUtils.getDensityScale(RuntimeEnvironment.getApplication().getResources(), R.drawable.status_ad), 0f);
    }

    @Test
    public void renderTaskDrawsTheNextFrameThenStopsAtTheEnd() throws IOException {
        GifDrawable drawable = gif();
        final boolean[] invalidated = {false};
        drawable.setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) {
                invalidated[0] = true;
            }

            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        });
        // Creating the drawable has already queued a first render task, and the task run below
        // must replace it.
        ScheduledFuture<?> first = drawable.pendingRenderTask;

        new RenderTask(drawable).doWork();
        assertEquals(Color.BLUE, drawable.buffer.getPixel(0, 0));
        // The main looper clock does not move between these lines, so the expected value is the
        // current uptime plus the frame's 10000 ms delay.
        assertEquals(SystemClock.uptimeMillis() + 10000, drawable.nextFrameRenderTime);
        assertNotSame(first, drawable.pendingRenderTask);
        // Running the looper handles the posted -1 message, which leads to invalidateDrawable on
        // the callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(invalidated[0]);

        // Past the last frame of a GIF that plays once, renderFrame returns a negative value, so
        // the drawable stops and keeps showing the last frame.
        new RenderTask(drawable).doWork();
        assertFalse(drawable.isRunning);
        assertEquals(Long.MIN_VALUE, drawable.nextFrameRenderTime);
        assertEquals(Color.BLUE, drawable.buffer.getPixel(0, 0));
    }

    @Test
    public void savedStateRestoresTheFrame() throws IOException {
        GifDrawable playing = gif();
        // The drawable moves to frame index 1 before its state is saved.
        new RenderTask(playing).doWork();
        Parcel parcel = Parcel.obtain();
        // The ColorDrawable in slot 1 is not a GifDrawable, so it is saved as null.
        new GifViewSavedState(View.BaseSavedState.EMPTY_STATE, playing, new ColorDrawable()).writeToParcel(parcel, 0);
        // The read position must go back to 0 before the parcel is read again.
        parcel.setDataPosition(0);
        GifViewSavedState restored = GifViewSavedState.CREATOR.createFromParcel(parcel);
        assertNull(restored.states[1]);

        GifDrawable fresh = gif();
        // Restoring slot 0 moves a fresh drawable that starts at frame 0 to frame 1.
        restored.restoreState(fresh, 0);
        assertEquals(1, fresh.getCurrentFrameIndex());
        assertEquals(Color.BLUE, fresh.buffer.getPixel(0, 0));
    }
}
