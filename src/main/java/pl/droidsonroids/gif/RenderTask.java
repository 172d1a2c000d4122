/*
 * Decodes one GIF frame into the drawable's buffer and schedules itself again for the next frame
 * on the drawable's executor. renderFrame returns the delay until the next frame, or a negative
 * value when playback ends. The task stores the absolute time of the next render. It queues itself
 * again only while the drawable is visible, running and not skipping scheduling. It also posts
 * messages to the drawable's handler: the current loop number when the last frame is shown, and -1
 * while the drawable is visible.
 */
package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

class RenderTask extends GifDrawableTask {
    RenderTask(GifDrawable gifDrawable) {
        super(gifDrawable);
    }

    @Override
    public void doWork() {
        // A negative result ends scheduling: nextFrameRenderTime becomes Long.MIN_VALUE and
        // isRunning false.
        final long inRendererTimeMillis = gifDrawable.infoHandle.renderFrame(gifDrawable.buffer);
        if (inRendererTimeMillis >= 0) {
            // For example, an uptime of 1000 ms and a delay of 10000 ms give a nextFrameRenderTime
            // of 11000.
            gifDrawable.nextFrameRenderTime = SystemClock.uptimeMillis() + inRendererTimeMillis;
            if (gifDrawable.isVisible() && gifDrawable.isRunning && !gifDrawable.skipsScheduling) {
                // Removes any pending copy of this task before rescheduling, so at most one stays
                // queued.
                gifDrawable.executor.remove(this);
                gifDrawable.pendingRenderTask = gifDrawable.executor.schedule(this, inRendererTimeMillis, TimeUnit.MILLISECONDS);
            }
            if (!gifDrawable.loopListeners.isEmpty() && gifDrawable.getCurrentFrameIndex() == gifDrawable.infoHandle.getNumberOfFrames() - 1) {
                // The loop message uses the current loop number as its what and is due when the
                // last frame ends.
                gifDrawable.messageHandler.sendEmptyMessageAtTime(gifDrawable.getCurrentLoop(), gifDrawable.nextFrameRenderTime);
            }
        } else {
            gifDrawable.nextFrameRenderTime = Long.MIN_VALUE;
            gifDrawable.isRunning = false;
        }
        // Message -1 is sent with time 0, so it is already due, and only when none is pending, so
        // repeated runs never stack copies.
        if (gifDrawable.isVisible() && !gifDrawable.messageHandler.hasMessages(-1)) {
            gifDrawable.messageHandler.sendEmptyMessageAtTime(-1, 0L);
        }
    }
}
