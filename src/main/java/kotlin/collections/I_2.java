package kotlin.collections;

import java.util.Collection;

public final class I_2 {
    /** The size of a collection, else 10. */
    public static int m(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
