// Stand-in for the Facebook SDK's gaming context dialogs (outside code): each hands a Graph
// response to its result callback.
package com.facebook.gamingservices

import com.facebook.GraphResponse

class ContextChooseDialog(val callback: (GraphResponse?) -> Unit) {
    companion object {
        fun a(dialog: ContextChooseDialog, response: GraphResponse?) = dialog.callback(response)
    }
}

class ContextCreateDialog(val callback: (GraphResponse?) -> Unit) {
    companion object {
        fun a(dialog: ContextCreateDialog, response: GraphResponse?) = dialog.callback(response)
    }
}

class ContextSwitchDialog(val callback: (GraphResponse?) -> Unit) {
    companion object {
        fun a(dialog: ContextSwitchDialog, response: GraphResponse?) = dialog.callback(response)
    }
}
