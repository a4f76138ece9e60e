/*
 * Runs background work for an owner that is held weakly, and coalesces overlapping requests.
 * execute() starts a run if none is pending, and later calls only add to a count. When a counted
 * run finishes, any extra requests trigger one follow-up run. onComplete is skipped once the owner
 * has been collected.
 */
package com.bririrex.app.ui.util.weaktool;

import com.bririrex.app.sdk.utils.bean.VTask;

import java.lang.ref.WeakReference;

public abstract class WeakTaskRunner<T, Params, Result> {

	protected WeakReference<T> ownerRef;
	private int runningCount = 0;

	public WeakTaskRunner(T owner) {
		ownerRef = new WeakReference<T>(owner);
	}

	public final void execute() {
		executeTask(false);
	}

	public final void executeTask(final boolean fromQueue) {
		if (!fromQueue) {
			if (runningCount == 0) {
				runningCount++;
			} else {
				runningCount++;
				return;
			}
		}
		new VTask<Params, Result>() {

			@Override
			protected Result doBackground(Params params) {
				return runInBackground(params);
			}

			@Override
			protected void doPost(Result result) {
				if (ownerRef.get() != null) {
					onComplete(result);
				}
				if (!fromQueue) {
					runningCount--;
					if (runningCount > 0) {
						// Example: three execute() calls during one run leave the count at 2 after
						// the decrement; it is reset to 0 and a single queued run follows.
						runningCount = 0;
						executeTask(true);
					}
				}
			}
		};
	}

	protected abstract Result runInBackground(Params params);

	protected abstract void onComplete(Result result);

}
