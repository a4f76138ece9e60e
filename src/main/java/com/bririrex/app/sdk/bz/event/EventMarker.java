package com.bririrex.app.sdk.bz.event;

/**
 * Empty marker interface.
 */
public interface EventMarker {
}
