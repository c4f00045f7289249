// Stand-in for the Flutter embedding's MethodCall: a the method's name, a(key) an argument.
package z1

class j_2(val a: String, private val arguments: Map<String, Any?>?) {
    fun <T> a(key: String): T? = arguments?.get(key) as T?
}
