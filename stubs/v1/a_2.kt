// Stand-in for the Flutter embedding's activity-aware plugin interface (ActivityAware).
package v1

interface a_2 {
    fun onAttachedToActivity(binding: c_2)
    fun onDetachedFromActivityForConfigChanges()
    fun onReattachedToActivityForConfigChanges(binding: c_2)
    fun onDetachedFromActivity()
}
