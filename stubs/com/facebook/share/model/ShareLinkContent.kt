// Stand-in for the Facebook SDK's link content, with its builder a_2.
package com.facebook.share.model

import android.net.Uri

class ShareLinkContent(val link: Uri?, val quote: String?) {
    class a_2 {
        private var link: Uri? = null
        private var quote: String? = null
        fun h(link: Uri?) = apply { this.link = link }
        fun p(quote: String?) = apply { this.quote = quote }
        fun n() = ShareLinkContent(link, quote)
    }
}
