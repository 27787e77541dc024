package app.ui.util;

import java.util.Collection;

/**
 * The launcher's view helpers: emptiness checks, view animations and theme attributes.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
