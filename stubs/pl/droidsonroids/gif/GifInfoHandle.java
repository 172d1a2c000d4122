// Part of a small stand-in for the GIF view library (see GifDrawable): the frame handle. The
// library's own decoder is native code, so Glide's gifdecoder does the decoding here.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.IOException;
import java.nio.ByteBuffer;

final class GifInfoHandle {
    private final StandardGifDecoder decoder;
    /** Loops to play; 0 plays endlessly. */
    int loopCount;
    private int currentLoop;
    private long frameShownAt;

    GifInfoHandle(byte[] bytes) throws IOException {
        GifHeader header = new GifHeaderParser().setData(bytes).parseHeader();
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() <= 0) {
            // A plain IOException here, while the library throws GifIOException carrying a
            // GifError reason.
            throw new IOException("Not a GIF");
        }
        decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()), header, ByteBuffer.wrap(bytes));
        loopCount = decoder.getTotalIterationCount();
    }

    int getWidth() {
        return decoder.getWidth();
    }

    int getHeight() {
        return decoder.getHeight();
    }

    /** The number of frames. */
    int getNumberOfFrames() {
        return decoder.getFrameCount();
    }

    synchronized int getCurrentFrameIndex() {
        return decoder.getCurrentFrameIndex();
    }

    synchronized int getCurrentLoop() {
        return currentLoop;
    }

    synchronized void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /**
     * Moves to the next frame and draws it into buffer. Returns the frame's delay in ms, or -1 when
     * the last frame ends the last loop.
     */
    synchronized long renderFrame(Bitmap buffer) {
        if (decoder.getCurrentFrameIndex() == getNumberOfFrames() - 1) {
            currentLoop++;
            if (loopCount != 0 && currentLoop >= loopCount) {
                return -1;
            }
        }
        decoder.advance();
        draw(buffer);
        return decoder.getNextDelay();
    }

    /** The playback state: frame index, completed loops and the time left of the frame. */
    synchronized long[] getSavedState() {
        long timeLeft = Math.max(0, decoder.getNextDelay() - (SystemClock.uptimeMillis() - frameShownAt));
        return new long[]{decoder.getCurrentFrameIndex(), currentLoop, timeLeft};
    }

    /**
     * Restores a state from getSavedState(), draws its frame into buffer and returns the frame's
     * time left.
     */
    synchronized long restoreSavedState(long[] state, Bitmap buffer) {
        decoder.resetFrameIndex();
        decoder.advance();
        while (decoder.getCurrentFrameIndex() < state[0]) {
            decoder.getNextFrame();
            decoder.advance();
        }
        draw(buffer);
        currentLoop = (int) state[1];
        frameShownAt = SystemClock.uptimeMillis() - (decoder.getNextDelay() - state[2]);
        return state[2];
    }

    private void draw(Bitmap buffer) {
        Bitmap frame = decoder.getNextFrame();
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        buffer.setPixels(pixels, 0, width, 0, 0, width, height);
        frameShownAt = SystemClock.uptimeMillis();
    }
}
