// Stand-in for Firebase Sessions' event logger (outside code): encodes session events as JSON.
package com.google.firebase.sessions

/**
 * Firebase's SessionEvent holds session and application info, not these three fields.
 */
class SessionEvent(val eventType: String, val sessionId: String, val timestampUs: Long)

class EventGDTLogger {
    companion object {
        fun a(logger: EventGDTLogger, event: SessionEvent) = with(event) {
            """{"eventType":"$eventType","sessionId":"$sessionId","timestampUs":$timestampUs}"""
        }.toByteArray()
    }
}
