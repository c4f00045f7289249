/*
 * Reads the saved user id from the user_bean preferences, or an empty string when none is stored.
 */
package com.bribevia.basics_plugins

import android.content.Context

object UserStore {
    fun getUserId(context : Context) = context.getSharedPreferences("user_bean",
        Context.MODE_PRIVATE).getString("user_id","")
}
