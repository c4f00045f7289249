// Stand-in for the Facebook SDK's share dialog: it shares through Android's share sheet.
package d1

import android.app.Activity
import android.content.Intent
import com.facebook.share.model.ShareLinkContent

class a_2(private val activity: Activity) {
    companion object j {
        fun d(type: Class<*>) = type == ShareLinkContent::class.java
    }

    fun g(content: ShareLinkContent) {
        val text = "${content.quote}\n${content.link}"
        activity.startActivity(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text))
    }
}
