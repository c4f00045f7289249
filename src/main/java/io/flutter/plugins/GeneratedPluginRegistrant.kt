/*
 * Puts H5SdkPlugin in the list of plugins the activity attaches at creation.
 */
package io.flutter.plugins

import com.bribevia.basics_plugins.H5SdkPlugin

/** The app's plugin list, as the Flutter tool writes it. */
object GeneratedPluginRegistrant {
    fun registerWith(plugins: MutableList<u1.a_2>) {
        plugins.add(H5SdkPlugin())
    }
}
