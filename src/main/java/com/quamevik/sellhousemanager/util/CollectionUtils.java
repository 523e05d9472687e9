/*
 * Treats a null collection and an empty one alike, so callers need only one check.
 */
package com.quamevik.sellhousemanager.util;

import java.util.Collection;

public class CollectionUtils {

    /**
     * 集合为 null 或没有元素
     */
    public static boolean isNullList(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
