/*
 * Keeps a static reference to the running Application, assigned in onCreate. Reading instance
 * before onCreate throws, because it is lateinit.
 */
package com.syrirex.syrirex

import android.app.Application

class MyApplication: Application() {

    companion object {
        lateinit var instance: MyApplication
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    private val tag = "MyApplication"

    private val preferencesName ="FlutterSharedPreferences"

    private val preferencesPrefix  ="flutter."



}
