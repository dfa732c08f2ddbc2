/*
 * Helpers for reading platform MBeans and for writing a heap dump. The enum has one constant and
 * all behaviour is static, so the type serves only as a holder. getOperatingSystemName and
 * generateHeapDump resolve object names through getObjectName, which turns a malformed name into
 * an unchecked exception. getAttribute reads an attribute and falls back to a default on JMX
 * errors. generateHeapDump runs the dump on the given executor and reports the outcome through the
 * future it returns.
 */
package com.zendebex.jmx;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tasty.common.util.SysEnv;

public enum JmxUtil {
    $;
    private static final Logger logger = LoggerFactory.getLogger(JmxUtil.class);

    public static ObjectName getOperatingSystemName() {
        return getObjectName("java.lang:type=OperatingSystem");
    }

    private static ObjectName getObjectName(String name) {
        try {
            return ObjectName.getInstance(name);
        } catch (MalformedObjectNameException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The cast to T is unchecked and erased, so a value of another type passes here and fails only
     * where the caller uses it as T; only the four listed JMX exceptions become defaultValue, and
     * other runtime errors propagate.
     */
    public static <T> T getAttribute(MBeanServer mBeanServer, ObjectName beanName, String attributeName,
                                     T defaultValue) {
        try {
            //noinspection unchecked
            return (T) mBeanServer.getAttribute(beanName, attributeName);
        } catch (MBeanException | AttributeNotFoundException | InstanceNotFoundException | ReflectionException e) {
            logger.error("Failed to get " + beanName + "." + attributeName, e);
            return defaultValue;
        }
    }

    /**
     * Returns at once; the future completes with the dump file, or exceptionally with any
     * Throwable raised while creating the file or invoking dumpHeap.
     */
    public static CompletableFuture<File> generateHeapDump(Executor executor) {
        CompletableFuture<File> future = new CompletableFuture<>();
        executor.execute(() -> {
            try {
                ObjectName hotSpotDiag = getObjectName("com.sun.management:type=HotSpotDiagnostic");
                // The file name ends in APP_ENV and ".hprof", the extension dumpHeap requires.
                File tempFile = File.createTempFile("heapdump_", SysEnv.APP_ENV.get() + ".hprof");
                // dumpHeap refuses a path that exists, so the empty file made above goes first.
                tempFile.delete();
                // The dump is removed when the JVM exits, so callers must copy or upload it before
                // shutdown.
                tempFile.deleteOnExit();
                // The true argument asks dumpHeap for live objects only, so unreachable objects
                // are left out of the file.
                ManagementFactory.getPlatformMBeanServer()
                        .invoke(hotSpotDiag, "dumpHeap", new Object[]{tempFile.toString(), true},
                                new String[]{String.class.getName(), boolean.class.getName()});
                future.complete(tempFile);
            } catch (Throwable exception) {
                future.completeExceptionally(exception);
            }
        });
        return future;
    }
}
