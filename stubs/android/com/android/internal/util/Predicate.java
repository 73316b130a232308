// Stand-in for Android's internal Predicate interface: ACRA 4.9.2 reads streams through it, and
// Android dropped it in API 28 (the tests run on 35).
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
