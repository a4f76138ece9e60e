/*
 * Base Handler that holds its target only through a weak reference, so get() returns null once the
 * target is collected or destroy has run. Every what code seen in sendMessageAtTime or
 * dispatchMessage is recorded, which lets cancelAll remove those message kinds later.
 */
package com.bririrex.app.sdk.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/** 
 * 弱引用handler，防止内存泄漏
 *
 */
public abstract class WeakHandler<T> extends Handler {
	private WeakReference<T> target;
	/**
	 * Only ever grows. It is guarded by its own lock because sends may come from any thread while
	 * dispatch runs on the looper thread.
	 */
	HashSet<Integer> messageTypes = new HashSet<Integer>();

	/**
	 * 构造函数
	 * @param t 被弱引用持有的对象
	 */
	public WeakHandler(T t) {
		target = new WeakReference<T>(t);
	}
	
	public T get() {
		return target.get();
	}
	
	/** 
	 * 注意: 不标记obj的message也会被覆盖掉。
	 */
	public void cancelAll() {
		removeMessages(0);
		synchronized (messageTypes) {
			for (Integer type : messageTypes) {
				removeMessages(type);
			}
		}
	}
	
	/** Removes every pending message and callback. */
	public void clear() {
		cancelAll();
		removeCallbacksAndMessages(null);
	}

	/** As {@link #clear()}, and lets go of the target. */
	public void destroy() {
		clear();
		target.clear();
	}

	@Override
	public void dispatchMessage(Message msg) {
		synchronized (messageTypes) {
			messageTypes.add(msg.what);
		}
		super.dispatchMessage(msg);
	}
	
	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		synchronized (messageTypes) {
			messageTypes.add(msg.what);
		}
		return super.sendMessageAtTime(msg, uptimeMillis);
	}
	
}
