// Stand-in for the Facebook SDK's login (outside code): the fragment keeps its login result.
package com.facebook.login

import activityresult.ActivityResult

class LoginClient {
    /**
     * Empty, unlike the SDK's result, which holds an outcome code, a token and any error.
     */
    class Result

    interface OnCompletedListener {
        fun onCompleted(result: Result)
    }
}

class LoginFragment {
    var result: LoginClient.Result? = null
        private set

    companion object {
        fun g(callback: (ActivityResult) -> Unit, result: ActivityResult) = callback(result)

        fun h(fragment: LoginFragment, result: LoginClient.Result) {
            fragment.result = result
        }
    }
}
