package com.solrania.util;

import java.util.Collection;

public class IsNull {

    /** True for null, "" and an empty collection. */
    public static boolean isNullOrEmpty(Object o) {
        return o == null || "".equals(o) || (o instanceof Collection && ((Collection<?>) o).isEmpty());
    }
}
