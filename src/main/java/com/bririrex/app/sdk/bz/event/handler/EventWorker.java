/*
 * Declares the two hooks, reload and refresh, that event workers implement.
 */
package com.bririrex.app.sdk.bz.event.handler;

public abstract class EventWorker {

	public abstract void reload();
	public abstract void refresh();
}
