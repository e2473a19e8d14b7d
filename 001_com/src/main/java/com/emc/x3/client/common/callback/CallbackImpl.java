package com.emc.x3.client.common.callback;

import com.emc.d2fs.utils.Parameters;

/**
 * Standard callback implementation that relive the user to implement every
 * single callback.
 *
 */
public abstract class CallbackImpl<T> implements Callback<T> {

    /**
     * Does nothing, so a subclass overrides only the outcomes it cares about and ignores the rest.
     */
    @Override
    public void onDone(T... result) {
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onCancel(String reason) {
    }

    @Override
    public void setParameters(Parameters params) {
    }

}
