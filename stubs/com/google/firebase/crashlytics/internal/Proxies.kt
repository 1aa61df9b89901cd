// Stand-in for Crashlytics' deferred component proxies (outside code).
package com.google.firebase.crashlytics.internal

import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Holds the native component once its provider is available. */
class CrashlyticsNativeComponentDeferredProxy {
    var component: Any? = null
        private set

    companion object {
        fun b(proxy: CrashlyticsNativeComponentDeferredProxy, provider: Provider<Any?>) {
            proxy.component = provider.get()
        }
    }
}

interface CrashlyticsRemoteConfigListener

object RemoteConfigDeferredProxy {
    fun a(listener: CrashlyticsRemoteConfigListener, provider: Provider<Any?>) {
        (provider.get() as FirebaseRemoteConfig).subscribers.add(listener)
    }
}
