// Part of a small stand-in for the GIF view library (see GifDrawable): the base of its render tasks.
package pl.droidsonroids.gif;

abstract class GifDrawableTask implements Runnable {
    final GifDrawable gifDrawable;

    GifDrawableTask(GifDrawable gifDrawable) {
        this.gifDrawable = gifDrawable;
    }

    abstract void doWork();

    @Override
    public void run() {
        // Calls doWork with no check that the drawable is recycled, unlike the library's task.
        doWork();
    }
}
