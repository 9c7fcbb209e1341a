package org.norberen.tools.exec.impl;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Wrapper class which delegates to the wrapped task in {@link #run()};
 * it additionally traces the execution time of the wrapped task.
 */
class TaskWrapper implements Runnable
{
    private final Runnable task;
    /**
     * Atomic so that concurrent runs of the same wrapper add their times without losing updates.
     */
    private final AtomicLong executionMillis = new AtomicLong(0);


    /**
     * @param task Task to run; must not be null. The given task is run in the wrapper's method {@link #run()}.
     */
    TaskWrapper(Runnable task)
    {
        this.task = task;
    }

    /**
     * Runs the wrapped task directly (=synchronously) and traces the execution time.
     */
    @Override
    public void run()
    {
        long start = System.nanoTime();
        try {
            task.run();
        }
        finally {
            // In finally, so time is counted even when the task throws; each run truncates, e.g.
            // 1.9 ms adds 1.
            executionMillis.getAndAdd((System.nanoTime() - start) / 1_000_000);
        }
    }

    public Runnable getTask()
    {
        return this.task;
    }

    /**
     * @return Execution time of the wrapped task (aggregated over all executions with this wrapper instance), in milliseconds
     */
    public long getExecutionTimeMillis()
    {
        return this.executionMillis.get();
    }


    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof TaskWrapper)) {
            return false;
        }
        // Wrappers of the same task are equal whatever time they accumulated.
        return Objects.equals(this.task, ((TaskWrapper)obj).task);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(this.task);
    }
}
