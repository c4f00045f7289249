/*
 * Registers itself on k_2 under the name h5_sdk_plugin_channel and dispatches onMethodCall on
 * call.a to analytics, device id, sharing and home actions. Analytics calls go through
 * DataEyeTracker, so init_bi_event must run before the event, uid and device id calls have any
 * effect. context is set on engine attach, while activity and shareDialog are set on activity
 * attach. Most branches act only while context is non-null, and the advertising id is looked up on
 * a new thread that replies from there.
 */
package com.bribevia.basics_plugins

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.Settings
import com.facebook.share.model.ShareLinkContent
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import org.json.JSONException
import org.json.JSONObject
import z1.j_2
import z1.k_2
import kotlin.concurrent.thread

/** H5SdkPlugin */
class H5SdkPlugin : u1.a_2, k_2.c_2, v1.a_2 {
    // The MethodChannel that will the communication between Flutter and native Android
    //
    // This local reference serves to register the plugin with the Flutter Engine and unregister it
    // when the Flutter Engine is detached from the Activity
    private lateinit var channel: k_2
    /**
     * Set in onAttachedToEngine and not cleared by either detach method; it guards every branch
     * except home_action.
     */
    private var context: Context? = null
    /**
     * Cleared on detach from the activity or the engine; home_action still replies success when it
     * is null.
     */
    private var activity: Activity? = null
    /**
     * Created in onAttachedToActivity, which must have run before fb_share reads it.
     */
    private lateinit var shareDialog: d1.a_2

    override fun onAttachedToEngine(flutterPluginBinding: u1.a_2.b_2) {
        channel = k_2(flutterPluginBinding.b(), "h5_sdk_plugin_channel")
        // Paired with channel.e(null) in onDetachedFromEngine.
        channel.e(this)
        context = flutterPluginBinding.a()
    }

    override fun onMethodCall(call: j_2, result: k_2.d_2) {
        when (call.a) {
            "init_bi_event" -> {
                // Missing arguments fall back to an empty id, an empty url and debug off.
                val biId = call.a<String>("bi_id") ?: ""
                val biUrl = call.a<String>("bi_url") ?: ""
                val biDebug = call.a<Boolean>("bi_debug") ?: false
                context?.let { context ->
                    DataEyeTracker.init(context, biId, biUrl, biDebug, "h5_sdk_plugin_channel")
                    result.success(null)
                }
            }

            "bi_event" -> {
                context?.also {
                    try {
                        val elementName = call.a<String>("elementName")
                        val parameters = call.a<Map<String, Any>>("parameters")
                        val jsonObject = JSONObject()
                        // Each entry of the parameters map is copied into the event properties; a
                        // null map leaves them empty, and a missing elementName is tracked under
                        // an empty name.
                        parameters?.apply {
                            jsonObject.apply {
                                for ((key, value) in parameters) {
                                    put(key, value)
                                }
                            }
                        }
                        DataEyeTracker.sdk?.track(elementName ?: "", jsonObject)
                        result.success(null)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            "bi_event_uid" -> {
                context?.also {
                    //设置通用属性
                    try {
                        val uid = call.a<String>("userId") ?: ""
                        val jsonObject = JSONObject()
                        jsonObject.put("uid", uid)
                        // uid is stored under both uid and #account_id. The object is built from
                        // empty, unlike loginUser, which starts from the current super properties.
                        jsonObject.put("#account_id", uid)
                        DataEyeTracker.sdk?.setSuperProperties(jsonObject)
                        DataEyeTracker.sdk?.login(uid)
                        result.success(null)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }

            "bi_event_device_id" -> {
                context?.also {
                    try {
                        // Replies with the SDK distinct id, or an empty string while sdk is null.
                        val deviceId = DataEyeTracker.sdk?.getDistinctId() ?: ""
                        result.success(deviceId)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            "get_androidId" -> {
                context?.also {
                    // Replies with the ANDROID_ID secure setting, read through the context's
                    // content resolver.
                    result.success(
                        Settings.Secure.getString(
                            it.contentResolver, Settings.Secure.ANDROID_ID
                        )
                    )
                }
            }

            "get_gaid" -> {
                context?.also { context ->
                    fetchAdvertisingId(context, result::success)
                }
            }

            "fb_share" -> {
                context?.also {
                    try {
                        val shareUrl = call.a<String>("shareUrl") ?: ""
                        val quoteStr = call.a<String>("quoteStr") ?: ""
                        // The dialog is shown only when d1.a_2.j.d returns true for
                        // ShareLinkContent; success(null) is replied either way.
                        if (d1.a_2.j.d(ShareLinkContent::class.java)) {
                            val linkContent: ShareLinkContent = ShareLinkContent.a_2().h(
                                Uri.parse(shareUrl)
                            ).p(quoteStr).n()
                            shareDialog.g(linkContent)
                        }
                        result.success(null)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            "home_action" -> {
                // Passing true sends the whole task to the background even when this activity is
                // not the root of its task.
                activity?.moveTaskToBack(true)
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }

    /**
     * Starts a new thread on every call because the lookup blocks. The callback, here
     * result.success, is therefore invoked on that worker thread, not the caller's.
     */
    fun fetchAdvertisingId(context: Context, callback: (String?) -> Unit) {

        thread {
            val advertisingIdInfo: AdvertisingIdClient.Info? = try {
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: Exception) {
                null
            }
            val advertisingId = advertisingIdInfo?.getId()
            // A failed lookup, or one that gives no id, is answered with null.
            callback(advertisingId)
        }

    }

    override fun onAttachedToActivity(binding: v1.c_2) {
        activity = binding.activity
        // Each attach creates a new dialog bound to the activity just received, replacing any
        // earlier one.
        shareDialog = d1.a_2(activity!!)
    }

    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: v1.c_2) {
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onDetachedFromEngine(binding: u1.a_2.b_2) {
        // context stays set here; only activity is cleared.
        channel.e(null)
        activity = null
    }
}
