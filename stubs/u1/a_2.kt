// Stand-in for the Flutter embedding's plugin interface (FlutterPlugin) and its binding.
package u1

import android.content.Context
import z1.k_2

interface a_2 {
    fun onAttachedToEngine(flutterPluginBinding: b_2)
    fun onDetachedFromEngine(binding: b_2)

    class b_2(private val context: Context, private val messenger: HashMap<String, k_2.c_2>) {
        fun a() = context
        fun b() = messenger
    }
}
