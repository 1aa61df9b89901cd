/*
 * A CompletableFuture of any value, under its own type name.
 */
package futures

import java.util.concurrent.CompletableFuture

class CancellableFuture : CompletableFuture<Any?>()
