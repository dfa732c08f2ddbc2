/*
 * Provides a collector that gathers a stream into an ArrayList whose initial capacity is the size
 * of the given collection. That size is read when collecting starts, not when toArrayList is
 * called.
 */
package tasty.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * Static stream helpers. The single constant $ exists only so the enum has an instance.
 */
public enum LambdaUtil {
    $;

    /**
     * Collects into an ArrayList presized to the source the stream was made from.
     */
    public static <T> Collector<T, ?, ArrayList<T>> toArrayList(Collection<?> source) {
        return Collectors.toCollection(() -> new ArrayList<>(source.size()));
    }
}
