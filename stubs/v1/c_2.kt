// Stand-in for the Flutter embedding's activity binding (ActivityPluginBinding).
package v1

import android.app.Activity

class c_2(val activity: Activity)
