package com.emc.x3.client.common.callback;

import com.emc.d2fs.utils.Parameters;

/**
 * Callback implementation that do not trigger until all of the given (master)
 * callback return. Used to chain and manage calls.
 *
 */
public abstract class CountdownCallback<T> implements Callback<T> {

    private int countdown;
    private boolean finished;

    /**
     * Decrements the countdown and triggers onCountOver when it hits 0. */
    public synchronized void onCountdown(T... result) {
        // Decrements on every call, even after finishing, and the finished flag keeps onCountOver
        // from firing twice. A start of zero or less never fires, because the first call already
        // goes below zero.
        countdown--;
        if (countdown == 0 && !finished) {
            finished = true;
            onCountOver();
        }
    }

    /**
     * onCountOver will be triggered after calling 'countdown' times
     * onCountdown. That countdown value is set by calling startCountdown.
     */
    public abstract void onCountOver();

    /**
     * Set the number of onCountdown call required before triggering
     * OnCountOver.
     */
    public void startCountdown(int countdown) {
        // Calling this again re-arms onCountOver for a new round.
        this.countdown = countdown;
        finished = false;
    }

    @Override
    public void onDone(T... result) {
        // Only successes count. onError and onCancel do nothing here, so a failed call leaves the
        // countdown waiting.
        onCountdown(result);
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void setParameters(Parameters params) {
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onCancel(String reason) {
    }
}
