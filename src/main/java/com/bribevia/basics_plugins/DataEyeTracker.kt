/*
 * Holds one shared DataEye analytics instance. init builds it from a config, sets channel as a
 * super property, logs in the stored user and turns on automatic install, start and end events.
 * loginUser adds uid to the current super properties and logs in. It does nothing until init has
 * set sdk, or when uid is null.
 */
package com.bribevia.basics_plugins

import android.content.Context
import cn.dataeye.android.DataEyeAnalyticsSDK
import cn.dataeye.android.DataEyeAnalyticsSDK.AutoTrackEventType
import cn.dataeye.android.DataEyeConfig
import cn.dataeye.android.utils.DataEyeLog
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

object DataEyeTracker {
    /**
     * Null until init runs, and every use of it here and in H5SdkPlugin goes through ?. so those
     * calls are skipped while it is null.
     */
    var sdk: DataEyeAnalyticsSDK? = null
        private set

    fun init(context: Context, appId: String, serverUrl: String, debug: Boolean, channel: String) {
        // 参数1是 Context，参数2是 APP ID，参数3是收集数据地址
        val config: DataEyeConfig = DataEyeConfig.getInstance(context, appId, serverUrl)
        if (debug) {
            config.setMode(DataEyeConfig.ModeEnum.DEBUG)
            DataEyeLog.setEnableLog(true)
        }
        sdk = DataEyeAnalyticsSDK.sharedInstance(config)
        //设置公共属性
        try {
            val jsonObject = JSONObject()
            jsonObject.put("channel", channel)
            sdk?.superProperties = jsonObject
            // Runs after sdk is assigned, so the saved user is logged in at startup; UserStore
            // returns an empty string rather than null when no id was saved.
            loginUser(UserStore.getUserId(context))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val eventTypes: MutableList<AutoTrackEventType> =
            ArrayList<AutoTrackEventType>()
        eventTypes.add(AutoTrackEventType.APP_INSTALL)
        eventTypes.add(AutoTrackEventType.APP_START)
        eventTypes.add(AutoTrackEventType.APP_END)
        sdk?.enableAutoTrack(eventTypes)
    }

    //用户登录
    fun loginUser(uid: String?) {
        sdk?.takeIf { uid != null }?.apply {
            // Starts from the current super properties when present, so the object set back below
            // still holds channel alongside uid.
            val jsonObject = superProperties ?: JSONObject()
            jsonObject.put("uid", uid)
            superProperties = jsonObject
            login(uid)
        }
    }
}
