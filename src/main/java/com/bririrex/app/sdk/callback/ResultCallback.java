package com.bririrex.app.sdk.callback;

/**
 * Outcome of an SDK operation. Callers use two forms: the plain one ({@link #onResult(Object)},
 * e.g. a captured image or a finished list) and the one with a flag ({@link #onResult(Object, boolean)},
 * e.g. a connection result code and whether it was an automatic attempt). Each form forwards to the
 * other, so an implementer overrides the one it is called with; long operations may also report
 * {@link #onProgress(int)}.
 */
public interface ResultCallback {

    default Object onResult(Object result) {
        onResult(result, true);
        return null;
    }

    default boolean onResult(Object result, boolean flag) {
        onResult(result);
        return true;
    }

    default void onProgress(int progress) {
    }
}
