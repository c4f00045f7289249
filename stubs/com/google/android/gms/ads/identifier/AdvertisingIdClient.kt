// Stand-in for Google Play services' advertising id: a random id made once per install.
package com.google.android.gms.ads.identifier

import android.content.Context
import android.os.Looper
import java.util.UUID

object AdvertisingIdClient {
    @Synchronized
    fun getAdvertisingIdInfo(context: Context): Info {
        check(Looper.myLooper() != Looper.getMainLooper()) { "called on the main thread" }
        val preferences = context.getSharedPreferences("advertising_id", 0)
        val id = preferences.getString("id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("id", it).commit() }
        return Info(id)
    }

    class Info(private val id: String) {
        fun getId() = id
    }
}
