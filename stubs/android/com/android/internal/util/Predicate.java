package com.android.internal.util;

/** ACRA 4.9.2 reads streams through this interface, which Android dropped in API 28 (the tests run on 35). */
public interface Predicate<T> {
    boolean apply(T t);
}
