/*
 * Contract for a cancellable task that a WeakToolHost can stop in bulk.
 */
package com.bririrex.app.ui.util.weaktool;

/**
 * 任务工具
 */
public interface WeakTool<T> {

	public void cancel2(boolean interrupt);

}
