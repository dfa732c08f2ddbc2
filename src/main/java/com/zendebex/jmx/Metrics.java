/*
 * Collects Metric entries in insertion order, and each add returns this so calls can be chained.
 * getMetrics hands out the live list itself, so later adds show up in it.
 */
package com.zendebex.jmx;

import java.util.ArrayList;
import java.util.List;

public final class Metrics {
    private final List<Metric> metrics = new ArrayList<>();

    public Metrics add(String name, double value, Enum<?> unit) {
        return add(name, value, unit.toString());
    }

    public Metrics add(String name, double value, String unit) {
        metrics.add(new Metric(name, value, unit));
        return this;
    }

    public List<Metric> getMetrics() {
        return metrics;
    }
}
