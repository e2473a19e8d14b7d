package com.emc.x3.client.common.callback;

/**
 * Simple callback for callbacks without result.
 *
 */
public interface SimpleCallback {

    /**
     * Success signal without a result value; failures go to onError.
     */
    void onDone();

    void onError(Throwable t);
}
