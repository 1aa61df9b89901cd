/*
 * Runs a small demo that prints each result it gets. It converts a timestamp and scores a codec
 * through MultiCallbackAdapter. It then uses LambdaDispatcher selector 15 on TimeUnit's reflected
 * methods and selector 17 on values keyed by package.
 */
package example

import app.callbacks.MultiCallbackAdapter
import app.dispatch.LambdaDispatcher
import codec.CodecInfo
import extractor.StreamMetadata
import java.util.concurrent.TimeUnit
import jvmnames.PackageValues
import media.TrackFormat
import naming.FqName
import reflection.ReflectJavaClass

/** Does a caller's part for a few jobs and prints what the two dispatchers give back. */
fun main() {
    val stream = MultiCallbackAdapter(StreamMetadata(44_100, 100_000), 0)
    println("toTargetTime(2 500 000 us) at 44 100 Hz, 100 000 samples: " + stream.toTargetTime(2_500_000))
    val joc = TrackFormat("audio/eac3-joc")
    // The codec lists the joc format itself, so it is scored against a format it supports.
    val score = MultiCallbackAdapter(joc, 0).getScore(CodecInfo("audio/eac3", setOf(joc)))
    println("score of an audio/eac3 codec for audio/eac3-joc: $score")
    val unit = TimeUnit::class.java
    val keep = LambdaDispatcher(ReflectJavaClass(unit), 15)
    // Keeps the methods for which the selector-15 dispatcher answers true, and prints the names of
    // the rest.
    val dropped = unit.declaredMethods.filterNot { keep(it) as Boolean }.map { it.name }
    println("methods dropped of enum TimeUnit: $dropped")
    val values = PackageValues(mapOf(FqName("a") to "package a", FqName("a.b") to "package a.b"))
    val find = LambdaDispatcher(values, 17)
    // Asks for an exact package, a sibling package with no entry, and an unrelated top-level
    // package.
    println("value for a.b: ${find(FqName("a.b"))}; for a.c: ${find(FqName("a.c"))}; for b: ${find(FqName("b"))}")
}
