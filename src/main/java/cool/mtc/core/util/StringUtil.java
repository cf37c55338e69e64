/*
 * Static string helpers that treat null and a zero-length string alike as empty; a string of
 * spaces counts as non-empty.
 */
package cool.mtc.core.util;

/**
 * 字符串工具
 *
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String value) {
        return null == value || value.isEmpty();
    }

    /**
     * 为空时返回默认值
     */
    public static String ifEmpty(String value, String defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }

}
