/*
 * Robolectric tests that drive MainActivity through calls on h5_sdk_plugin_channel and check the
 * answers, the activities started and the analytics events sent. A local HTTP server on a free
 * port collects each event that DataEyeAnalyticsSDK POSTs, and tests read these in send order from
 * a blocking queue. JUnit builds a fresh instance per test, so each test gets its own activity and
 * server. Tests that expect events must call init() first: it points analytics at this server and
 * consumes the install and start events that follow.
 */
package com.syrirex.syrirex

import android.content.Intent
import android.provider.Settings
import com.bribevia.basics_plugins.DataEyeTracker
import com.bribevia.basics_plugins.H5SdkPlugin
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Filled on the server's thread and drained by next(); polling with a timeout means a missing
     * event fails the test instead of hanging it.
     */
    private val events = LinkedBlockingQueue<JSONObject>()
    /**
     * Port 0 lets the system pick a free port, which init() reads back, so no test depends on a
     * fixed port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") {
            // Each request body is one whole event as JSON, as DataEyeAnalyticsSDK.send writes it.
            events.add(JSONObject(it.requestBody.readBytes().decodeToString()))
            // A length of -1 sends no response body; the sender only logs the status code.
            it.sendResponseHeaders(200, -1)
        }
        start()
    }
    /**
     * setup() runs create, start and resume, so the plugins are attached before any test calls the
     * channel.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()

    init {
        // Each test starts without a tracker, which outlives a test in Robolectric's sandbox.
        DataEyeTracker::class.java.getDeclaredField("sdk").apply { isAccessible = true }.set(null, null)
        // Seeds user u1; the tests below expect it as the events' uid and #account_id.
        activity.getSharedPreferences("user_bean", 0).edit().putString("user_id", "u1").commit()
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Waits up to five seconds for the next event and checks its name; on a timeout poll gives
     * null and the !! fails the test.
     */
    private fun next(name: String) = events.poll(5, TimeUnit.SECONDS)!!.also { assertEquals(name, it["#event_name"]) }

    private fun init() {
        val port = server.address.port
        // A bi_id unique to this port gives a new DataEyeAnalyticsSDK instance with its own
        // preferences and no stored distinct id, so it counts as a fresh install.
        activity.call("init_bi_event", mapOf("bi_id" to "app$port", "bi_url" to "http://127.0.0.1:$port/", "bi_debug" to true))
        // enableAutoTrack tracks #app_install before it calls onActivityStarted itself, so install
        // always arrives first.
        next("#app_install")
        next("#app_start")
    }

    @Test
    fun launchRegistersThePluginAndDestroyRemovesIt() {
        assertTrue(MyApplication.instance === activity.application)
        assertTrue(activity.messenger["h5_sdk_plugin_channel"] is H5SdkPlugin)
        // An unknown method reaches notImplemented, which call() turns into the answer "not
        // implemented".
        assertEquals("not implemented", activity.call("unknown"))
        // Destroying detaches the plugin; the channel name leaves the map only through
        // k_2.e(null).
        controller.destroy()
        assertFalse("h5_sdk_plugin_channel" in activity.messenger)
    }

    @Test
    fun initBiEventTracksWithChannelAndUid() {
        init()
        // Stopping fires onActivityStopped on the registered analytics callbacks, which tracks
        // #app_end.
        controller.pause().stop()
        val end = next("#app_end")
        // With no event parameters, properties is a copy of the super properties alone; Android's
        // JSONObject keeps insertion order, which this string comparison relies on.
        assertEquals("""{"channel":"h5_sdk_plugin_channel","uid":"u1"}""", end["properties"].toString())
        assertEquals("u1", end["#account_id"])
        assertEquals(true, end["#debug"])
    }

    @Test
    fun biEventSendsItsParametersOnTopOfTheSuperProperties() {
        init()
        activity.call("bi_event", mapOf("elementName" to "win", "parameters" to mapOf("level" to 3, "channel" to "x")))
        // track() puts the parameters over the super properties key by key, so channel becomes x,
        // uid stays u1 and the new key level goes last.
        assertEquals("""{"channel":"x","uid":"u1","level":3}""", next("win")["properties"].toString())
    }

    @Test
    fun biEventUidSetsTheUidOfLaterEvents() {
        init()
        activity.call("bi_event_uid", mapOf("userId" to "u7"))
        activity.call("bi_event", mapOf("elementName" to "e"))
        val event = next("e")
        // The super properties now hold uid u7 and a #account_id key; the top-level #account_id
        // comes from login.
        assertEquals("""{"uid":"u7","#account_id":"u7"}""", event["properties"].toString())
        assertEquals("u7", event["#account_id"])
    }

    @Test
    fun biEventDeviceIdAnswersTheEventsDistinctId() {
        init()
        activity.call("bi_event", mapOf("elementName" to "e"))
        // The distinct id is the random UUID stored when the analytics instance was first created.
        assertEquals(next("e")["#distinct_id"], activity.call("bi_event_device_id"))
    }

    @Test
    fun beforeInitNothingIsSent() {
        // Before init this call must send nothing; otherwise the first event init() reads would be
        // early, not #app_install.
        activity.call("bi_event", mapOf("elementName" to "early"))
        // The device id answers empty until analytics is set up.
        assertEquals("", activity.call("bi_event_device_id"))
        init()
    }

    @Test
    fun getAndroidIdAnswersTheDevicesId() {
        // Robolectric's secure settings are writable, so the test sets the id the app reads back.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
        assertEquals("a1b2", activity.call("get_androidId"))
    }

    @Test
    fun getGaidAnswersTheSameIdEachTime() {
        // AdvertisingIdClient stores the id on first use, so both answers match.
        assertEquals(activity.call("get_gaid"), activity.call("get_gaid"))
    }

    @Test
    fun fbShareStartsTheShare() {
        activity.call("fb_share", mapOf("shareUrl" to "https://a.b/g", "quoteStr" to "Play"))
        // Robolectric records the started intent instead of launching anything.
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The share dialog joins quote and link with a newline.
        assertEquals("Play\nhttps://a.b/g", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun homeActionMovesTheTaskBack() {
        activity.call("home_action")
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        // Moving to the back must not finish the activity.
        assertFalse(activity.isFinishing)
    }
}
