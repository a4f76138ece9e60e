/*
 * Unchecked exception, built without a message, for signalling player errors.
 */
package com.bririrex.app.sdk.player;

public class PlayerException extends RuntimeException {

    public PlayerException() {
        super();
    }
}
