// A small stand-in for the GIF view library's drawable, with the members that GifViewSavedState,
// GifViewUtils and RenderTask use. The library's decoder is native code that doesn't load here;
// GifInfoHandle decodes with Glide's gifdecoder instead. A new drawable starts animating at once.
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.IntConsumer;

public class GifDrawable extends Drawable {
    private static final ScheduledThreadPoolExecutor RENDERER = new ScheduledThreadPoolExecutor(1, runnable -> {
        Thread thread = new Thread(runnable, "GifRenderer");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs the render tasks. */
    final ScheduledThreadPoolExecutor executor = RENDERER;
    /** True while animating. */
    volatile boolean isRunning;
    /** Uptime of the next frame. */
    volatile long nextFrameRenderTime = Long.MIN_VALUE;
    /** The current frame. */
    final Bitmap buffer;
    final GifInfoHandle infoHandle;
    /** Listeners told the number of each completed loop. */
    final ConcurrentLinkedQueue<IntConsumer> loopListeners = new ConcurrentLinkedQueue<>();
    /** When true, a render task doesn't schedule the next one. */
    boolean skipsScheduling;
    /** Message -1 invalidates the drawable; any other message is a completed loop's number. */
    final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == -1) {
                invalidateSelf();
            } else {
                for (IntConsumer listener : loopListeners) {
                    listener.accept(message.what);
                }
            }
        }
    };
    /** The pending render task. */
    ScheduledFuture<?> pendingRenderTask;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifDrawable(Resources resources, int id) throws IOException, Resources.NotFoundException {
        this(resources.openRawResource(id));
    }

    public GifDrawable(ContentResolver resolver, Uri uri) throws IOException {
        this(resolver.openInputStream(uri));
    }

    private GifDrawable(InputStream input) throws IOException {
        if (input == null) {
            throw new IOException("No input");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] chunk = new byte[8192];
            for (int read; (read = input.read(chunk)) != -1; ) {
                bytes.write(chunk, 0, read);
            }
        } finally {
            input.close();
        }
        infoHandle = new GifInfoHandle(bytes.toByteArray());
        buffer = Bitmap.createBitmap(infoHandle.getWidth(), infoHandle.getHeight(), Bitmap.Config.ARGB_8888);
        startAnimation(infoHandle.renderFrame(buffer));
    }

    /** Renders the next frame after delay milliseconds, and marks the drawable running. */
    void startAnimation(long delay) {
        if (pendingRenderTask != null) {
            pendingRenderTask.cancel(false);
        }
        isRunning = true;
        nextFrameRenderTime = SystemClock.uptimeMillis() + delay;
        pendingRenderTask = executor.schedule(new RenderTask(this), delay, TimeUnit.MILLISECONDS);
    }

    public void setLoopCount(int loopCount) {
        // Any int is accepted here, while the library rejects counts outside 0 to 65535 with
        // IllegalArgumentException.
        infoHandle.setLoopCount(loopCount);
    }

    public int getCurrentFrameIndex() {
        return infoHandle.getCurrentFrameIndex();
    }

    public int getCurrentLoop() {
        return infoHandle.getCurrentLoop();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(buffer, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return infoHandle.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return infoHandle.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always TRANSLUCENT here, while the library reports OPAQUE for an opaque GIF drawn at
        // full alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
