/*
 * AsyncTask bound weakly to a tool, registering with the tool when it is a WeakToolHost. It calls
 * onResult only while the tool is still reachable, then unregisters. cancel2 clears the reference
 * first, so a late completion skips onResult.
 */
package com.bririrex.app.ui.util.weaktool;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakToolAsyncTask<T> extends AsyncTask implements WeakTool<T> {

	private WeakReference<T> toolRef;

	public WeakToolAsyncTask(T tool) {
		toolRef = new WeakReference<T>(tool);
		if (tool instanceof WeakToolHost) {
			((WeakToolHost) tool).addWeakTool(this);
		}
	}

	public T getTool() {
		return toolRef.get();
	}

	@Override
	public void cancel2(boolean interrupt) {
		toolRef.clear();
		super.cancel(interrupt);
	}

	protected abstract void onResult(Object result);

	@Override
	protected final void onPostExecute(Object result) {
		T tool = getTool();
		if (tool != null) {
			onResult(result);
			if (tool instanceof WeakToolHost) {
				((WeakToolHost) tool).removeWeakTool(this);
			}
		}
	}

}
