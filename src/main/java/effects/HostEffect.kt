package effects

import app.dispatch.ViewHost

/** An effect of the given [kind] on [host]. */
class HostEffect(val host: ViewHost, val kind: Int)
