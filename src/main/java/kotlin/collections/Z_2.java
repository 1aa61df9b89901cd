package kotlin.collections;

/** Map sizing: the capacity that holds n entries without rehashing. */
public final class Z_2 {
    public static int a(int n) {
        return n < 3 ? n + 1 : n < 1 << 30 ? (int) (n / 0.75f + 1) : Integer.MAX_VALUE;
    }
}
