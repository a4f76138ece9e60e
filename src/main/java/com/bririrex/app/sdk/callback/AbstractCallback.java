/*
 * Base for transfer callbacks that adds one public slot for caller-supplied data.
 */
package com.bririrex.app.sdk.callback;

public abstract class AbstractCallback implements TransferCallback {

    public Object userData;
}
