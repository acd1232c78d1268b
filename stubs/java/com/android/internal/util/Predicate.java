// Stand-in for a hidden Android platform interface that Fresco 0.12 needs; written from Fresco's use of it.
package com.android.internal.util;

/**
 * Stand-in for the hidden platform interface that Fresco 0.12 uses (ImagePipeline, memory
 * caches, AndroidPredicates) and that android-all no longer has. Written from Fresco's use of it.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
