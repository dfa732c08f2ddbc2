/*
 * Metric units whose toString gives the unit name passed on to the reporting services, for example
 * "Percent".
 */
package com.zendebex.jmx;

public enum Unit {
    PERCENT("Percent"),
    MEGABYTES("Megabytes");

    private final String description;

    Unit(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
