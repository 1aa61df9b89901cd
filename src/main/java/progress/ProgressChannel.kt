package progress

import android.os.Handler

/** Reports progress to [sink] on [handler]'s thread. */
class ProgressChannel(val handler: Handler, val sink: (Double) -> Unit)
