/*
 * Registry that WeakToolAsyncTask joins when created and leaves after delivering its result.
 */
package com.bririrex.app.ui.util.weaktool;

public interface WeakToolHost {
	public void addWeakTool(WeakTool tool);

	public void removeWeakTool(WeakTool tool);
}
