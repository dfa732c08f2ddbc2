/*
 * Checks JmxUtil against the running JVM's platform MBean server: reading an attribute with a
 * fallback, and writing a heap dump file.
 */
package com.zendebex.jmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;

import org.junit.jupiter.api.Test;

class JmxUtilTest {
    private final MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();

    @Test
    void getAttributeReadsTheBeanOrFallsBackToTheDefault() {
        // The AvailableProcessors attribute of the operating-system bean must equal what Runtime
        // reports.
        int processors = JmxUtil.getAttribute(mBeanServer, JmxUtil.getOperatingSystemName(), "AvailableProcessors", -1);
        assertEquals(Runtime.getRuntime().availableProcessors(), processors);
        // An unknown attribute yields the default instead of an exception.
        assertEquals(-1, (int) JmxUtil.getAttribute(mBeanServer, JmxUtil.getOperatingSystemName(), "NoSuchAttribute", -1));
    }

    @Test
    void generateHeapDumpWritesAnHprofFileNamedWithAppEnv() throws Exception {
        // Passing Runnable::run as the executor runs the dump on this thread.
        File dump = JmxUtil.generateHeapDump(Runnable::run).get(60, TimeUnit.SECONDS);
        try {
            assertTrue(dump.isFile() && dump.length() > 0, dump + " is empty");
            // If APP_ENV is unset, getenv gives null and the expected suffix becomes null.hprof.
            assertTrue(dump.getName().endsWith(System.getenv("APP_ENV") + ".hprof"), dump.getName());
        } finally {
            dump.delete();
        }
    }
}
