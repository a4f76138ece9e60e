/*
 * Keeps registered tools in a set so that releaseAll can cancel them all together, once. After
 * release the manager refuses new tools and ignores removals.
 */
package com.bririrex.app.ui.util.weaktool;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 弱引用工具管理器
 * 主要统一释放工具
 *
 */
public class WeakToolManager implements WeakToolHost {

	private HashSet<WeakTool> weakTools = new HashSet<WeakTool>();
	private boolean released = false;

	/**
	 * 释放所有工具
	 *
	 * @param isInterrupt 是否打断执行
	 */
	public void releaseAll(boolean isInterrupt) {
		// releaseAll does its work at most once; later calls return at once.
		if (released) {
			return;
		}
		released = true;
		synchronized (weakTools) {
			Iterator<WeakTool> iterable = weakTools.iterator();
			WeakTool<WeakTool> tool;
			while (iterable.hasNext()) {
				tool = iterable.next();
				try {
					tool.cancel2(isInterrupt);
				} catch (Exception e) {
					// 忽略单个工具取消时的异常
				}
			}
			// Cleared inside the lock; released is already set, so later adds are refused.
			weakTools.clear();
		}
	}

	@Override
	public void addWeakTool(WeakTool tool) {
		if (released || tool == null) {
			return;
		}
		synchronized (weakTools) {
			// Checked again inside the lock: releaseAll sets released before locking, so a tool
			// that waited here is not kept after the clear.
			if (!released) {
				weakTools.add(tool);
			}
		}
	}

	@Override
	public void removeWeakTool(WeakTool tool) {
		if (released) {
			return;
		}
		synchronized (weakTools) {
			weakTools.remove(tool);
		}
	}

}
