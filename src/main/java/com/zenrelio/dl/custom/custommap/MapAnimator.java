/*
 * Background thread that plays one MapAnimation at a time on a MapImageView. play installs an
 * animation and wakes the thread. Each frame calls update with the milliseconds since the last
 * frame, redraws, and then waits for drawing. When update returns false the animation stops and
 * the thread waits on its monitor until activate or finish.
 */
package com.zenrelio.dl.custom.custommap;

public class MapAnimator extends Thread {

    private MapImageView view;
    private volatile MapAnimation animation;
    private volatile boolean running = false;
    private volatile boolean active = false;
    /**
     * Reset by activate, so the first frame's elapsed time is measured from activation.
     */
    private long lastTime = -1;

    public MapAnimator(MapImageView v, String name) {
        super(name);
        view = v;
    }

    /**
     * 线程run方法，主要是调用MapAnimation的update方法以更新ImageView的状态。
     */
    @Override
    public void run() {
        running = true;
        while (running) {
            while (active && animation != null) {
                long thisTime = System.currentTimeMillis();
                active = animation.update(view, thisTime - lastTime);
                view.redraw();
                lastTime = thisTime;
                // A true return from waitForDraw(32) ends the wait and starts the next frame. A
                // false return waits again while still active. An interrupt stops the animation.
                while (active) {
                    try {
                        boolean timedOut = view.waitForDraw(32);
                        if (timedOut) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        active = false;
                    }
                }
            }
            // running and active are checked again under the lock, so the thread does not wait
            // after finish() or activate() has already run.
            synchronized (this) {
                if (running && !(active && animation != null)) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    public synchronized void finish() {
        running = false;
        active = false;
        notifyAll();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * cancel only clears the flag before the new animation is installed and activated.
     */
    public void play(MapAnimation ma) {
        if (active) {
            cancel();
        }
        animation = ma;
        activate();
    }

    public synchronized void activate() {
        lastTime = System.currentTimeMillis();
        active = true;
        notifyAll();
    }

    /**
     * Not synchronized and does not notify. The thread sees the flag at its next check.
     */
    public void cancel() {
        active = false;
    }

}
