package com.selverio.base.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Each result is a new HashSet, so duplicates collapse and order is lost. The inputs are not
 * modified, and null inputs throw.
 */
public class CollectionUtils {
    public static <T> Collection<T> union(Collection<T> a, Collection<T> b){
        Set<T> result = new HashSet<>(a);
        result.addAll(b);
        return result;
    };

    public static <T> Collection<T> intersection(Collection<T> a, Collection<T> b){
        Set<T> result = new HashSet<>(a);
        result.retainAll(b);
        return result;
    }

    public static <T> Collection<T> difference(Collection<T> a, Collection<T> b){
        Set<T> result = new HashSet<>(a);
        result.removeAll(b);
        return result;
    };
}
