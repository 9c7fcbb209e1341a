/*
 * Tests the executor with default configuration values, and tests how the wrapper times a task
 * that throws.
 */
package org.norberen.tools.exec.impl;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class HousekeepingServiceTest
{
    @Test
    public void runsPeriodicTasksRejectsShorterPeriodsAndShutsDown() throws Exception
    {
        // Each config method returns its declared default value, so the service runs with the
        // default minimum period and shutdown wait.
        HousekeepingService service = new HousekeepingService((HousekeepingServiceConfig)Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {HousekeepingServiceConfig.class},
            (proxy, method, args) -> method.getDefaultValue()));
        CountDownLatch runs = new CountDownLatch(3);
        service.scheduleAtFixedRate(runs::countDown, 0, 1, TimeUnit.MILLISECONDS);
        assertTrue(runs.await(5, TimeUnit.SECONDS));
        // 999 µs truncates to 0 ms, so together with the accepted 1 ms rate this passes only if
        // the default minimum is above 0 and at most 1 ms.
        assertThrows(RejectedExecutionException.class,
            () -> service.scheduleWithFixedDelay(runs::countDown, 0, 999, TimeUnit.MICROSECONDS));
        service.deactivate();
        assertTrue(service.isTerminated());
    }

    @Test
    public void taskWrapperCountsTimeOfThrowingTask()
    {
        TaskWrapper wrapper = new TaskWrapper(() ->
        {
            // Spins for 20 ms (20,000,000 ns) before throwing, so the recorded time must reach 20
            // ms even though run ends by exception.
            long end = System.nanoTime() + 20_000_000;
            while (System.nanoTime() < end) {
                Thread.onSpinWait();
            }
            throw new IllegalStateException();
        });
        assertThrows(IllegalStateException.class, wrapper::run);
        assertTrue(wrapper.getExecutionTimeMillis() >= 20);
    }
}
