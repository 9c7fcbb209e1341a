package org.norberen.tools.exec.impl;

import org.osgi.service.metatype.annotations.ObjectClassDefinition;

/**
 * Defaults accept any period of at least 1 ms and wait 2000 ms, i.e. two seconds, on shutdown.
 */
@ObjectClassDefinition(description = "Configuration for the housekeeping executor service. This service executes short-lived and seldom-running clean-up tasks. The configuration in particular defines a minimum period for submitted tasks; tasks with a smaller period are rejeceted.")
public @interface HousekeepingServiceConfig
{
    /** Minimum period of tasks, in ms; tasks with a smaller period are rejected */
    long minPeriodMs() default 1;

    /** Wait time on shutdown, in ms */
    long waitTimeOnShutdownMs() default 2000;
}
