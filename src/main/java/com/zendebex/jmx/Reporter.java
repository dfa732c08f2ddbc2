/*
 * Adds its metrics to a shared Metrics collector on each reporting run.
 */
package com.zendebex.jmx;

public interface Reporter {
    void report(Metrics metrics);
}
