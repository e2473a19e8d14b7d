package com.emc.x3.client.common.callback;

import com.emc.d2fs.utils.Parameters;

/**
 * Interface for all callbacks.
 */
public interface Callback<T> {

    /**
     * Method to call after the success of an operation.
     *
     * @param result an array of one element type T, used to return a result
     * from this user method.
     */
    void onDone(T... result);

    /**
     * Method to call after the failure of an operation.
     *
     * @param t the caught cause/error prior to the failure.
     */
    void onError(Throwable t);

    /**
     * Method to call after the cancellation of an operation.
     */
    void onCancel(String reason);

    /**
     * Allow to define some parameters for that callback.
     */
    void setParameters(Parameters params);
}
