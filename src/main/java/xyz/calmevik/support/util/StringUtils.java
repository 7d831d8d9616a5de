package xyz.calmevik.support.util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.isBlank();
    }
}
