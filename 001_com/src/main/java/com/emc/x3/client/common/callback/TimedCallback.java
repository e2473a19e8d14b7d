package com.emc.x3.client.common.callback;

import com.google.gwt.core.client.Duration;
import com.google.gwt.user.client.Timer;

import java.util.logging.Logger;

/**
 * This class is a specialized timer. The timer is looped every loop time and
 * the callback is called once the target time has elapsed.
 *
 */
public class TimedCallback extends Timer {

    private static final Logger logger = Logger.getLogger(TimedCallback.class.getName());
    protected boolean running;
    protected int loopTime = 500;
    protected double lastLoopTime;
    protected double elapsedTime;
    protected int targetTime;
    protected final SimpleCallback callback;

    /**
     *
     * @param callback The callback to be called when the target time is reached.
     */
    public TimedCallback(SimpleCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        // Adds up the real time between ticks rather than counting ticks, so late ticks still
        // count. For example, with a 1000 ms target, ticks at 0, 520 and 1030 ms fire at 1030.
        elapsedTime += (Duration.currentTimeMillis() - lastLoopTime);
        lastLoopTime = Duration.currentTimeMillis();
        if (elapsedTime >= targetTime) {
            logger.fine("Timer done");
            if (callback != null) {
                callback.onDone();
            }
            // Stops the repeating schedule, so the callback fires once per start.
            this.stop();
        }
    }

    /**
     * Starts the timer or reset it if it was already running.
     * This keeps only one loop of the timer running.
     */
    public void start(int _targetTime) {
        if (running) {
            logger.finer("Reseting existing timed callback");
            cancel();
        } else {
            logger.finer("Starting timed callback for " + _targetTime + " ms");
        }
        elapsedTime = 0;
        lastLoopTime = Duration.currentTimeMillis();
        targetTime = _targetTime;
        // The target is only checked every loopTime, which is 500 ms, so the callback can come up
        // to about 500 ms after targetTime.
        scheduleRepeating(loopTime);
        setRunning(true);
        // An immediate check makes a target of zero or less fire at once instead of after one
        // loop.
        run();
    }

    /**
     * Calling this method will stop the timer sending the callback.
     */
    public void stop() {
        cancel();
    }

    /**
     * Cancels the timed callback and marks it as not running.
     */
    @Override
    public void cancel() {
        // The flag is cleared first so that the next start sees no running loop and does not log a
        // reset.
        setRunning(false);
        super.cancel();
    }

    private void setRunning(boolean val) {
        running = val;
    }
}
