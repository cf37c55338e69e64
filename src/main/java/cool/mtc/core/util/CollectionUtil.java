/*
 * Static helper that treats a null collection the same as an empty one.
 */
package cool.mtc.core.util;

import java.util.Collection;

/**
 * 集合工具
 *
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }

}
