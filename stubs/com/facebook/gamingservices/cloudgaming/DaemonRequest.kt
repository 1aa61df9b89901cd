// Stand-in for the Facebook SDK's cloud-gaming daemon request (outside code).
package com.facebook.gamingservices.cloudgaming

import com.facebook.GraphResponse

class DaemonRequest {
    interface Callback {
        fun onCompleted(response: GraphResponse?)
    }
}
