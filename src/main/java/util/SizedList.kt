/*
 * An ArrayList of non-null items created with an initial capacity; that capacity is not a size
 * limit.
 */
package util

class SizedList(initialCapacity: Int) : ArrayList<Any>(initialCapacity)
