/*
 * Helpers that feed channel calls into MainActivity as the Dart side would. call() hands a method
 * name and argument map straight to the channel's handler and returns its single answer. The
 * Launch test reads a script of such calls, one per line: a method name, optionally followed by a
 * JSON object of arguments. For each call it prints the answer, any activities started and whether
 * the task moved to the back. Logs go to stdout, so SDK messages appear between the calls.
 */
package com.syrirex.syrirex

import android.provider.Settings
import java.io.File
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import z1.j_2
import z1.k_2

/** Sends one call on h5_sdk_plugin_channel, as the Dart side does, and returns its one answer. */
fun MainActivity.call(method: String, arguments: Map<*, *>? = null): Any? {
    // The synchronized list and latch let an answer given on another thread be collected; single()
    // fails on zero answers or on more than one.
    val answers = Collections.synchronizedList(ArrayList<Any?>())
    val answered = CountDownLatch(1)
    // getValue throws when no handler is registered, as before onCreate or after destroy.
    messenger.getValue("h5_sdk_plugin_channel").onMethodCall(j_2(method, arguments as Map<String, Any?>?), object : k_2.d_2 {
        override fun success(value: Any?) {
            answers.add(value)
            answered.countDown()
        }

        override fun notImplemented() = success("not implemented")
    })
    // A timeout is not reported here; the empty list then makes single() throw.
    answered.await(5, TimeUnit.SECONDS)
    return answers.single()
}

/** Starts the app and sends it each call in the file named by -Dcalls. */
@RunWith(RobolectricTestRunner::class)
class Launch {
    /**
     * Turns parsed JSON into plain Maps, Lists and null, the kinds of values arguments from Dart
     * arrive as.
     */
    private fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { plain(value[it]) }
        is JSONArray -> (0 until value.length()).map { plain(value[it]) }
        JSONObject.NULL -> null
        else -> value
    }

    @Test
    fun run() {
        ShadowLog.stream = System.out
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A fixed ANDROID_ID keeps get_androidId's answer the same on every run.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        for (line in File(System.getProperty("calls")).readLines().map { it.trim() }.filter { it != "" }) {
            println("call $line")
            // Everything after the first space is the argument object, so the line bi_event
            // {"elementName":"win"} calls bi_event with elementName win; a bare method name gives
            // null arguments.
            val arguments = line.substringAfter(' ', "").ifEmpty { null }?.let { plain(JSONObject(it)) }
            println("answer ${activity.call(line.substringBefore(' '), arguments as Map<*, *>?)}")
            // Drains every activity the call started, printing each with its extras.
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { println("started $it ${it.extras}") }
            println("task moved to back: ${shadowOf(activity).isTaskMovedToBack}")
        }
    }
}
