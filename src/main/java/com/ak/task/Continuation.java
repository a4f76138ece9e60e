package com.ak.task;

/**
 * Represents an op that will be run once a task is complete.
 */
public interface Continuation {


    /**
     * A function to be run once a task is complete.
     *
     * @param task The task calling the continuation.
     * @return The result of the continuation.
     */
    Object then(Task2 task);
}
