package app.location;

/**
 * A step that DelayedToastTask posts for later. What the step does rests on this package's hidden
 * strings, so it stays empty here.
 */
public final class DeferredAction implements Runnable {
    public final int mode;

    public DeferredAction(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
    }
}
