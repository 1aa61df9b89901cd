/*
 * Dropped-event counts grouped by log source, each reason with its count.
 */
package metrics

/** Dropped-event counts per log source and reason, as read from log_event_dropped. */
class ClientMetrics(val logSourceMetrics: List<LogSourceMetrics>)

data class LogSourceMetrics(val logSource: String, val dropped: List<LogEventDropped>)

data class LogEventDropped(val reason: Int, val count: Long)
