// Stand-in for the Flutter embedding's MethodChannel, its handler and its result.
package z1

class k_2(private val messenger: HashMap<String, c_2>, private val name: String) {
    /** Sets the handler for this channel's name; null removes it. */
    fun e(handler: c_2?) {
        if (handler == null) messenger.remove(name) else messenger[name] = handler
    }

    fun interface c_2 {
        fun onMethodCall(call: j_2, result: d_2)
    }

    /**
     * Lacks the error callback of Flutter's MethodChannel.Result.
     */
    interface d_2 {
        fun success(value: Any?)
        fun notImplemented()
    }
}
