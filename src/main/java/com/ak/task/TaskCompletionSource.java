package com.ak.task;

/**
 * Controls the completion of an underlying {@link Task2}.
 */
public final class TaskCompletionSource {

    /**
     * Each source owns exactly one task, created pending.
     */
    private final Task2 task = new Task2();

    /**
     * Creates a TaskCompletionSource with an underlying unresolved Task.
     */
    public TaskCompletionSource() {
    }

    /**
     * Returns the Task associated with this control object.
     *
     * @return The {@link Task2} instance associated with this TaskCompletionSource.
     */
    public final Task2 getTask() {
        return task;
    }

    /**
     * Cancels the Task associated with this control object.
     */
    public final void cancel() {
        // Unlike the trySet methods these throw on a second completion, so only one of cancel,
        // setResult and setError can succeed per source.
        if (!task.trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }

    /**
     * Sets the Task associated with this control object's result.
     *
     * @param result The result to set to the Task.
     */
    public final void setResult(Object result) {
        // A null result is allowed and completes the task normally.
        if (!task.trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    /**
     * Sets the Task associated with this control object's error that caused the Task to fail.
     *
     * @param error The exception that caused the Task to fail.
     */
    public final void setError(Exception error) {
        if (!task.trySetError(error)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }

}
