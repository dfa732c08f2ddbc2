/*
 * Immutable holder for one reading: the constructor sets name, value and unit once and the getters
 * only return them. Nothing is checked, so a null name or unit passes through.
 */
package com.zendebex.jmx;

/**
 * One reading: a name, its value and the unit as text.
 */
public final class Metric {
    private final String name;
    private final double value;
    private final String unit;

    public Metric(String name, double value, String unit) {
        this.name = name;
        this.value = value;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
