package buffers

/** Keeps the items added to it, in order. */
class ItemBuffer : ArrayList<Any?>()
