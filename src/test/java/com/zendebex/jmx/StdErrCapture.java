/*
 * Swaps System.err for an in-memory, auto-flushing stream when built, and on close restores the
 * stream seen at construction. Use it in try-with-resources so a failing test still restores
 * System.err.
 */
package com.zendebex.jmx;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Collects what is written to System.err, where slf4j-simple logs, until closed.
 */
final class StdErrCapture implements AutoCloseable {
    private final PrintStream original = System.err;
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();

    StdErrCapture() {
        System.setErr(new PrintStream(captured, true));
    }

    String text() {
        return captured.toString();
    }

    @Override
    public void close() {
        System.setErr(original);
    }
}
