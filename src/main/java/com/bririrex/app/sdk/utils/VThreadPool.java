/*
 * Lazily creates one shared ThreadPoolExecutor for VRunnable tasks, with 15 core and 45 maximum
 * threads, a one-slot queue and a 1 s keep-alive. It records each running task in workers through
 * beforeExecute and afterExecute. A rejected submit throws an exception listing the running task
 * names. start catches that exception, swaps in a fresh pool, moves the VLog worker onto it and
 * resubmits, until more than two rejections have occurred.
 */
package com.bririrex.app.sdk.utils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VThreadPool {

	static String TAG = "VThreadPool";

	static int corePoolSize = 15;
	static int maxPoolSize = 45;
	static int queueSize = 1;
	/**
	 * Counts rejections caught in start; reset to 0 only when a new instance is created.
	 */
	private static int errorTime = 0;
	static VThreadPool instance;

	private ThreadPoolExecutor threadPool;
	private HashSet<Runnable> workers = new HashSet();

	class RejectedTaskHandler implements RejectedExecutionHandler {

		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			// Puts every running task's name before the rejection text; a failure while listing is
			// ignored.
			StringBuilder builder = new StringBuilder();
			builder.append("\n");
			try {
				synchronized (workers) {
					// 打印工作线程信息
					Iterator<Runnable> i = workers.iterator();
					while (i.hasNext()) {
						Runnable run = i.next();
						builder.append(getName(run));
						builder.append("\n");
					}
				}
			} catch (Exception e) {
			}
			throw new RejectedExecutionException(
					builder + "Task " + r.toString() + " rejected from " + executor.toString() + ",errorTime:" + errorTime);
		}
	}

	private VThreadPool() {
		createThreadPool();
	}

	private void createThreadPool() {
		
		// With a one-slot queue, threads beyond the 15 core ones are added only once a task is
		// waiting; with 45 busy threads and one queued, the next submit is rejected.
		threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(queueSize)) {

					@Override
					protected void afterExecute(Runnable r, Throwable t) {
						synchronized (workers) {
							workers.remove(r);
						}
						super.afterExecute(r, t);
					}

					@Override
					protected void beforeExecute(Thread t, Runnable r) {
						synchronized (workers) {
							workers.add(r);
						}
						super.beforeExecute(t, r);
					}

				};

		threadPool.setRejectedExecutionHandler(new RejectedTaskHandler());
	}

	public static VThreadPool getInstance() {
		if (instance == null) {
			synchronized (VThreadPool.class) {
				if (instance == null) {
					instance = new VThreadPool();
					errorTime = 0;
				}
			}
		}
		return instance;
	}

	/**
	 * 取得线程池任务名称
	 * 
	 * @param r
	 * @return
	 */
	public static String getName(Runnable r) {
		try {
			if (r == null) {
				return "*unknown*_futureTask_null";
			}

			// Reads by reflection a field named callable from the executed object, then a field
			// named task from that; a name is returned only for a VRunnable, and each failed step
			// gives its own *unknown* marker.
			Field callField = r.getClass().getDeclaredField("callable");
			callField.setAccessible(true);
			Object callAdapter = callField.get(r);
			if (callAdapter == null) {
				return "*unknown*_runnableAdapter_null";
			}

			Field taskField = callAdapter.getClass().getDeclaredField("task");
			taskField.setAccessible(true);
			Object task = taskField.get(callAdapter);
			if (task == null) {
				return "*unknown*_vRunnable_null";
			}

			if (task instanceof VRunnable) {
				VRunnable vRun = (VRunnable) task;
				return vRun.getName();
			} else {
				return "*unknown*_vRunnable_notFound";
			}
		} catch (Exception e) {
			return "*unknown*_getname_exception";
		}
	}

	/**
	 * Sizes apply only to pools created afterwards; if the instance already exists, getInstance
	 * keeps the current pool.
	 */
	public static void init(int coreNum, int maxNum, int queueNum) {
		corePoolSize = coreNum;
		maxPoolSize = maxNum;
		queueSize = queueNum;
		getInstance();

	}

	public static synchronized void start(VRunnable run) {
		try {
			getInstance().threadPool.submit(run);
		} catch (RejectedExecutionException e) {
			errorTime++;
            VLog.i(TAG, "errorTime:" + errorTime);
			// The third rejection is rethrown; the first two each replace the pool.
			if (errorTime > 2) {
				throw e;
			}
			final ThreadPoolExecutor oldPool = getInstance().threadPool;

			getInstance().createThreadPool();
			// shutdown refuses new work on the old pool but lets its running and queued tasks
			// finish.
			oldPool.shutdown();
			VLog.setExecutor(getInstance().getThreadPool());
			getInstance().threadPool.submit(run);

			// Holds a thread of the new pool for up to 10 minutes while the old pool drains.
			getInstance().threadPool.submit(new VRunnable("Stop oldthreadPool") {
				
				@Override
				public void vrun() {
					try {
						oldPool.awaitTermination(10, TimeUnit.MINUTES);
					} catch (Exception e) {
						VLog.e(TAG, e);
					}
				}
			});
		}
	}

	@Deprecated
	public ThreadPoolExecutor getThreadPool() {
		return threadPool;
	}

	public HashSet<Runnable> getWorkers() {
		synchronized (workers) {
			// Returns a copy taken under the lock, so callers can iterate while tasks start and
			// end.
			return new HashSet<Runnable>(workers);
		}
	}

	//慎用
	public void reset() {
		// getInstance also resets errorTime; VLog keeps the shut-down pool, so its worker then
		// starts on its own Thread.
		if (threadPool != null && !threadPool.isShutdown()) {
			threadPool.shutdown();
		}
		instance = null;
		getInstance();
	}
}
