// Part of a small stand-in for the GIF view library (see GifDrawable): the base of its render tasks.
package pl.droidsonroids.gif;

abstract class i implements Runnable {
    final GifDrawable c;

    i(GifDrawable gifDrawable) {
        c = gifDrawable;
    }

    abstract void a();

    @Override
    public void run() {
        a();
    }
}
