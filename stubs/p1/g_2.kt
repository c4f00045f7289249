// Stand-in for the Flutter embedding's FlutterActivity: it attaches the app's plugins while it lives.
package p1

import android.app.Activity
import android.os.Bundle
import io.flutter.plugins.GeneratedPluginRegistrant
import z1.k_2

open class g_2 : Activity() {
    /**
     * Maps channel names straight to handlers; Flutter's binary messenger instead passes encoded
     * byte messages.
     */
    val messenger = HashMap<String, k_2.c_2>()
    private val plugins = ArrayList<u1.a_2>()
    private val binding by lazy { u1.a_2.b_2(applicationContext, messenger) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneratedPluginRegistrant.registerWith(plugins)
        for (plugin in plugins) {
            plugin.onAttachedToEngine(binding)
            (plugin as? v1.a_2)?.onAttachedToActivity(v1.c_2(this))
        }
    }

    override fun onDestroy() {
        for (plugin in plugins) {
            (plugin as? v1.a_2)?.onDetachedFromActivity()
            plugin.onDetachedFromEngine(binding)
        }
        super.onDestroy()
    }
}
