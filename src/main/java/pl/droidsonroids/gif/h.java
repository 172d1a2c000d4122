package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

class h extends i {
    h(GifDrawable gifDrawable) {
        super(gifDrawable);
    }

    @Override
    public void a() {
        // A negative result ends scheduling: c.c becomes Long.MIN_VALUE and c.b_3 false.
        final long inRendererTimeMillis = c.e.a(c.d_2);
        if (inRendererTimeMillis >= 0) {
            c.c = SystemClock.uptimeMillis() + inRendererTimeMillis;
            if (c.isVisible() && c.b_3 && !c.g) {
                // Removes any pending copy of this task before rescheduling, so at most one stays
                // queued.
                c.a.remove(this);
                c.i = c.a.schedule(this, inRendererTimeMillis, TimeUnit.MILLISECONDS);
            }
            if (!c.f.isEmpty() && c.getCurrentFrameIndex() == c.e.u() - 1) {
                c.h.sendEmptyMessageAtTime(c.getCurrentLoop(), c.c);
            }
        } else {
            c.c = Long.MIN_VALUE;
            c.b_3 = false;
        }
        // Message -1 is sent with time 0, so it is already due, and only when none is pending, so
        // repeated runs never stack copies.
        if (c.isVisible() && !c.h.hasMessages(-1)) {
            c.h.sendEmptyMessageAtTime(-1, 0L);
        }
    }
}
