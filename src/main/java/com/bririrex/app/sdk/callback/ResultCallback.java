package com.bririrex.app.sdk.callback;

public interface ResultCallback {
    /**
     * Reports an outcome object together with a success flag.
     */
    boolean onResult(Object result, boolean success);
}
