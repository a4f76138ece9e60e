/*
 * A one-shot asynchronous result: a task ends exactly once as a result, an error or cancelled, and
 * continuations registered before that are stored and invoked when it ends. A TaskCompletionSource
 * owns the write side through the trySet methods; readers use the getters, and all state is
 * guarded by a single lock. Work is started with call on the I/O pool, the main thread or the
 * depth-limited executor, and chained with continueWith or onSuccess.
 */
package com.ak.task;

import com.ak.concurrent.common.BaseTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Represents an asynchronous operation.
 */
public final class Task2 {

    /**
     * An {@link java.util.concurrent.Executor} that executes tasks on the UI thread.
     */
    public static final Executor UI_EXECUTOR = TaskExecutors.getMainThreadExecutor();

    /**
     * An {@link java.util.concurrent.Executor} that executes tasks in parallel.
     */
    public static final ExecutorService IO_EXECUTOR = ExecutorHolder.getExecutorService();

    /**
     * Runs work inline on the calling thread until nesting exceeds its limit, so background here
     * does not imply another thread.
     */
    private static final Executor BACKGROUND_EXECUTOR = ExecutorHolder.getExecutor();

    private final Object lock = new Object();

    /**
     * Only appended to before completion and cleared after continuations run; completed is set
     * first, so no later registration reaches it.
     */
    private List continuations = new ArrayList();

    /**
     * Whether the task has completed.
     */
    private boolean completed;

    /**
     * Whether the task has been cancelled.
     */
    private boolean cancelled;

    /**
     * The result of a successful task.
     */
    private Object result;

    /**
     * The error of a failed task.
     */
    private Exception error;
    /**
     * Set whenever getError, and so isFaulted, reads a non-null error; reset when the error is
     * stored.
     */
    private boolean errorObserved;

    /**
     * A task that is cancelled.
     */
    private static Task2 CANCELLED;

    static {
        new Task2((Object)null);
        new Task2(Boolean.TRUE);
        new Task2(Boolean.FALSE);
        // The byte argument selects the constructor that cancels, making this shared instance
        // cancelled from the start.
        CANCELLED = new Task2((byte)0);
    }

    /**
     * Starts incomplete; TaskCompletionSource creates tasks this way.
     */
    Task2() {
    }

    private Task2(byte marker) {
        this.trySetCancelled();
    }

    private Task2(Object result) {
        this.trySetResult(result);
    }

    private boolean isCompleted() {
        Object lock = this.lock;
        // The lock is reentrant, so continueWith can call this while already holding it.
        synchronized (lock) {
            return this.completed;
        }
    }

    public final boolean isCancelled() {
        Object lock = this.lock;
        synchronized (lock) {
            return this.cancelled;
        }
    }

    public final boolean isFaulted() {
        Object lock = this.lock;
        synchronized (lock) {
            // Goes through getError, so checking for a fault also marks the error as observed.
            return this.getError() != null;
        }
    }

    public final Object getResult() {
        Object lock = this.lock;
        synchronized (lock) {
            return this.result;
        }
    }

    public final Exception getError() {
        Object lock = this.lock;
        synchronized (lock) {
            if (this.error != null) {
                this.errorObserved = true;
            }
            return this.error;
        }
    }

    public static Task2 forError(Exception error) {
        TaskCompletionSource tcs = new TaskCompletionSource();
        tcs.setError(error);
        return tcs.getTask();
    }

    /**
     * Returns the shared cancelled task.
     *
     * @return a task that is cancelled.
     */
    public static Task2 cancelled() {
        return CANCELLED;
    }

    /**
     * Invokes the callable on {@link #IO_EXECUTOR}, returning a Task to represent the operation.
     *
     * @param callable The callable to run.
     * @return A task that will return the value of calling callable.
     */
    public static Task2 call(Callable callable) {
        return call(callable, IO_EXECUTOR);
    }

    public static Task2 callInBackground(Callable callable) {
        return call(callable, BACKGROUND_EXECUTOR);
    }

    /**
     * The name is taken only from BaseTask callables and passed along with the runnable. If the
     * executor refuses the work, the returned task is faulted with a TaskException carrying only
     * the error message, so a task is always returned.
     */
    public static Task2 call(Callable callable, Executor executor) {
        TaskCompletionSource tcs = new TaskCompletionSource();
        try {
            String name=null;
            if(callable instanceof BaseTask){
                name = ((BaseTask)callable).getName();
            }
            executor.execute(new CallableRunnable(name,tcs, callable));
        } catch (Throwable error) {
            error.printStackTrace();
            tcs.setError(new TaskException(error.getMessage()));
        }
        return tcs.getTask();
    }

    public static Task2 callOnUi(Callable callable) {
        return call(callable, UI_EXECUTOR);
    }

    public final Task2 continueWith(Continuation continuation, Executor executor) {
        TaskCompletionSource tcs = new TaskCompletionSource();
        boolean completed;
        final Object lock = this.lock;
        // Checking completion and registering happen under one lock, so a completion cannot slip
        // in between and leave the continuation unrun.
        synchronized (lock) {
            completed = this.isCompleted();
            if (!completed) {
                this.continuations.add(new CompletionContinuation(tcs, continuation, executor));
            }
        }

        // Dispatch for an already finished task happens outside the lock.
        if (completed) {
            dispatchContinuation(tcs, continuation, this, executor);
        }

        return tcs.getTask();
    }

    public final Task2 continueWith(Continuation continuation) {
        // The default executor usually runs the continuation on the thread that completes the
        // task, or on the caller if it is already done.
        return this.continueWith(continuation, BACKGROUND_EXECUTOR);
    }

    private Task2 continueWithTask(Continuation continuation, Executor executor) {
        TaskCompletionSource tcs = new TaskCompletionSource();
        boolean completed;
        final Object lock = this.lock;
        synchronized (lock) {
            completed = this.isCompleted();
            if (!completed) {
                this.continuations.add(new TaskContinuation(tcs, continuation, executor));
            }
        }

        if (completed) {
            dispatchTaskContinuation(tcs, continuation, this, executor);
        }

        return tcs.getTask();
    }

    public final Task2 onSuccess(Continuation continuation, Executor executor) {
        return this.continueWithTask(new SuccessContinuation(continuation), executor);
    }

    /**
     * A failure to hand the work to the executor faults the child task instead of propagating.
     */
    static void dispatchContinuation(TaskCompletionSource tcs, Continuation continuation, Task2 task, Executor executor) {
        try {
            executor.execute(new ContinuationRunnable(continuation, task, tcs));
        } catch (Throwable error) {
            tcs.setError(new TaskException(error.getMessage()));
        }

    }

    static void dispatchTaskContinuation(TaskCompletionSource tcs, Continuation continuation, Task2 task, Executor executor) {
        try {
            executor.execute(new TaskContinuationRunnable(continuation, task, tcs));
        } catch (Throwable error) {
            tcs.setError(new TaskException(error.getMessage()));
        }

    }

    private void runContinuations() {
        Object lock = this.lock;
        synchronized (lock) {
            // Continuations run in registration order on the completing thread while this task's
            // lock is held; a runtime exception from one skips the rest and propagates out of the
            // trySet call, with the task already marked complete.
            Iterator iterator = this.continuations.iterator();

            while (iterator.hasNext()) {
                Continuation continuation = (Continuation) iterator.next();

                try {
                    continuation.then(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            this.continuations = null;
        }
    }

    final boolean trySetCancelled() {
        Object lock = this.lock;
        synchronized (lock) {
            // The first completion wins; later attempts return false and change nothing, which
            // TaskCompletionSource turns into an IllegalStateException.
            if (this.completed) {
                return false;
            } else {
                this.completed = true;
                this.cancelled = true;
                // Wakes any thread waiting on the lock before continuations run.
                this.lock.notifyAll();
                this.runContinuations();
                return true;
            }
        }
    }

    final boolean trySetResult(Object result) {
        Object lock = this.lock;
        synchronized (lock) {
            if (this.completed) {
                return false;
            } else {
                this.completed = true;
                this.result = result;
                this.lock.notifyAll();
                this.runContinuations();
                return true;
            }
        }
    }

    final boolean trySetError(Exception error) {
        Object lock = this.lock;
        synchronized (lock) {
            if (this.completed) {
                return false;
            } else {
                this.completed = true;
                this.error = error;
                // Cleared before continuations run so the flag afterwards shows only reads made by
                // them.
                this.errorObserved = false;
                this.lock.notifyAll();
                this.runContinuations();
                boolean observed = this.errorObserved;
                return true;
            }
        }
    }
}
