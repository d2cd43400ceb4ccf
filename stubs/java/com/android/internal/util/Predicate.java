// Stand-in for the hidden framework interface com.android.internal.util.Predicate, which android-all 15 no
// longer ships but Fresco 0.10 loads at run time (Fresco.initialize fails without it).
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
