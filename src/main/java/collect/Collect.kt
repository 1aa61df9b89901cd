/*
 * Builds read-only lists. The builder appends in order, and each build copies its contents, so
 * later adds never change a list that was already built.
 */
package collect

/** An immutable list. */
class ReadOnlyList<E>(elements: List<E>) : List<E> by elements

/** Collects elements in order; [build] takes a snapshot. */
class ReadOnlyListBuilder<E> {
    private val elements = ArrayList<E>()

    fun add(element: E) = apply { elements.add(element) }

    fun build() = ReadOnlyList(elements.toList())
}

object ReadOnlyLists {
    fun <E> builder() = ReadOnlyListBuilder<E>()
}
