/*
 * Null-safe emptiness checks for lists. isEmpty treats a null list as empty. allEmpty returns
 * false at the first list that has elements, so it returns true when called with no arguments.
 */
package com.smart.haier.zhenwei.utils;

import java.util.List;

public class CollectionUtils {
    public static boolean isEmpty(List list) {
        return (list == null || list.isEmpty());
    }

    public static boolean allEmpty(List... lists) {

        for (List tList : lists) {
            if (!isEmpty(tList))
                return false;
        }
        return true;
    }
}
