/*
 * A single-threaded scheduled executor, published as an OSGi ScheduledExecutorService. Its two
 * periodic scheduling methods reject periods under the configured minimum and wrap each command in
 * a TaskWrapper kept in a queue. On deactivation it shuts down, waits up to the configured time,
 * then logs each recorded wrapper's task and execution time. One-shot submissions through the
 * inherited methods are not wrapped and are never logged.
 */
package org.norberen.tools.exec.impl;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.metatype.annotations.Designate;

/**
 * Housekeeping executor service; logs the time of each periodic task on deactivation.
 */
@Component(service = ScheduledExecutorService.class)
@Designate(ocd = HousekeepingServiceConfig.class)
public class HousekeepingService extends ScheduledThreadPoolExecutor
{
    private static final Logger LOG = Logger.getLogger(HousekeepingService.class.getName());

    private final HousekeepingServiceConfig config;
    /**
     * Concurrent because tasks may be scheduled on any thread while deactivate iterates, and
     * entries are never removed, so cancelled tasks are logged too.
     */
    private final Queue<TaskWrapper> tasks = new ConcurrentLinkedQueue<>();

    @Activate
    public HousekeepingService(HousekeepingServiceConfig config)
    {
        super(1);
        this.config = config;
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit)
    {
        return super.scheduleAtFixedRate(wrap(command, period, unit), initialDelay, period, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit)
    {
        return super.scheduleWithFixedDelay(wrap(command, delay, unit), initialDelay, delay, unit);
    }

    private TaskWrapper wrap(Runnable task, long period, TimeUnit unit)
    {
        // toMillis truncates, so a period of 999 microseconds is checked as 0 ms.
        if (unit.toMillis(period) < config.minPeriodMs()) {
            throw new RejectedExecutionException("Period below " + config.minPeriodMs() + " ms");
        }
        TaskWrapper wrapper = new TaskWrapper(task);
        tasks.add(wrapper);
        return wrapper;
    }

    @Deactivate
    void deactivate() throws InterruptedException
    {
        shutdown();
        // Returns at the timeout even if tasks are still running, and the boolean result is
        // ignored, so logging follows either way.
        awaitTermination(config.waitTimeOnShutdownMs(), TimeUnit.MILLISECONDS);
        for (TaskWrapper wrapper : tasks) {
            LOG.info(wrapper.getTask() + " ran " + wrapper.getExecutionTimeMillis() + " ms");
        }
    }
}
